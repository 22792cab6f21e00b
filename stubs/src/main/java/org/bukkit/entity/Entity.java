// Stand-in for the Paper server: any entity in a world.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    String getName();

    Location getLocation();

    World getWorld();

    float getYaw();

    float getPitch();

    boolean teleport(Location location);

    void remove();

    boolean isDead();

    List<Entity> getNearbyEntities(double x, double y, double z);
}
