/*
 * Callback a lambda can implement to change an ItemStack, given an ItemMeta and a NamespacedKey.
 */
package me.melnozo.sUHCore.items.modItems;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@FunctionalInterface
public interface ModificadorItems {
    void mod(ItemStack item, ItemMeta meta, NamespacedKey key);
}
