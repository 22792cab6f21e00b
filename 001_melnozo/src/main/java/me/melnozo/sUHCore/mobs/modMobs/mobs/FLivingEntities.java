package me.melnozo.sUHCore.mobs.modMobs.mobs;

import java.util.List;
import java.util.Random;

import me.melnozo.sUHCore.mobs.modMobs.MobAttributes;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Entidades vivas del servidor.<br>
 * Esta clase implementas las listener necesarias.<br>
 */
public abstract class FLivingEntities<T extends Mob> extends FEntity<T> implements Listener {

    private final MobAttributes mobProb;

    private double spawn_prob = .0;

    private boolean dropEquipment = true;

    public FLivingEntities(Class<T> claseEntidad, String keyName) {
        super(claseEntidad, keyName);

        // Spawn chance is read once here; later changes need loadProb or setSpawn_prob.
        this.mobProb = new MobAttributes(keyName);

        this.spawn_prob = this.mobProb.getSpawn_prob();
    }

    @Override
    protected final void initViewEntity(T entity) {

        // Runs before the subclass hook, so subclasses can still change the drop chances
        // afterwards.
        this.dropEquipament(entity);
        // Overrides persistence after spawn so these mobs despawn like ordinary ones.
        entity.setPersistent(false); // para que pueda desaparecer como un mob normal
        this.initViewPeaceful(entity);
    }

    /**
     * Eventos de daño hacia una entidad.
     */
    @EventHandler
    public final void onDamageEvent(EntityDamageByEntityEvent event) {
        this.onDamage(event);
    }

    /**
     * Eventos de daño hacia una entidad.
     *
     * @param event: evento.
     */
    protected void onDamage(EntityDamageByEntityEvent event) {

        // Only hits on a tagged entity of this kind are handled; the damager is checked next.
        if (!this.isThisEntity(event.getEntity())) {
            return;
        }
        if (event.getDamager() instanceof Player player) {

            this.onThisEntityDamagedByPlayer(this.claseEntidad.cast(event.getEntity()), player, event);

        } else if (event.getDamager() instanceof Arrow arrow) {
            // Arrows count only when a player shot them; arrows from mobs or dispensers are
            // ignored.
            if (!(arrow.getShooter() instanceof Player player)) {
                return;
            }

            this.onThisEntityDamagedByPlayerByArrow(arrow, this.claseEntidad.cast(event.getEntity()), player, event);
        }
    }

