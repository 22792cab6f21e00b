// Stand-in for the Paper server: a living entity died; its drops can still be changed.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends CancellableEvent {
    private final LivingEntity entity;
    private final DamageSource damageSource;
    private final List<ItemStack> drops;

    /** A death whose source is not known: getDamageSource() returns null. */
    public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
        this(entity, null, drops);
    }

    public EntityDeathEvent(LivingEntity entity, DamageSource damageSource, List<ItemStack> drops) {
        this.entity = entity;
        this.damageSource = damageSource;
        this.drops = new ArrayList<>(drops);
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getDamageSource() {
        return damageSource;
    }

    /** The items that will drop; handlers may add to or remove from this list. */
    public List<ItemStack> getDrops() {
        return drops;
    }
}
