// Stand-in for the Paper server: a display entity that shows an item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemDisplay extends Display {
    void setItemStack(ItemStack item);

    ItemStack getItemStack();
}
