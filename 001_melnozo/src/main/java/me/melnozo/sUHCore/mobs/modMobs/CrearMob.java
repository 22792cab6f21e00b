/*
 * Lets subclasses define custom mob variants of one vanilla entity type, each identified by a
 * scoreboard tag equal to its key name. The constructor registers the instance as a Bukkit
 * listener and in the shared static map, and loads its attribute set and spawn percentage through
 * MobAttributes. On each natural spawn of the matching type, onSpawn rolls the percentage and, on
 * success, claims the entity with initView; summonEntity claims a newly spawned entity directly.
 * Tagged entities then get stats and appearance one tick later, and damage and death events are
 * routed to overridable hooks only for entities that pass isThisEntity.
 */
package me.melnozo.sUHCore.mobs.modMobs;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/*
    Generar mobs mediante esta clase

    Para añadir una entidad con comportamiento personalizado:
    Debe crearse una clase que extienda CrearMob utilizando el constructor CrearMob(EntityType entityType, String keyName)

    Si extendemos la clase CrearMob, se utilizara el método super(EntityType entity, String keyName).
    Ejemplo:
        Mob zombiePersonalizado extiende CrearMob
        En el constructor, se usa: super(EntityType.ZOMBIE, "zombiePersonalizado")
        Solo los zombies que tengan el scoreboardTag "zombiePersonalizado"
        e intenten realizar acción con ellos se les aplicará
        onThisEntityDamaged(zombie, event) y onPlayerDamagedByThisEntity(zombie, player, event)

        zombie.addScoreboardTag(zombiePersonalizado)

    La clase CrearMob implementa listeners y utilizaremos los métodos dentro de ella,
    para gestionar los eventos relacionados con los mobs.

*/
public abstract class CrearMob implements Listener {
    /**
     * Registry of every constructed variant by key name; a second instance with the same key
     * replaces the map entry, while the first instance's listener stays registered.
     */
    public static HashMap<String, CrearMob> mobHashMap = new HashMap<>();
    private final Class<? extends Entity> claseEntidad;
    private final EntityType entityType;
    private final String keyName;
    /**
     * Percentage from 0 to 100 compared in onSpawn; it stays 0, so natural spawns never convert,
     * unless putDefaultAttributes returns a value.
     */
    private double probabilidad;
    private final EntityAttributes entityAttributes;
    /**
     * Left null when putDefaultAttributes returns null; every use is guarded by the
     * entityAttributes null check.
     */
    private MobAttributes mobAttributes;
    private boolean dontDropEquipament;

