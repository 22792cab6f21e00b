// Stand-in for the Paper server: a living creature spawned, with the reason it spawned.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * This stub cannot be cancelled, unlike Paper's creature spawn event.
 */
public class CreatureSpawnEvent extends EntitySpawnEvent {
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        super(entity);
        this.spawnReason = spawnReason;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) super.getEntity();
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    public enum SpawnReason {
        NATURAL, SPAWNER, CUSTOM
    }
}
