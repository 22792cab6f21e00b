// Stand-in for the Paper server: an armour stand.
package org.bukkit.entity;

import org.bukkit.inventory.EquipmentSlot;

public interface ArmorStand extends LivingEntity {
    enum LockType {
        ADDING_OR_CHANGING, REMOVING_OR_CHANGING
    }

    void setArms(boolean arms);

    void setBasePlate(boolean basePlate);

    void setSmall(boolean small);

    void setVisible(boolean visible);

    void addEquipmentLock(EquipmentSlot slot, LockType lockType);

    void addDisabledSlots(EquipmentSlot... slots);
}
