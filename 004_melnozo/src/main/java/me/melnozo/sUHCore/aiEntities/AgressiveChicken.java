/*
 * Builds a chicken that gets a melee-attack goal, a look-at-player goal, a look-around goal and a
 * nearest-player target. It marks itself with a boolean "agressive_chicken" entry in its
 * persistent data and adds itself to the world with reason CUSTOM. Constructing an instance is
 * what spawns it, so callers must not add it to the world again. eY returns an attribute map from
 * EntityZombie.gv() with GenericAttributes.E set to 64.0, and three overrides replace the
 * chicken's sounds.
 */
package me.melnozo.sUHCore.aiEntities;

import me.melnozo.sUHCore.SUHCore;

import net.minecraft.sounds.SoundEffect;
import net.minecraft.sounds.SoundEffects;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeMapBase;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.goal.PathfinderGoalLookAtPlayer;
import net.minecraft.world.entity.ai.goal.PathfinderGoalMeleeAttack;
import net.minecraft.world.entity.ai.goal.PathfinderGoalRandomLookaround;
import net.minecraft.world.entity.ai.goal.target.PathfinderGoalNearestAttackableTarget;
import net.minecraft.world.entity.animal.EntityChicken;
import net.minecraft.world.entity.monster.EntityZombie;
import net.minecraft.world.entity.player.EntityHuman;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.v1_21_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.persistence.PersistentDataType;

public class AgressiveChicken extends EntityChicken {

    /**
     * Field initializers run after the super call but before the constructor body, so key is ready
     * when the entity is tagged. SUHCore.instance must already be set when a chicken is built.
     */
    NamespacedKey key = new NamespacedKey(SUHCore.instance, "agressive_chicken");

    public AgressiveChicken(Location location) {

        // The location's world must be non-null and a CraftWorld, or the cast fails.
        super(EntityTypes.z, ((CraftWorld)location.getWorld()).getHandle());
        o(location.getX(), location.getY(), location.getZ());

        // Movimiento
        this.bS.a(1, new PathfinderGoalMeleeAttack(this, 1.0D, true));
        this.bS.a(2, new PathfinderGoalLookAtPlayer(this, EntityHuman.class, 8.0F));
        this.bS.a(3, new PathfinderGoalRandomLookaround(this));

        this.bT.a(1, new PathfinderGoalNearestAttackableTarget(this, EntityHuman.class, true));

        // The tag is stored in the entity's persistent data, so other code can recognise these
        // chickens by the key.
        this.getBukkitEntity().getPersistentDataContainer().set(this.key, PersistentDataType.BOOLEAN, true);

        // Set before addFreshEntity, so the flag is in place when the entity enters the world.
        persist = true;

        ((CraftWorld)location.getWorld()).getHandle().addFreshEntity(this, CreatureSpawnEvent.SpawnReason.CUSTOM);

    }

    @Override
    public AttributeMapBase eY() {
        return new AttributeMapBase(EntityZombie.gv().a(GenericAttributes.E, 64.0D).a());
    }


    /**
     * These three overrides return fixed SoundEffects constants in place of the chicken's own
     * sounds.
     */
    @Override
    protected SoundEffect u(){
        return SoundEffects.Dm;
    }

    @Override
    protected SoundEffect e(final DamageSource source) {
        return SoundEffects.iA;
    }

    @Override
    protected SoundEffect o_(){
        return SoundEffects.wZ;
    }
}