    /**
     * putDefaultAttributes is called from this super constructor, so a subclass override runs
     * before the subclass's own fields are assigned and must not depend on them.
     */
    public CrearMob(final EntityType entityType, final String keyName) {
        this.entityType = entityType;
        this.claseEntidad = entityType.getEntityClass();
        this.keyName = keyName;
        this.probabilidad = 0;
        // Each instance registers its own handlers, so every spawn, damage and death event reaches
        // every variant, and each handler filters with the entity type or isThisEntity.
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);
        this.entityAttributes = putDefaultAttributes();
        if (entityAttributes != null) {
            this.mobAttributes = new MobAttributes(keyName, entityAttributes);
            this.probabilidad = this.mobAttributes.getSpawn_prob();
        }
        this.dontDropEquipament = false;
        mobHashMap.put(keyName, this);
        FLogger.info("Mob añadido : " + keyName);
    }

    public void setDontDropEquipament(boolean dontDropEquipament) {
        this.dontDropEquipament = dontDropEquipament;
    }

    /**
     * The entity is claimed at once, but its attributes and appearance are applied on the next
     * tick by initView.
     */
    public final Entity summonEntity(Location location) {
        Entity entity = location.getWorld().spawnEntity(location, this.entityType);
        initView(entity);
        return entity;
    }

    public final void setAttributes(Mob mob) {
        if (this.entityAttributes == null) return;
        // requireNonNull throws if this mob type has no such attribute. Max health is set before
        // current health because Bukkit's setHealth rejects values above the current maximum, for
        // example 40 on a mob whose maximum is still 20.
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
        // The three creeper values are read from MobAttributes only for creepers; they exist there
        // only when the attribute JSON has a powered key.
        if (mob instanceof Creeper creeper) {
            creeper.setPowered(mobAttributes.isPowered());
            creeper.setMaxFuseTicks(mobAttributes.getTicks_to_explode());
            creeper.setExplosionRadius(mobAttributes.getExplosion_radius());
        }
    }

    /**
     * Both checks must pass: a tagged entity of another class, or an untagged entity of this
     * class, does not count as this variant.
     */
    public final boolean isThisEntity(final Entity entity) {
        return this.claseEntidad.isInstance(entity) && entity.getScoreboardTags().contains(this.keyName);
    }

    @EventHandler
    public final void onSpawn(final EntitySpawnEvent event) {
        // The roll yields an integer from 0 to 99, so with probabilidad 25 the values 0 to 24 pass
        // (25 in 100); with 0 no spawn converts. The hook runs before initView, so it sees the
        // entity still untagged.
        if (event.getEntity().getType() == this.entityType && (int) (new Random().nextDouble() * 100) < probabilidad) {
            onThisEntitySpawn(event.getEntity(), event);
            initView(event.getEntity());
        }
    }

    @EventHandler
    public final void onDamage(final EntityDamageByEntityEvent event) {
        // Player victims are handled when the attacker is this variant, directly or by an arrow it
        // shot; other victims are handled only when they are this variant, hit directly or by an
        // arrow from a player.
        if (event.getEntity() instanceof Player player) {
            if (isThisEntity(event.getDamager())) {
                onPlayerDamagedByThisEntity(event.getDamager(), player, event);
            } else if (event.getDamager() instanceof Arrow arrow) {
                if (arrow.getShooter() instanceof Entity entity) {
                    if(isThisEntity(entity)) {
                        onPlayerDamagedByThisEntityByArrow(arrow, entity, player, event);
                    }
                }
            }
        } else {
            if (isThisEntity(event.getEntity())) {
                if (event.getDamager() instanceof Player damagingPlayer) {
                    onThisEntityDamagedByPlayer(event.getEntity(), damagingPlayer, event);
                } else if (event.getDamager() instanceof Arrow arrow) {
                    if (arrow.getShooter() instanceof Player shooterPlayer) {
                        onThisEntityDamagedByPlayerByArrow(arrow, event.getEntity(), shooterPlayer, event);
                    }
                }
            }
        }
    }

    @EventHandler
    public final void onEntityDie(final EntityDeathEvent event) {
        // Only deaths from a direct player attack trigger the hooks; arrow kills and every other
        // cause skip both onThisEntityDie and thisEntityDrops.
        if (isThisEntity(event.getEntity()) && event.getDamageSource().getDamageType() == DamageType.PLAYER_ATTACK) {
            onThisEntityDie(event.getEntity(), event.getEntity().getKiller(), event);
            // Receives the event's own drop list, so an override can add or remove items from what
            // the entity drops.
            thisEntityDrops(event.getDrops());
        }
    }

    /**
     * LOWEST priority is called first, so this hook sees the damage before listeners at higher
     * priorities change or cancel it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public final void onEntityDamaged(final EntityDamageEvent event) {
        if (isThisEntity(event.getEntity())) {
            onThisEntityDamaged(event.getEntity(), event);
        }
    }

    /**
     * Returning null disables stats, persistence and natural spawning for the variant; overrides
     * return one of the EntityAttributes defaults.
     */
    protected EntityAttributes putDefaultAttributes() {
        return null;
    }


    /**
     * Called one tick after tagging, after setAttributes, to give the entity its custom look or
     * equipment.
     */
    protected abstract void howThisEntityWouldBe(final Entity entity);

    protected void thisEntityDrops(List<ItemStack> drops) {

    }

    protected void onPlayerDamagedByThisEntity(final Entity entity, final Player player, final EntityDamageByEntityEvent event) {
    }

    protected void onThisEntityDamagedByPlayer(final Entity entity, final Player player, final EntityDamageByEntityEvent event) {
    }

    protected void onThisEntityDamaged(final Entity entity, final EntityDamageEvent event) {
    }

    protected void onPlayerDamagedByThisEntityByArrow(final Arrow arrow, final Entity entity, final Player player, final EntityDamageByEntityEvent event) {
    }

    protected void onThisEntityDamagedByPlayerByArrow(final Arrow arrow, final Entity entity, final Player player, final EntityDamageByEntityEvent event) {
    }

    protected void onThisEntitySpawn(final Entity entity, final EntitySpawnEvent event) {
    }

    protected void onThisEntityDie(final Entity entity, final Player player, final EntityDeathEvent event) {
    }

    /**
     * Claims only entities with no scoreboard tags, so when several variants share a type, the
     * first one to tag an entity owns it and the others leave it alone.
     */
    final void initView(final Entity entity) {
        if (entity.getScoreboardTags().isEmpty()) {
            entity.addScoreboardTag(this.keyName);
            // runTask schedules the body for the next server tick on the main thread, after the
            // current spawn event or summon call has returned.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (entity instanceof Mob mob) {
                        setAttributes(mob);
                    }
                    howThisEntityWouldBe(entity);
                }
            }.runTask(SUHCore.instance);
        }
    }

    public final void saveData() {
        if (entityAttributes != null) mobAttributes.save();
    }

    /**
     * probabilidad holds its own copy of the value, so it must be refreshed after every reload or
     * onSpawn keeps the old percentage.
     */
    public final void loadData() {
        if (entityAttributes != null) {
            mobAttributes.load();
            this.probabilidad = mobAttributes.getSpawn_prob();
        }
    }

    public final double getProbabilidad() {
        return probabilidad;
    }

    public final String getKeyName() {
        return keyName;
    }

    public final EntityType getEntityType() {
        return entityType;
    }

}
