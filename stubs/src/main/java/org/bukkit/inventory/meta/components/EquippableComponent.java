// Stand-in for the Paper server: what an item's meta says about wearing it (slot and model).
package org.bukkit.inventory.meta.components;

import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Slot and model are null until set.
 */
public final class EquippableComponent {
    private EquipmentSlot slot;
    private NamespacedKey model;

    public EquippableComponent() {
    }

    public EquippableComponent(EquippableComponent other) {
        this.slot = other.slot;
        this.model = other.model;
    }

    public void setSlot(EquipmentSlot slot) {
        this.slot = slot;
    }

    public void setModel(NamespacedKey model) {
        this.model = model;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EquippableComponent other && slot == other.slot && Objects.equals(model, other.model);
    }

    @Override
    public int hashCode() {
        return Objects.hash(slot, model);
    }
}
