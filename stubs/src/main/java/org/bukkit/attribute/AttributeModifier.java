// Stand-in for the Paper server: an amount added to an attribute under a key.
package org.bukkit.attribute;

import java.io.Serializable;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlotGroup;

public record AttributeModifier(NamespacedKey getKey, double getAmount, Operation getOperation, EquipmentSlotGroup getSlotGroup) implements Serializable {
    public enum Operation {
        ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1
    }

    public AttributeModifier(NamespacedKey key, double amount, Operation operation) {
        this(key, amount, operation, EquipmentSlotGroup.ANY);
    }
}
