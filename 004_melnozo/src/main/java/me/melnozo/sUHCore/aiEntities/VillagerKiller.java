/*
 * Builds a villager with a melee-attack goal, a look-around goal and two nearest-target goals, one
 * for villagers and one for players. Construction spawns it with reason NATURAL. Unlike
 * AgressiveChicken, it carries no persistent tag and no key name. eY returns an attribute map from
 * EntityVillager.gB() with GenericAttributes.c at 4.0 and d at 0.4.
 */
package me.melnozo.sUHCore.aiEntities;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeMapBase;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.goal.PathfinderGoalMeleeAttack;
import net.minecraft.world.entity.ai.goal.PathfinderGoalRandomLookaround;
import net.minecraft.world.entity.ai.goal.target.PathfinderGoalNearestAttackableTarget;
import net.minecraft.world.entity.npc.EntityVillager;
import net.minecraft.world.entity.player.EntityHuman;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_21_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class VillagerKiller extends EntityVillager {

    public VillagerKiller(Location location) {
        super(EntityTypes.bC, ((CraftWorld)location.getWorld()).getHandle());

        o(location.getX(), location.getY(), location.getZ());

        this.bS.a(1, new PathfinderGoalMeleeAttack(this, 1.0D, true));
        this.bT.a(2, new PathfinderGoalNearestAttackableTarget(this, EntityHuman.class, true));
        // Villagers are registered in bT with 1, a smaller number than the 2 used for players.
        this.bT.a(1, new PathfinderGoalNearestAttackableTarget(this, EntityVillager.class, true));

        // The look-around goal gets 0 here, ahead of the melee goal at 1, whereas the chicken
        // classes give it 3.
        this.bS.a(0, new PathfinderGoalRandomLookaround(this));
        persist = true;
        ((CraftWorld)location.getWorld()).getHandle().addFreshEntity(this, CreatureSpawnEvent.SpawnReason.NATURAL);
    }

    /**
     * Only delegates to super.h.
     */
    @Override
    public void h() {
        super.h();
    }

    @Override
    public AttributeMapBase eY() {
        return new AttributeMapBase(EntityVillager.gB()
                .a(GenericAttributes.c, 4.0)    // Poder de ataque
                .a(GenericAttributes.d, 0.4).a());

    }
}
