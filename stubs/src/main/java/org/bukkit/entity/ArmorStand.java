// Stand-in for the Paper server: an armour stand.
package org.bukkit.entity;

import org.bukkit.inventory.EquipmentSlot;

public interface ArmorStand extends LivingEntity {
    enum LockType {
        ADDING_OR_CHANGING, REMOVING_OR_CHANGING, ADDING
    }

    void setArms(boolean arms);

    boolean hasArms();

    void setBasePlate(boolean basePlate);

    boolean hasBasePlate();

    void setSmall(boolean small);

    boolean isSmall();

    void setVisible(boolean visible);

    boolean isVisible();

    void addEquipmentLock(EquipmentSlot slot, LockType lockType);

    void addDisabledSlots(EquipmentSlot... slots);
}