    /**
     * Eventos en el que se genera este tipo de entidad.
     */
    @EventHandler
    public final void onThisSpawn(CreatureSpawnEvent event) {

        // The plugin's own spawns (reason CUSTOM, such as summonEntity) are left as they are.
        if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) return;
        if (this.claseEntidad.isInstance(event.getEntity())) {
            // spawn_prob is a percentage: the roll is an integer 0 to 99, so 25 gives a 25%
            // chance, 0 never fires and 100 or more always fires.
            if ((int) (new Random().nextDouble() * 100) < this.spawn_prob) {

                // The spawn hook runs before initialisation, so attributes set in the hook may be
                // overwritten.
                this.onThisEntitySpawn(this.claseEntidad.cast(event.getEntity()), event);
                // Through initView, so the mob is tagged as this kind (unless already tagged).
                this.initView(this.claseEntidad.cast(event.getEntity()));
            }
        }
    }

    /**
     * Cuando esta entidad recibe daño.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public final void onEntityDamaged(EntityDamageEvent event) {

        if (!this.isThisEntity(event.getEntity())) {
            return;
        }

        this.onThisEntityDamaged(this.claseEntidad.cast(event.getEntity()), event);
    }

    /**
     * Metodo para cuando esta entidad muera.
     */
    @EventHandler
    public final void onThisDead(EntityDeathEvent event) {

        if (!(this.isThisEntity(event.getEntity()))) {
            return;
        }

        // Runs for every death, before the killer check, so subclass cleanup happens even without
        // a player kill.
        this.onThisEntityDie(this.claseEntidad.cast(event.getEntity()));

        // Drop handling and the kill hook happen only when a player is credited with the kill.
        if (event.getEntity().getKiller() == null) return;

        this.onThisEntityDieByPlayer(this.claseEntidad.cast(event.getEntity()), event.getEntity().getKiller());
        this.thisEntityDrops(event.getDrops());
    }

    /**
     * Evita que la mob suelte su equipamiento.
     */
    private void dropEquipament(T entity) {

        // Drop chances change only when setDropEquipment(false) was called before initialisation;
        // by default equipment drops normally.
        if (this.dropEquipment) return;
        if (entity.getEquipment() == null) return;

        // Also stops item pickup, so picked-up gear cannot be dropped at death.
        entity.setCanPickupItems(false);
        entity.getEquipment().setDropChance(EquipmentSlot.HEAD, 0.0f);
        entity.getEquipment().setDropChance(EquipmentSlot.CHEST, 0.0f);
        entity.getEquipment().setDropChance(EquipmentSlot.LEGS, 0.0f);
        entity.getEquipment().setDropChance(EquipmentSlot.FEET, 0.0f);
    }

    /**
     * Atributos y tareas a la entidad al ser invocado por primera vez.
     */
    protected abstract void initViewPeaceful(T entity);

    /**
     * Evento propio del mob en que se genera
     *
     * @param event Evento de generacion.
     */
    protected void onThisEntitySpawn(T entity, EntitySpawnEvent event) {
    }

    /**
     * items que suelta al morir el mob.
     *
     * @param drops: items que suelta el mob antes de lanzar el evento.
     */
    protected void thisEntityDrops(List<ItemStack> drops) {
    }


    /**
     * evento de muerte del mob.<br>
     * Se activa si el mob muere por un Player.
     *
     * @param entity: Entidad.
     * @param killer: Player que mato al mob.
     */
    protected void onThisEntityDieByPlayer(T entity, Player killer) {
    }

    /**
     * evento de muerte del mob.<br>
     * Se activa si el mob muere.<br>
     */
    protected void onThisEntityDie(T entity) {
    }

    /**
     * evento de daño del mob por un Player por una flecha.
     *
     * @param arrow:  flecha.
     * @param entity: Entidad.
     * @param damager: Player que daño al mob.
     * @param event: evento.
     */
    protected void onThisEntityDamagedByPlayerByArrow(Arrow arrow, T entity, Player damager, EntityDamageByEntityEvent event) {
    }

    /**
     * evento de daño del mob
     *
     * @param entity: Entidad.
     * @param damager: Player que daño al mob.
     * @param event: evento.
     */
    protected void onThisEntityDamagedByPlayer(T entity, Player damager, EntityDamageByEntityEvent event) {
    }

    /**
     * define si del mob puede o no dropear equipo.
     *
     * @param dropEquipment: verdadero, siempre que haya equipo para dropear.
     */
    public final void setDropEquipment(boolean dropEquipment) {
        this.dropEquipment = dropEquipment;
    }

    /**
     * evento de daño del mob
     *
     * @param entity: Entidad.
     * @param event: evento.
     */
    protected void onThisEntityDamaged(T entity, EntityDamageEvent event) {
    }

    /**
     * carga la probabilidad de spawn del mob.
     */
    public void loadProb() {

        this.mobProb.loadProb();
        this.spawn_prob = this.mobProb.getSpawn_prob();

    }

    /**
     * Guarda la probabilidad de spawn de la entidad.
     */
    public void saveProb() {

        // Saving writes the value held here, including any unsaved value from setSpawn_prob.
        this.mobProb.setSpawn_prob(this.spawn_prob);
        this.mobProb.saveProb();
    }

    /**
     * {@hidden}
     *
     * @param spawn_prob: porcentaje de spawn del mob.
     */
    public final void setSpawn_prob(double spawn_prob) {
        this.spawn_prob = spawn_prob;
    }
}
