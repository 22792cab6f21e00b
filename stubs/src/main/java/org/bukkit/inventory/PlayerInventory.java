// Stand-in for the Paper server: a player's 41 slots (hotbar, main, armour, off hand).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Slots 0-8 are the hotbar, 9-35 the main inventory, 36-39 boots, leggings, chestplate and
 * helmet, 40 the off hand. Items added go to slots 0-35 only. The main hand is hotbar slot 0.
 */
public class PlayerInventory extends Inventory {
    public static final int BOOTS = 36;
    public static final int LEGGINGS = 37;
    public static final int CHESTPLATE = 38;
    public static final int HELMET = 39;
    public static final int OFF_HAND = 40;

    /**
     * The selected hotbar slot: players here never change it.
     */
    private static final int MAIN_HAND = 0;

    public PlayerInventory(HumanEntity player) {
        super(player, 41, "Crafting");
    }

    @Override
    int storageSize() {
        return 36;
    }

    /**
     * Never null: an empty hand gives an air stack.
     */
    public ItemStack getItemInMainHand() {
        // Always reads slot 0 in this stub; on the server the main hand is whichever hotbar slot
        // the player has selected.
        return orEmpty(getItem(MAIN_HAND));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(MAIN_HAND, item);
    }

    /**
     * Never null: an empty hand gives an air stack.
     */
    public ItemStack getItemInOffHand() {
        return orEmpty(getItem(OFF_HAND));
    }

    /**
     * Null when no helmet is worn.
     */
    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    /**
     * Never null: an empty slot gives an air stack.
     */
    public ItemStack getItem(EquipmentSlot slot) {
        return orEmpty(getItem(indexOf(slot)));
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(indexOf(slot), item);
    }

    private int indexOf(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> MAIN_HAND;
            case OFF_HAND -> OFF_HAND;
            case FEET -> BOOTS;
            case LEGS -> LEGGINGS;
            case CHEST -> CHESTPLATE;
            case HEAD -> HELMET;
        };
    }

    private static ItemStack orEmpty(ItemStack stack) {
        return stack == null ? empty() : stack;
    }
}
