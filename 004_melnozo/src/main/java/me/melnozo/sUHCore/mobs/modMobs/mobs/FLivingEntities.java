package me.melnozo.sUHCore.mobs.modMobs.mobs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.melnozo.sUHCore.mobs.modMobs.MobAttributes;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Drowned;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Husk;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Stray;
import org.bukkit.entity.Zombie;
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

public abstract class FLivingEntities<T extends Mob> extends FEntity<T> implements Listener {

    private final MobAttributes mobProb;
    private double spawn_prob = 0.0;
    private boolean dropEquipment = true;
    private List<Class<? extends LivingEntity>> kindOfEntity = new ArrayList<>();


    /**
     * Clase que gestiona los mobs.
     *
     * @param claseEntidad La clase de la entidad.
     * @param keyName      La clave del mob.
     *
     */
    public FLivingEntities(Class<T> claseEntidad, String keyName) {

        super(claseEntidad, keyName);
        if (Zombie.class.isAssignableFrom(claseEntidad)) {

            kindOfEntity.add(Husk.class);
            kindOfEntity.add(Drowned.class);
            kindOfEntity.add(Zombie.class);

        } else if (Skeleton.class.isAssignableFrom(claseEntidad)) {

            kindOfEntity.add(Skeleton.class);
            kindOfEntity.add(Stray.class);

        }

        this.mobProb = new MobAttributes(keyName);
        this.spawn_prob = mobProb.getSpawn_prob();
    }


    @Override
    protected final void initViewEntity(T entity) {
        // Drop chances are set before the peaceful view is built, and persistence is turned off so
        // these mobs can despawn like ordinary ones.
        dropEquipament(entity);
        entity.setPersistent(false);
        initViewPeaceful(entity);
    }

    @EventHandler(ignoreCancelled = true)
    public final void onDamageEvent(EntityDamageByEntityEvent event) {
        onDamage(event);
    }

    /**
     * Only damage dealt to this mob is routed here: direct player hits, or arrows whose shooter is
     * a player. Arrows from other shooters and other projectiles are ignored.
     */
    protected void onDamage(EntityDamageByEntityEvent event) {

        if (isThisEntity(event.getEntity())) {

            if (event.getDamager() instanceof Player player) {

                onThisEntityDamagedByPlayer(claseEntidad.cast(event.getEntity()), player, event);

            } else if (event.getDamager() instanceof Arrow arrow) {

                if (arrow.getShooter() instanceof Player player) {

                    onThisEntityDamagedByPlayerByArrow(arrow, claseEntidad.cast(event.getEntity()), player, event);

                }
            }


        }
    }

    @EventHandler
    public final void onThisSpawn(CreatureSpawnEvent event) {

        // Entities spawned with reason CUSTOM are skipped, so entities the plugin summons itself
        // are never rolled or converted again.
        if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) return;

