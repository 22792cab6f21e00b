package me.melnozo.sUHCore.mobs.modMobs.mobs;

import java.util.Objects;

import me.melnozo.sUHCore.mobs.modMobs.EntityAttributes;
import me.melnozo.sUHCore.mobs.modMobs.MobAttributes;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Mobs Monster.<br>
 */
public abstract class FMonster<T extends Monster> extends FLivingEntities<T> implements Listener {

    /**
     * Atributos del monster.
     */
    private MobAttributes mobAttributes;

    /**
     * constructor de clase.
     *
     * @param claseEntidad: Clase Entidad.
     * @param keyName: Nombre de la entidad en el sistema.
     * @param attributes: atributos del mob, pasa {@code null} si no quieres modificar el valor por defecto.
     */
    public FMonster(Class<T> claseEntidad, String keyName, EntityAttributes attributes) {
        super(claseEntidad, keyName);

        // With null attributes mobAttributes stays null, and setAttributes, saveData and loadData
        // do nothing.
        if (attributes != null) {

            this.mobAttributes = new MobAttributes(keyName, attributes);
        }
    }

    @Override
    public final void onDamage(EntityDamageByEntityEvent event) {

        // Handles both directions: first hits on players by this mob or its arrows, then hits on
        // this mob; the inherited handler is replaced.
        if (event.getEntity() instanceof Player player) {

            if (this.isThisEntity(event.getDamager())) {

                this.onPlayerDamagedByThisEntity(this.claseEntidad.cast(event.getDamager()), player, event);

            } else if (event.getDamager() instanceof Arrow arrow) {

                // Arrows with no entity shooter, such as those from dispensers, are ignored.
                if (!(arrow.getShooter() instanceof Entity entity)) {
                    return;
                }

                if (this.isThisEntity(entity)) {
                    this.onPlayerDamagedByThisEntityByArrow(arrow, this.claseEntidad.cast(entity), player, event);
                }
            }

        } else if (this.isThisEntity(event.getEntity())) {

            if (event.getDamager() instanceof Player player) {

                this.onThisEntityDamagedByPlayer(this.claseEntidad.cast(event.getEntity()), player, event);

            } else if (event.getDamager() instanceof Arrow arrow) {
                if (!(arrow.getShooter() instanceof Player player)) {
                    return;
                }

                this.onThisEntityDamagedByPlayerByArrow(arrow, this.claseEntidad.cast(event.getEntity()), player, event);
            }
        }
    }

    /**
     * Establece los atributos del mob.
     *
     * @param mob: mob.
     */
    public final void setAttributes(T mob) {

        if (this.mobAttributes == null) return;

        // requireNonNull throws if the mob type lacks any listed attribute, and the remaining
        // attributes are then not set.
        Objects.requireNonNull(mob.getAttribute(Attribute.MAX_HEALTH)).setBaseValue(this.mobAttributes.getHealth());
        mob.setHealth(this.mobAttributes.getHealth());
        Objects.requireNonNull(mob.getAttribute(Attribute.ATTACK_KNOCKBACK)).setBaseValue(this.mobAttributes.getAttack_knockback());
        Objects.requireNonNull(mob.getAttribute(Attribute.KNOCKBACK_RESISTANCE)).setBaseValue(this.mobAttributes.getKnockback_resistance());
        Objects.requireNonNull(mob.getAttribute(Attribute.ARMOR)).setBaseValue(this.mobAttributes.getArmor());
        Objects.requireNonNull(mob.getAttribute(Attribute.SCALE)).setBaseValue(this.mobAttributes.getScale());
        Objects.requireNonNull(mob.getAttribute(Attribute.ATTACK_DAMAGE)).setBaseValue(this.mobAttributes.getAttack_damage());
        Objects.requireNonNull(mob.getAttribute(Attribute.FOLLOW_RANGE)).setBaseValue(this.mobAttributes.getFollow_range());
        Objects.requireNonNull(mob.getAttribute(Attribute.MOVEMENT_SPEED)).setBaseValue(this.mobAttributes.getSpeed());

        Objects.requireNonNull(mob.getAttribute(Attribute.JUMP_STRENGTH)).setBaseValue(this.mobAttributes.getJump());
        // Creeper-only settings are applied after the common attributes.
        if (mob instanceof Creeper creeper) {

            creeper.setPowered(this.mobAttributes.isPowered());
            creeper.setMaxFuseTicks(this.mobAttributes.getTicks_to_explode());
            creeper.setExplosionRadius(this.mobAttributes.getExplosion_radius());


        }
    }

    /**
     * Evento de golpe a un jugador por la entidad.
     *
     * @param entity: Entidad,
     * @param player: Jugador golpeado.
     * @param event: Evento.
     */
    protected void onPlayerDamagedByThisEntity(T entity, Player player, EntityDamageByEntityEvent event) {
    }

    /**
     * Evento de ataque a un jugador por una flecha.
     *
     * @param arrow  flecha.
     * @param entity Entidad.
     * @param player Jugador golpeado.
     * @param event  evento.
     */
    protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, T entity, Player player, EntityDamageByEntityEvent event) {
    }

    /**
     * no utilisable.
     * para inicializar el mob este metodo debe usar initViewMonster
     * {@hidden}
     *
     * @param entity tipo de mob.
     */
    @Override
    protected final void initViewPeaceful(T entity) {

        // Attributes are applied before the subclass hook so the hook sees the configured values.
        this.setAttributes(entity);
        this.initViewMonster(entity);
    }

    /**
     * Inicializa el mob generado.
     */
    public abstract void initViewMonster(T entity);

    /**
     * Guarda los atributos de las entidades..
     */
    public final void saveData() {
        if (this.mobAttributes != null) {
            this.mobAttributes.save();
        }
    }

    /**
     * Carga los atributos de las entidades.
     */
    public final void loadData() {
        if (this.mobAttributes != null) {
            this.mobAttributes.load();
        }
    }
}
