/*
 * Builds a new gold nugget stack with custom model data 1 and the gold-coloured name "Slot Chip"
 * on every call.
 */
package me.melnozo.untitled.slotMachine;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SlotChip {
    public static ItemStack slotChip() {
        ItemStack itemStack = new ItemStack(Material.GOLD_NUGGET);
        itemStack.editMeta(meta -> {
            meta.setCustomModelData(1);
            meta.setDisplayName("§6Slot Chip");
        });
        return itemStack;
    }
}
