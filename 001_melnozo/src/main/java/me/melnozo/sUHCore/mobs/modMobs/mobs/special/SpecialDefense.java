/*
 * Catalogue of reactive defences, each pairing a SpecialClass.SpecialDefense handler with a
 * DAMAGESOURCE naming the kind of hit it answers. Handlers run through doThisEvent with the damage
 * event; plain doThis on them does nothing. Two defences cancel the event outright and two forward
 * to SpecialAbilities behaviours, so changing ABILITY_EMPUJAR or ABILITY_FIRE_BALL changes these
 * defences as well.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs.special;

import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public enum SpecialDefense {

    /**
     * The nested class needs its outer qualifier because this enum shares the simple name
     * SpecialDefense.
     */
    DEFENSE_INVULNERABLE_FISICO(new SpecialClass.SpecialDefense(SpecialAbilities.Type.OP) {
        public void doThisEvent(Player player, Monster entity, EntityDamageByEntityEvent event) {
            event.setCancelled(true);
        }
    }, DAMAGESOURCE.PHYSIC), DEFENSE_INVULTERABLE_PROYECTILES(new SpecialClass.SpecialDefense(SpecialAbilities.Type.OP) {
        public void doThisEvent(Player player, Monster entity, EntityDamageByEntityEvent event) {
            event.setCancelled(true);
        }
    }, DAMAGESOURCE.PROJECTILE), DEFENSE_EMPUJAR(new SpecialClass.SpecialDefense(SpecialAbilities.Type.NORMAL) {
        public void doThisEvent(Player player, Monster entity, EntityDamageByEntityEvent event) {
            // Reuses the push ability without cancelling the event, so the hit still lands on the
            // mob.
            SpecialAbilities.ABILITY_EMPUJAR.getSpecialClass().doThis(player, entity);
        }
    }, DAMAGESOURCE.PHYSIC), DEFENSE_FIRE_BALL(new SpecialClass.SpecialDefense(SpecialAbilities.Type.SUPERIOR) {
        public void doThisEvent(Player player, Monster entity, EntityDamageByEntityEvent event) {
            SpecialAbilities.ABILITY_FIRE_BALL.getSpecialClass().doThis(player, entity);
        }
    }, DAMAGESOURCE.PHYSIC);

    public enum DAMAGESOURCE {

        PHYSIC, PROJECTILE;
    }

    private final SpecialClass specialClass;
    private final DAMAGESOURCE damageSource;

    private SpecialDefense(SpecialClass specialClass, DAMAGESOURCE damageSource) {
        this.specialClass = specialClass;
        this.damageSource = damageSource;
    }

    public DAMAGESOURCE getDamageSource() {
        return damageSource;
    }

    public SpecialClass getSpecialClass() {
        return specialClass;
    }

}
