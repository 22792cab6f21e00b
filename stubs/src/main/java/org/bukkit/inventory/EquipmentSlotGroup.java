// Stand-in for the Paper server: the slots in which an attribute modifier of an item applies.
package org.bukkit.inventory;

public enum EquipmentSlotGroup {
    /**
     * Paper also has OFFHAND, HAND and ARMOR.
     */
    ANY, BODY, MAINHAND, HEAD, CHEST, LEGS, FEET
}
