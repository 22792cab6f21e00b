package me.melnozo.sUHCore.mobs.modMobs.mobs;

import java.util.Objects;

import me.melnozo.sUHCore.mobs.modMobs.EntityAttributes;
import me.melnozo.sUHCore.mobs.modMobs.MobAttributes;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

public abstract class FMonster<T extends Mob> extends FLivingEntities<T> implements Listener {


    private MobAttributes mobAttributes;

    /**
     * Clase que gestiona los mobs hostiles.
     *
     * @param claseEntidad La clase de la entidad.
     * @param keyName      La clave del mob.
     * @param attributes   Los atributos del mob.
     */
    public FMonster(Class<T> claseEntidad, String keyName, EntityAttributes attributes) {
        super(claseEntidad, keyName);
        // With null attributes, mobAttributes stays null. setAttributes, saveData and loadData
        // then do nothing, and the mob keeps its vanilla values.
        if (attributes != null) this.mobAttributes = new MobAttributes(keyName, attributes);

    }


    @EventHandler
    public final void onTarget(EntityTargetLivingEntityEvent event) {

        if (isThisEntity(event.getEntity())) {
            if (event.getTarget() instanceof Player player) {

                onThisEntityTargetPlayer(claseEntidad.cast(event.getEntity()), player, event);
            }
        }
    }

    /**
     * Evento que se llama cuando el mob apunta a un jugador.
     *
     * @param entity El mob que apunta.
     * @param player El jugador al que apunta el mob.
     * @param event  El evento de la entidad.
     */

    public void onThisEntityTargetPlayer(T entity, Player player, EntityTargetLivingEntityEvent event) {

    }


    @Override
    public final void onDamage(EntityDamageByEntityEvent event) {

        // Player victims are checked first, so hits by this mob on a player and hits by players on
        // this mob are both routed here. Because the method is final, subclasses react only
        // through the hooks.
        if (event.getEntity() instanceof Player player) {
            if (isThisEntity(event.getDamager())) {
                onPlayerDamagedByThisEntity(claseEntidad.cast(event.getDamager()), player, event);
            } else if (event.getDamager() instanceof Arrow arrow) {
                // Only arrows are traced back to their shooter. Other projectiles fired by this
                // mob do not reach the arrow hook.
                if (arrow.getShooter() instanceof Entity entity) {
                    if (isThisEntity(entity)) {
                        onPlayerDamagedByThisEntityByArrow(arrow, claseEntidad.cast(entity), player, event);
                    }
                }
            }
        } else if (isThisEntity(event.getEntity())) {
            if (event.getDamager() instanceof Player player) {
                onThisEntityDamagedByPlayer(claseEntidad.cast(event.getEntity()), player, event);
            } else if (event.getDamager() instanceof Arrow arrow) {
                if (arrow.getShooter() instanceof Player player) {
                    onThisEntityDamagedByPlayerByArrow(arrow, claseEntidad.cast(event.getEntity()), player, event);
                }
            }
        }
    }


    /**
     * Establece los atributos del mob.
     *
     * @param mob El mob.
     *
     */
    public final void setAttributes(T mob) {

        // Without stored attributes, the entity keeps its default values.
        if (mobAttributes == null) return;

        // requireNonNull throws NullPointerException if this mob type lacks one of these
        // attributes. In that case the attributes after it are not set, and neither are the
        // creeper values.
        Objects.requireNonNull(mob.getAttribute(Attribute.MAX_HEALTH)).setBaseValue(mobAttributes.getHealth());
        mob.setHealth(mobAttributes.getHealth());
        Objects.requireNonNull(mob.getAttribute(Attribute.ATTACK_KNOCKBACK)).setBaseValue(mobAttributes.getAttack_knockback());
        Objects.requireNonNull(mob.getAttribute(Attribute.KNOCKBACK_RESISTANCE)).setBaseValue(mobAttributes.getKnockback_resistance());
        Objects.requireNonNull(mob.getAttribute(Attribute.ARMOR)).setBaseValue(mobAttributes.getArmor());
        Objects.requireNonNull(mob.getAttribute(Attribute.SCALE)).setBaseValue(mobAttributes.getScale());
        Objects.requireNonNull(mob.getAttribute(Attribute.ATTACK_DAMAGE)).setBaseValue(mobAttributes.getAttack_damage());
        Objects.requireNonNull(mob.getAttribute(Attribute.FOLLOW_RANGE)).setBaseValue(mobAttributes.getFollow_range());
        Objects.requireNonNull(mob.getAttribute(Attribute.MOVEMENT_SPEED)).setBaseValue(mobAttributes.getSpeed());
        Objects.requireNonNull(mob.getAttribute(Attribute.JUMP_STRENGTH)).setBaseValue(mobAttributes.getJump());

        // Charge, fuse and explosion radius only exist on creepers. Other mob types skip these
        // settings.
        if (mob instanceof Creeper creeper) {
            creeper.setPowered(mobAttributes.isPowered());
            creeper.setMaxFuseTicks(mobAttributes.getTicks_to_explode());
            creeper.setExplosionRadius(mobAttributes.getExplosion_radius());
        }

    }

    /**
     * Evento que se llama cuando el mob daña a un jugador.
     *
     * @param entity La entidad que daña al jugador.
     * @param player El jugador al que se le aplica el daño.
     * @param event  El evento de la entidad.
     */
    protected void onPlayerDamagedByThisEntity(T entity, Player player, EntityDamageByEntityEvent event) {

    }


    /**
     * Evento que se llama cuando el mob daña a un jugador con una flecha.
     *
     * @param arrow  La flecha que daña al jugador.
     * @param entity La entidad que daña al jugador.
     * @param player El jugador al que se le aplica el daño.
     * @param event  El evento de la entidad.
     */
    protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, T entity, Player player, EntityDamageByEntityEvent event) {

    }


    /**
     * Inicia la vista del mob cuando esta pacifico.
     *
     * @param entity La entidad.
     */
    @Override
    protected final void initViewPeaceful(T entity) {
        // Attributes and the adult state are applied before initViewMonster, so subclasses see the
        // configured values and can still adjust them.
        setAttributes(entity);
        // Forcing the adult form keeps the configured scale and stats from being paired with a
        // baby model.
        if (entity instanceof Ageable ageable) ageable.setAdult();
        this.initViewMonster(entity);
    }


    /**
     * Inicia la vista del mob cuando esta en modo monstruo.
     *
     * @param entity La entidad.
     */
    public abstract void initViewMonster(T entity);

    /**
     * Guarda la información del mob.
     */
    public final void saveData() {
        if (mobAttributes != null) mobAttributes.save();
    }

    /**
     * Carga la información del mob.
     */
    public final void loadData() {
        if (mobAttributes != null) mobAttributes.load();
    }


}
