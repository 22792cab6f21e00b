/*
 * Base for custom mob variants. Each instance registers itself as a Bukkit listener and in a
 * static registry, marks the entities it claims with its key as a scoreboard tag, and routes
 * spawn, damage and death events for tagged entities to overridable hooks. An entity becomes a
 * variant either through summonEntity or by a random roll when a vanilla entity of the configured
 * type spawns. Both paths go through initView, which tags the entity and, one tick later, applies
 * the configured attributes and the subclass's look. Attribute values and spawn chance come from
 * MobAttributes only when putDefaultAttributes returns non-null.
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

public abstract class CrearMob implements Listener {


    /**
     * Registry of all variants by key name; a second variant built with the same key replaces the
     * first entry here.
     */
    public static HashMap<String, CrearMob> mobHashMap = new HashMap<>();


    private final Class<? extends Entity> claseEntidad;
    private final EntityType entityType;
    private final String keyName;
    /**
     * Spawn chance in percent, compared in onSpawn against a roll of 0..99; it stays 0 when no
     * default attributes are given, so natural spawns are then never converted.
     */
    private double probabilidad;
    private final EntityAttributes entityAttributes;
    /**
     * Only set when putDefaultAttributes returned non-null; every use is guarded by the
     * entityAttributes null check.
     */
    private MobAttributes mobAttributes;
    private boolean dontDropEquipament;

    public CrearMob(EntityType entityType, String keyName) {
        this.entityType = entityType;
        this.claseEntidad = entityType.getEntityClass();
        this.keyName = keyName;
        this.probabilidad = 0;
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);
        // putDefaultAttributes runs inside this constructor, before the subclass constructor body,
        // so an override must not rely on fields the subclass sets in its own constructor.
        entityAttributes = putDefaultAttributes();
        if(entityAttributes != null)
        {
            mobAttributes = new MobAttributes(keyName, entityAttributes);
            probabilidad = mobAttributes.getSpawn_prob();
        }
        dontDropEquipament = false;
        mobHashMap.put(keyName, this);
        FLogger.info("Mob añadido : " + keyName);
    }



    public void setDontDropEquipament(boolean dontDropEquipament) {
        this.dontDropEquipament = dontDropEquipament;
    }



    //LLamar al crear la instancia del mob
    public final Entity summonEntity(Location location) {
        // spawnEntity fires EntitySpawnEvent, so onSpawn of this or another variant of the same
        // type may already have tagged the entity; initView's empty-tag check then makes this
        // second call do nothing.
        Entity entity = location.getWorld().spawnEntity(location, entityType);
        initView(entity);
        return entity;
    }

    public final void setAttributes(Mob mob) {
        if(this.entityAttributes == null) return;
        // Max health is raised before current health is set, so the new health lies within the new
        // maximum. Each requireNonNull throws NullPointerException if this mob type lacks that
        // attribute.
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
        // Creeper-only settings; for other mob types these config values are ignored.
        if (mob instanceof Creeper creeper) {
            creeper.setPowered(this.mobAttributes.isPowered());
            creeper.setMaxFuseTicks(this.mobAttributes.getTicks_to_explode());
            creeper.setExplosionRadius(this.mobAttributes.getExplosion_radius());
        }
    }
    public final boolean isThisEntity(Entity entity) {
        // Membership is decided only by the scoreboard tag that initView adds, not by entity type.
        return (entity.getScoreboardTags().contains(keyName));
    }


    @EventHandler
    public final void onSpawn(EntitySpawnEvent event) {
        if (event.getEntity().getType() == entityType) {
            // The roll is an integer 0..99: with probabilidad 25, rolls 0..24 pass (25%); 0 never
            // passes and 100 or more always does. The spawn hook runs before initView, so it sees
            // the entity untagged.
            if ((int)(new Random().nextDouble() * 100) < probabilidad) {
                onThisEntitySpawn(event.getEntity(), event);
                initView(event.getEntity());
            }
        }
    }

    @EventHandler
    public final void onDamage(EntityDamageByEntityEvent event) {
        // If a player is damage
        if (event.getEntity() instanceof Player player) {
            if (isThisEntity(event.getDamager())) {
                onPlayerDamagedByThisEntity(event.getDamager(), player, event);
            }
            else if (event.getDamager() instanceof Arrow arrow) {
                if (arrow.getShooter() instanceof Entity e && isThisEntity(e)) {
                    onPlayerDamagedByThisEntityByArrow(arrow, e, player, event);
                }
            }
        }
        else if (isThisEntity(event.getEntity())) {
            if (event.getDamager() instanceof Player p) {
                onThisEntityDamagedByPlayer(event.getEntity(), p, event);
            }
            else if (event.getDamager() instanceof Arrow arrow) {
                if (arrow.getShooter() instanceof Player p) {
                    onThisEntityDamagedByPlayerByArrow(arrow, event.getEntity(), p, event);
                }
            }
        }
    }

    @EventHandler
    public final void onEntityDie(EntityDeathEvent event) {
        if (isThisEntity(event.getEntity())) {
            // Hook and drops run only for PLAYER_ATTACK deaths; an arrow or environmental death
            // skips both. thisEntityDrops gets the event's own drop list, so changing it changes
            // what drops.
            if (event.getDamageSource().getDamageType() == DamageType.PLAYER_ATTACK) {
                onThisEntityDie(event.getEntity(), event.getEntity().getKiller(), event);
                thisEntityDrops(event.getDrops());
            }
        }
    }

    /**
     * LOWEST priority makes this hook run before handlers of higher priority, so later listeners
     * see any changes it makes to the event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public final void onEntityDamaged(EntityDamageEvent event) {
        if (isThisEntity(event.getEntity())) {
            onThisEntityDamaged(event.getEntity(), event);
        }
    }

    /**
     * Returning non-null enables config-backed attributes and spawn chance; the default null
     * leaves the mob with vanilla attributes and never converted on natural spawn.
     */
    protected EntityAttributes putDefaultAttributes() {
        return null;
    }
    protected void thisEntityDrops(List<ItemStack> drops) {

    }
    /**
     * Required look setup, run one tick after tagging and after setAttributes.
     */
    protected abstract void howThisEntityWouldBe(Entity entity);
    protected void onPlayerDamagedByThisEntity(Entity entityThatAttacks, Player playerAttacked, EntityDamageByEntityEvent event) {

    }
    protected void onThisEntityDamagedByPlayer(Entity entityAttacked, Player playerThatAttacks, EntityDamageByEntityEvent event) {

    }
    protected void onThisEntityDamaged(Entity entity, EntityDamageEvent event) {

    }
    protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, Entity entityThatAttacks, Player playerAttacked, EntityDamageByEntityEvent event) {

    }
    protected void onThisEntityDamagedByPlayerByArrow(Arrow arrow, Entity entityAttacked, Player shooter, EntityDamageByEntityEvent event) {

    }
    protected void onThisEntitySpawn(Entity entity, EntitySpawnEvent event) {

    }
    protected void onThisEntityDie(Entity entity, Player killer, EntityDeathEvent event) {

    }


    final void initView(Entity entity) {
        // Only untagged entities are claimed, so an entity already tagged by any variant or by
        // anything else is left as is, and repeated calls are harmless.
        if (entity.getScoreboardTags().isEmpty()) {
            entity.addScoreboardTag(keyName);
            // Attributes and look are deferred to the next tick, after the spawn event and the
            // spawn call have returned.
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
        // Saving and reloading apply only to variants with default attributes; loadData also
        // refreshes the spawn chance from the reloaded values.
        if(entityAttributes != null) mobAttributes.save();
    }

    public final void loadData() {
        if(entityAttributes != null) {
            mobAttributes.load();
            probabilidad = mobAttributes.getSpawn_prob();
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
