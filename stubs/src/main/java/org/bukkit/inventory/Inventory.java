// Stand-in for the Paper server: a numbered set of item slots (a chest, a menu, a player's items).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

/**
 * Slots hold stacks; an empty slot reads as null. What a slot hands out is the stack it holds,
 * so changing that stack (its amount, its meta) changes the slot, and a stack whose amount drops
 * to zero leaves the slot empty. Stacks put in are copies of what the caller gave.
 * Inventories compare by identity.
 */
public class Inventory {
    /**
     * The most items one slot holds, whatever the item allows.
     */
    static final int MAX_STACK = 64;

    private final Component title;
    private final ItemStack[] slots;

    public Inventory(InventoryHolder holder, int size, String title) {
        this(holder, size, Component.text(title == null ? "" : title));
    }

    public Inventory(InventoryHolder holder, int size, Component title) {
        if (size <= 0) {
            throw new IllegalArgumentException("An inventory needs at least one slot: " + size);
        }
        this.title = title == null ? Component.empty() : title;
        this.slots = new ItemStack[size];
    }

    /**
     * The title the inventory was made with, shown by the views that open it.
     */
    Component title() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    /**
     * The slots addItem and firstEmpty use: all of them here, the first 36 for a player.
     */
    int storageSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        checkIndex(index);
        final ItemStack stack = slots[index];
        if (stack != null && (stack.getType().isAir() || stack.getAmount() <= 0)) {
            slots[index] = null;
            return null;
        }
        return stack;
    }

    /**
     * Stores a copy; null, air or an empty stack clears the slot.
     */
    public void setItem(int index, ItemStack item) {
        checkIndex(index);
        slots[index] = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone();
    }

    /**
     * A new array holding each slot's stack (null for empty slots).
     */
    public ItemStack[] getContents() {
        final ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /**
     * Slots past the end of items are cleared; more items than slots is refused.
     */
    public void setContents(ItemStack[] items) {
        Objects.requireNonNull(items, "items");
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Got " + items.length + " items for " + slots.length + " slots");
        }
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    /**
     * Each item first tops up similar stacks, then fills empty slots, up to the item's stack size.
     * Returns what did not fit, keyed by the item's position among the arguments.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        Objects.requireNonNull(items, "items");
        final HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            final ItemStack item = items[i];
            if (item == null) {
                throw new IllegalArgumentException("Cannot add a null item");
            }
            if (item.getType().isAir() || item.getAmount() <= 0) {
                continue;
            }
            // The cap here is always 64; Paper lets setMaxStackSize change it per inventory.
            final int max = Math.max(1, Math.min(item.getMaxStackSize(), MAX_STACK));
            int remaining = item.getAmount();
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                final ItemStack stack = getItem(slot);
                if (stack != null && stack.getAmount() < max && stack.isSimilar(item)) {
                    final int moved = Math.min(max - stack.getAmount(), remaining);
                    stack.setAmount(stack.getAmount() + moved);
                    remaining -= moved;
                }
            }
            while (remaining > 0) {
                final int empty = firstEmpty();
                if (empty < 0) {
                    break;
                }
                final ItemStack part = item.clone();
                part.setAmount(Math.min(max, remaining));
                slots[empty] = part;
                remaining -= part.getAmount();
            }
            if (remaining > 0) {
                final ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /**
     * The first empty storage slot, or -1 when all are taken.
     */
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) {
            if (getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    /**
     * The stack to hand out for an empty slot where the server never answers null.
     */
    static ItemStack empty() {
        return new ItemStack(Material.AIR, 0);
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= slots.length) {
            throw new ArrayIndexOutOfBoundsException("Slot " + index + " is outside 0.." + (slots.length - 1));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{size=" + slots.length + ", title=" + title + "}";
    }
}
