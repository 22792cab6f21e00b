// Stand-in for the Paper server: what an entity wears and holds, and the odds each piece drops.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

/**
 * A mob's equipment has its own slots. A player's reads and writes the player's inventory.
 * Getters never answer null: an empty slot gives an air stack. Pieces put in are copies.
 */
public class EntityEquipment {
    private final PlayerInventory playerInventory;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    /**
     * A mob's equipment, empty.
     */
    public EntityEquipment() {
        this.playerInventory = null;
    }

    /**
     * A player's equipment: the slots of their inventory.
     */
    public EntityEquipment(PlayerInventory playerInventory) {
        this.playerInventory = playerInventory;
    }

    public ItemStack getItem(EquipmentSlot slot) {
        if (playerInventory != null) {
            return playerInventory.getItem(slot);
        }
        final ItemStack stack = items.get(slot);
        if (stack == null || stack.getType().isAir() || stack.getAmount() <= 0) {
            items.remove(slot);
            return Inventory.empty();
        }
        // Here the stored stack itself is returned, so edits to it change the mob's slot; Paper
        // hands out a copy.
        return stack;
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        if (playerInventory != null) {
            playerInventory.setItem(slot, item);
        } else if (item == null || item.getType().isAir() || item.getAmount() <= 0) {
            items.remove(slot);
        } else {
            items.put(slot, item.clone());
        }
    }

    public ItemStack getHelmet() {
        return getItem(EquipmentSlot.HEAD);
    }

    public void setHelmet(ItemStack helmet) {
        setItem(EquipmentSlot.HEAD, helmet);
    }

    public ItemStack getItemInMainHand() {
        return getItem(EquipmentSlot.HAND);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(EquipmentSlot.HAND, item);
    }

    /**
     * 0 never drops, 1 always drops. A player always drops what they carry.
     */
    public void setDropChance(EquipmentSlot slot, float chance) {
        if (playerInventory != null) {
            throw new IllegalArgumentException("A player's equipment has no drop chances");
        }
        if (chance < 0 || chance > 1) {
            throw new IllegalArgumentException("A drop chance is between 0 and 1: " + chance);
        }
        dropChances.put(slot, chance);
    }
}
