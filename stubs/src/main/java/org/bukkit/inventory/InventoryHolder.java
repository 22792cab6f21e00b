// Stand-in for the Paper server: something that owns an inventory (a player, a chest).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
