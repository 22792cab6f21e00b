// Stand-in for the Paper server: an entity is about to get off the entity it rides.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityDismountEvent extends CancellableEvent {
    private final Entity entity;

    public EntityDismountEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
