// Stand-in for the Paper server: a mob that can have a target.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
    void setTarget(LivingEntity target);

    LivingEntity getTarget();

    void setAggressive(boolean aggressive);
}
