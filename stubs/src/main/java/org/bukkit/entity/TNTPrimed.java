// Stand-in for the Paper server: a lit TNT.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
    void setFuseTicks(int ticks);

    int getFuseTicks();
}
