// Stand-in for the Paper server: any entity in a world.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    String getName();

    Location getLocation();

    World getWorld();

    float getYaw();

    float getPitch();

    double getHeight();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    void remove();

    boolean isDead();

    List<Entity> getNearbyEntities(double x, double y, double z);

    Set<String> getScoreboardTags();

    boolean addScoreboardTag(String tag);

    /**
     * Declared as a LinkedList here, where Paper declares List<Entity>.
     */
    java.util.LinkedList<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean removePassenger(Entity passenger);

    Entity getVehicle();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    PersistentDataContainer getPersistentDataContainer();

    void setVelocity(Vector velocity);

    void setGravity(boolean gravity);

    void setInvulnerable(boolean invulnerable);

    void setSilent(boolean silent);

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    void setPersistent(boolean persistent);

    void setFireTicks(int ticks);

    boolean isOnGround();
}
