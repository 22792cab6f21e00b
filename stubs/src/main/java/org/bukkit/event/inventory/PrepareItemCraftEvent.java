// Stand-in for the Paper server: the crafting grid changed and its result is about to be shown.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;

public class PrepareItemCraftEvent extends Event {
    private final CraftingInventory inventory;

    public PrepareItemCraftEvent(CraftingInventory inventory) {
        this.inventory = inventory;
    }

    /** The crafting grid; handlers may change its result. */
    public CraftingInventory getInventory() {
        return inventory;
    }
}
