/*
 * Builds a monster whose behaviour comes from three sets of special effects picked by the
 * subclass: passives run once when the mob is first set up, abilities run when the mob or its
 * arrow hits a player, and defences run when a player hits the mob by hand or by arrow. The sets
 * are filled in the constructor and read by the event hooks inherited from FMonster and
 * FLivingEntities. When the last live mob of this kind dies, the instance stops listening to
 * events.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs;

import java.util.Set;

import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialAbilities;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialClass;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialDefense;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialPasive;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Clase abstracta de las entidades especiales.<br>
 * Sirve como estructura para las entidades con defensas, habilidades y pasivas especiales.
 */
public abstract class FSpecial<T extends Monster> extends FMonster<T> {

    private final Set<SpecialDefense> defensa;
    private final Set<SpecialAbilities> abilidades;
    private final Set<SpecialPasive> pasivas;


    public FSpecial(Class<T> claseEntidad, String keyName) {
        // Passing null attributes leaves mobAttributes unset, so setAttributes returns at once and
        // the mob keeps its default attribute values.
        super(claseEntidad, keyName, null);

        // These abstract setters run inside the constructor, before any subclass field
        // initialiser, so they must not read subclass fields.
        this.defensa = this.setDefensa();
        this.abilidades = this.setAbilidades();
        this.pasivas = this.setPasivas();
    }

    @Override
    public final void initViewMonster(T entity) {

        for (SpecialPasive value : this.pasivas) {
            // Passives are called with null in place of a player, so each passive must accept a
            // null first argument.
            value.getSpecialClass().doThis(null, entity);
        }

        this.initViewSpecial(entity);
    }

    public abstract void initViewSpecial(T entity);

    /**
     * @return defensa especiales.
     */
    public abstract Set<SpecialDefense> setDefensa();

    /**
     * @return habilidades especiales.
     */
    public abstract Set<SpecialAbilities> setAbilidades();

    /**
     * @return pasivas especiales.
     */
    public abstract Set<SpecialPasive> setPasivas();

    @Override
    protected final void onPlayerDamagedByThisEntity(T entity, Player damager, EntityDamageByEntityEvent event) {

        for (SpecialAbilities value : this.abilidades) {

            value.getSpecialClass().doThis(damager, entity);
        }
    }

    @Override
    protected final void onPlayerDamagedByThisEntityByArrow(Arrow arrow, T entity, Player damager, EntityDamageByEntityEvent event) {

        // An arrow shot by this mob counts the same as a direct hit, so the same abilities fire.
        this.onPlayerDamagedByThisEntity(entity, damager, event);
    }

    @Override
    protected final void onThisEntityDamagedByPlayerByArrow(Arrow arrow, T entity, Player damager, EntityDamageByEntityEvent event) {

        for (SpecialDefense value : this.defensa) {

            // Only PROJECTILE defences react to player arrows; PHYSIC ones are handled in
            // onThisEntityDamagedByPlayer.
            if (value.getDamageSource() == SpecialDefense.DAMAGESOURCE.PROJECTILE) {

                // Entries whose class is not a SpecialClass.SpecialDefense are skipped, as only
                // that type takes the damage event.
                if (value.getSpecialClass() instanceof SpecialClass.SpecialDefense) {
                    ((SpecialClass.SpecialDefense) value.getSpecialClass()).doThisEvent(damager, entity, event);
                }
            }
        }
    }

    @Override
    protected final void onThisEntityDamagedByPlayer(T entity, Player damager, EntityDamageByEntityEvent event) {

        for (SpecialDefense value : this.defensa) {

            if (value.getDamageSource() == SpecialDefense.DAMAGESOURCE.PHYSIC) {

                if (value.getSpecialClass() instanceof SpecialClass.SpecialDefense) {
                    ((SpecialClass.SpecialDefense) value.getSpecialClass()).doThisEvent(damager, entity, event);
                }
            }
        }
    }

    @Override
    protected void onThisEntityDie(T entity) {
        // Unregisters this whole instance once no other living mob of this kind is left, so the
        // survivors keep their events.
        for (World world : Bukkit.getWorlds()) {
            for (Entity other : world.getEntities()) {
                // Stops at the first other live mob tagged as this kind, so the full scan of every
                // world finishes only when none is left.
                if (!other.equals(entity) && !other.isDead() && this.isThisEntity(other)) return;
            }
        }
        HandlerList.unregisterAll(this);
    }
}
