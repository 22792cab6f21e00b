// Stand-in for the Paper server: a fireball.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile {
    void setDirection(Vector direction);

    Vector getDirection();

    void setIsIncendiary(boolean incendiary);

    void setYield(float yield);
}
