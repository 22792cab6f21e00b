// Stand-in for the Paper server: a crafting grid (slot 0 the result, then the grid cells).
package org.bukkit.inventory;

public class CraftingInventory extends Inventory {
    /**
     * size counts the result slot and the grid: 5 for a player's own 2x2 grid, 10 for a crafting
     * table.
     */
    public CraftingInventory(InventoryHolder holder, int size) {
        super(holder, size, "Crafting");
        if (size < 2) {
            throw new IllegalArgumentException("A crafting inventory has a result slot and at least one cell: " + size);
        }
    }

    /**
     * The grid cells in order, row by row; null for empty cells.
     */
    public ItemStack[] getMatrix() {
        final ItemStack[] matrix = new ItemStack[getSize() - 1];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }

    /**
     * Null when the grid makes nothing.
     */
    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }
}
