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

    boolean isValid();

    List<Entity> getNearbyEntities(double x, double y, double z);

    Set<String> getScoreboardTags();

    boolean addScoreboardTag(String tag);

    java.util.LinkedList<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    boolean removePassenger(Entity passenger);

    Entity getVehicle();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    PersistentDataContainer getPersistentDataContainer();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    void setGravity(boolean gravity);

    boolean hasGravity();

    void setInvulnerable(boolean invulnerable);

    boolean isInvulnerable();

    void setSilent(boolean silent);

    boolean isSilent();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean visible);

    boolean isCustomNameVisible();

    void setPersistent(boolean persistent);

    void setFireTicks(int ticks);

    int getFireTicks();

    boolean isOnGround();

    void setGlowing(boolean glowing);

    boolean isGlowing();
}
