/*
 * Builds a chicken that replaces bP with ControllerMoveFlying and bR with NavigationFlying. It
 * adds float, random-fly, melee-attack and look-around goals, plus a nearest-player target.
 * Construction spawns it with reason NATURAL. Afterwards, SUHMobs.CREEPER_BOMBA's key name is
 * added to the collection returned by as(). eY returns an attribute map from EntityChicken.p()
 * with four attributes set.
 */
package me.melnozo.sUHCore.aiEntities;

import me.melnozo.sUHCore.mobs.SUHMobs;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeMapBase;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.control.ControllerMoveFlying;
import net.minecraft.world.entity.ai.goal.PathfinderGoalFloat;
import net.minecraft.world.entity.ai.goal.PathfinderGoalMeleeAttack;
import net.minecraft.world.entity.ai.goal.PathfinderGoalRandomFly;
import net.minecraft.world.entity.ai.goal.PathfinderGoalRandomLookaround;
import net.minecraft.world.entity.ai.goal.target.PathfinderGoalNearestAttackableTarget;
import net.minecraft.world.entity.ai.navigation.NavigationFlying;
import net.minecraft.world.entity.animal.EntityChicken;
import net.minecraft.world.entity.player.EntityHuman;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_21_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class BombaVoladora extends EntityChicken {

    public BombaVoladora(Location location) {
        super(EntityTypes.z, ((CraftWorld)location.getWorld()).getHandle());

        o(location.getX(), location.getY(), location.getZ());

        f(true);

        // Both replacements need the world handle and this entity, so they are built after the
        // super call.
        this.bP = new ControllerMoveFlying(this, 20, true);
        this.bR = new NavigationFlying(this, ((CraftWorld)location.getWorld()).getHandle());

        // The float and random-fly goals share the number 0 in bS.
        this.bS.a(0, new PathfinderGoalFloat(this));
        this.bS.a(0, new PathfinderGoalRandomFly(this, 0.5));

        this.bS.a(1, new PathfinderGoalMeleeAttack(this, 1.0D, true));
        this.bT.a(1, new PathfinderGoalNearestAttackableTarget(this, EntityHuman.class, true));

        this.bS.a(3, new PathfinderGoalRandomLookaround(this));

        persist = true;

        ((CraftWorld)location.getWorld()).getHandle().addFreshEntity(this, CreatureSpawnEvent.SpawnReason.NATURAL);

        // Runs only after addFreshEntity, so the key name is added to an entity already in the
        // world.
        as().add(SUHMobs.CREEPER_BOMBA.getfEntity().getKeyName());
    }

    /**
     * Only delegates to super.h and adds no behaviour.
     */
    @Override
    public void h() {
        super.h();
    }

    @Override
    public AttributeMapBase eY() {
        return new AttributeMapBase(EntityChicken.p()
                .a(GenericAttributes.c, 4.0)    // Poder de ataque
                .a(GenericAttributes.d, 0.4)
                .a(GenericAttributes.m, 24.0)    // Maxima distancia para seguir objetivos
                .a(GenericAttributes.l, 0.8).a());

    }
}
