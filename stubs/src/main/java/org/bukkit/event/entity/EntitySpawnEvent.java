// Stand-in for the Paper server: an entity appeared in a world.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

/**
 * Unlike Paper's EntitySpawnEvent, this one cannot be cancelled.
 */
public class EntitySpawnEvent extends Event {
    private final Entity entity;

    public EntitySpawnEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    public EntityType getEntityType() {
        return entity.getType();
    }
}
