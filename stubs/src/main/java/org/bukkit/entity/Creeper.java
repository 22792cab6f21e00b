// Stand-in for the Paper server: a creeper.
package org.bukkit.entity;

public interface Creeper extends Monster {
    void setPowered(boolean powered);

    boolean isPowered();

    void setMaxFuseTicks(int ticks);

    int getMaxFuseTicks();

    int getFuseTicks();

    void setExplosionRadius(int radius);
}
