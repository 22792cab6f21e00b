// Stand-in for the Paper server: an armour stand.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
