// Stand-in for the Paper server: an entity with health.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    double getHealth();

    void setHealth(double health);

    void damage(double amount);
}