        if (claseEntidad.isInstance(event.getEntity())) {

            // The roll truncates to a whole number from 0 to 99, so spawn_prob works as a
            // percentage. For example, 25 lets rolls 0 to 24 pass, a 25% chance. A value of 0
            // never passes, and 100 or more always passes.
            if ((int) (new Random().nextDouble() * 100) < spawn_prob) {

                // Any entity that already carries a scoreboard tag is left alone. This check comes
                // before the spawn hook and setView so neither runs on a tagged entity.
                if (!event.getEntity().getScoreboardTags().isEmpty()) return;
                this.onThisEntitySpawn(claseEntidad.cast(event.getEntity()), event);

                setView(claseEntidad.cast(event.getEntity()));

            }
        }
    }

    @Override
    public boolean isThisEntity(Entity entity) {

        // The key tag is required in every case. The type list below only narrows which tagged
        // entities count.
        if (!entity.getScoreboardTags().contains(getKeyName())) return false;

        // With no type list, a match needs the generic class and the key tag. With a type list,
        // any listed type carrying the key tag matches, even if it is not an instance of
        // claseEntidad.
        if (kindOfEntity.isEmpty())
            return claseEntidad.isInstance(entity) && entity.getScoreboardTags().contains(getKeyName());

        for (Class<? extends LivingEntity> value : kindOfEntity) {

            if (value.isInstance(entity)) return true;

        }

        return false;
    }


    /**
     * LOWEST priority makes this hook run before other listeners, so those listeners see any
     * damage change or cancellation it makes.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public final void onEntityDamaged(EntityDamageEvent event) {

        if (isThisEntity(event.getEntity())) {

            onThisEntityDamaged(claseEntidad.cast(event.getEntity()), event);

        }
    }


    @EventHandler
    public final void onThisDead(EntityDeathEvent event) {

        if (isThisEntity(event.getEntity())) {

            // The death hook runs for every death. The player hook and the drop hook below run
            // only when the game reports a player killer.
            this.onThisEntityDie(claseEntidad.cast(event.getEntity()));
            if (event.getEntity().getKiller() == null) return;
            this.onThisEntityDieByPlayer(claseEntidad.cast(event.getEntity()), event.getEntity().getKiller());
            // The drops list belongs to the death event, so changes made here alter what actually
            // falls.
            this.thisEntityDrops(event.getDrops());

        }
    }

    private void dropEquipament(T entity) {

        // This only has an effect if setDropEquipment(false) was called before the view is
        // initialised. Pickup is disabled too, so the mob cannot collect gear that would fall back
        // to the default drop chances.
        if (!this.dropEquipment) {

            entity.getEquipment();
            entity.setCanPickupItems(false);
            entity.getEquipment().setDropChance(EquipmentSlot.HEAD, 0);
            entity.getEquipment().setDropChance(EquipmentSlot.CHEST, 0);
            entity.getEquipment().setDropChance(EquipmentSlot.LEGS, 0);
            entity.getEquipment().setDropChance(EquipmentSlot.FEET, 0);

        }
    }


    /**
     * Se inicia la vista del mob cuando esta pacifico.
     *
     * @param entity La entidad.
     *
     */
    protected abstract void initViewPeaceful(T entity);

    /**
     * Se llama cuando se crea el mob.
     *
     * @param entity La entidad.
     * @param event  El evento de creatura.
     */
    protected void onThisEntitySpawn(T entity, EntitySpawnEvent event) {

    }

    /**
     * Se llama con los drops del mob cuando lo mata un jugador.
     *
     * @param drops Una lista de items.
     */
    protected void thisEntityDrops(List<ItemStack> drops) {

    }

    /**
     * Se llama cuando un jugador mata el mob.
     *
     * @param entity La entidad.
     * @param player El jugador.
     */
    protected void onThisEntityDieByPlayer(T entity, Player player) {

    }

    /**
     * Se llama cuando muere el mob.
     *
     * @param entity La entidad.
     */
    protected void onThisEntityDie(T entity) {

    }

    /**
     * Se llama cuando se golpea el mob con una flecha.
     *
     * @param arrow  La flecha.
     * @param entity La entidad.
     * @param player El jugador.
     * @param event  El evento de daño.
     */
    protected void onThisEntityDamagedByPlayerByArrow(Arrow arrow, T entity, Player player, EntityDamageByEntityEvent event) {

    }


    /**
     * Se llama cuando un jugador hace daño al mob.
     *
     * @param entity La entidad.
     * @param player El jugador.
     * @param event  El evento de daño.
     */
    protected void onThisEntityDamagedByPlayer(T entity, Player player, EntityDamageByEntityEvent event) {

    }

    public final void setDropEquipment(boolean dropEquipment) {
        this.dropEquipment = dropEquipment;
    }


    /**
     * Se llama cuando se daña el mob.
     *
     * @param entity La entidad.
     * @param event  El evento de daño.
     */
    protected void onThisEntityDamaged(T entity, EntityDamageEvent event) {

    }

    /**
     * Carga las probabilidades del mob.
     */
    public void loadProb() {
        // This reloads from storage and overwrites any value set through setSpawn_prob that was
        // not saved.
        this.mobProb.loadProb();
        this.spawn_prob = this.mobProb.getSpawn_prob();
    }


    /**
     * Guarda las probabilidades del mob.
     */
    public void saveProb() {
        // The in-memory value is pushed into the attribute store before saving, so values set with
        // setSpawn_prob persist.
        this.mobProb.setSpawn_prob(this.spawn_prob);
        this.mobProb.saveProb();
    }

    /**
     * Establece las probabilidades del mob.
     *
     * @param prob La probabilidad del mob.
     *
     */
    public final void setSpawn_prob(double prob) {
        this.spawn_prob = prob;
    }


}
