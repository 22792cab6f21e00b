/*
 * Drives a server-side boss whose only world presence is a Bukkit Interaction hitbox; connected
 * clients learn of it through messages keyed by the boss key and the hitbox UUID. The constructor
 * spawns the hitbox, registers the object as its own event listener and records the UUID in
 * BossEntityConfig and livingBosses. When a perception radius is given, it also starts a per-tick
 * AI loop. That loop picks a survival player as target and hands it to a randomly chosen,
 * distance-matched Controller until the controller reports it is done. Subclasses supply
 * animations and override the empty hooks, and killThisEntity undoes the registrations.
 */
package me.melnozo.sUHCore.mobs.bosses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.mobs.bosses.moded.BombaEntity;
import me.melnozo.sUHCore.mobs.bosses.moded.CrystalEntity;
import me.melnozo.sUHCore.mobs.bosses.moded.Gordo;
import me.melnozo.sUHCore.mobs.bosses.moded.JennysMod;
import me.melnozo.sUHCore.mobs.bosses.moded.LombrizEntity;
import me.melnozo.sUHCore.mobs.bosses.moded.LucasEntity;
import me.melnozo.sUHCore.mobs.bosses.moded.SUHPortal;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

@SuppressWarnings("All")
public abstract class FBossEntity implements Listener {

    /**
     * Maps a hitbox UUID to its boss object; the constructor adds the entry as its last step and
     * killThisEntity removes it.
     */
    public static final HashMap<UUID,FBossEntity> livingBosses = new HashMap<>();
    public static final Map<String, Class<? extends FBossEntity>> bossClasses = new HashMap<>();

    public static void initBossesClasses() {
        bossClasses.put("jennys", JennysMod.class);
        bossClasses.put("lombriz",LombrizEntity.class);
        bossClasses.put("suhportal",SUHPortal.class);
        bossClasses.put("bomba", BombaEntity.class);
        bossClasses.put("gordo",Gordo.class);
        bossClasses.put("lucas", LucasEntity.class);
        bossClasses.put("crystal",CrystalEntity.class);
    }


    public static final Map<String, List<String>> bossAnimations = new HashMap<>();

    public static void initBossesAnimations() {
        bossAnimations.put("jennys",JennysMod.ANIMATIONS);
        bossAnimations.put("lombriz",LombrizEntity.ANIMATIONS);
        bossAnimations.put("suhportal",SUHPortal.ANIMATIONS);
        bossAnimations.put("bomba",BombaEntity.ANIMATIONS);
        bossAnimations.put("gordo",Gordo.ANIMATIONS);
        bossAnimations.put("crystal",CrystalEntity.ANIMATIONS);
    }

    public abstract List<String> animations();

    /**
     * The hitbox's UUID is the boss id: it is sent to clients, stored in both registries and
     * compared in every event handler.
     */
    final Interaction entity;

    final String key;
    final Integer maxHealth;

    /**
     * Used as the half-size of the box passed to getNearbyEntities when looking for a target. When
     * it is null no AI loop starts, so health reaching zero never triggers an automatic kill.
     */
    final Integer percepcionRadius;

    final Float width;

    final Float high;

    /**
     * Current health, starting at maxHealth; it changes through entityHealth and the AI loop
     * checks it each tick.
     */
    Integer healt;

    /**
     * Spawn sequence: emerg is played and held, then after ticks game ticks the idle animation
     * loops.
     */
    public static record SpawnAnimation(
            String emerg,
            String idle,
            Long ticks
    ) {}

    /**
     * A subclass returns a non-null record to get a spawn sequence. This runs from the superclass
     * constructor, so an override must not rely on subclass fields.
     */
    protected SpawnAnimation spawnAnimation() {
        return null;
    }

    public FBossEntity(String key, Integer maxHealth, Integer percepcionRadius, Float width, Float high, Location location) {
        this.key = key;
        this.maxHealth = maxHealth;
        this.percepcionRadius = percepcionRadius;
        this.width = width;
        this.high = high;
        this.healt = maxHealth;
        // summonEntity runs onBossSpawn, so that hook also executes before any subclass
        // constructor body or field initializer.
        this.entity = summonEntity(location);
        // Each boss is its own listener, so every interact and damage event reaches every live
        // boss, and the handlers filter by UUID.
        SUHCore.instance.getServer().getPluginManager().registerEvents(this,SUHCore.instance);

        // Records the UUID under the boss key so BossEntityConfig.save can persist it;
        // killThisEntity removes it again.
        if (!BossEntityConfig.bossConfig.containsKey(this.key)) BossEntityConfig.bossConfig.put(this.key, new ArrayList<>());
        BossEntityConfig.bossConfig.get(this.key).add(this.entity.getUniqueId().toString());

        if(spawnAnimation()!=null) {
            playAnimation(spawnAnimation().emerg,"hold");
            // A one-shot delayed task that switches clients from the emerge animation to the idle
            // loop.
            new BukkitRunnable() {
                @Override
                public void run() {
                    playAnimation(spawnAnimation().idle,"loop");
                    cancel();
                    return;
                }
            }.runTaskLater(SUHCore.instance,spawnAnimation().ticks);
        }
        // The scheduler runs the loop later rather than inline, so its first tick sees a fully
        // constructed subclass.
        if(percepcionRadius!=null) initBossIA();
        livingBosses.put(this.entity.getUniqueId(),this);

    }

    private Interaction summonEntity(Location location) {
        // The tags mark the hitbox as a boss and record its key, so the entity can be recognised
        // from its scoreboard tags alone.
        Interaction interaction = location.getWorld().spawn(location,Interaction.class);
        interaction.getScoreboardTags().add("fboss");
        interaction.getScoreboardTags().add("@" + this.key);
        interaction.setInteractionHeight(this.high);
        interaction.setInteractionWidth(this.width);
        // Only players online at this moment receive the spawn message; the client id is the key,
        // an underscore and the UUID.
        Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player,"entity",this.key + "_" + interaction.getUniqueId()));
        onBossSpawn(interaction);
        return interaction;
    }

    public final void playAnimation(String anim, String loopType) {
        // The name must appear in the subclass animations() list; an unknown name is logged and
        // nothing is sent.
        if(!this.animations().contains(anim)) {
            FLogger.warning("Animation not found : " + anim);
            return;
        }
        // The payload is key_uuid_anim_loopType, with loopType values such as hold or loop, as
        // used by the spawn sequence.
        Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player,"playAnimEntity",this.key + "_" + this.entity.getUniqueId() + "_" + anim + "_" + loopType));
    }

    @EventHandler public final void onRightClick(PlayerInteractAtEntityEvent event) {
        // Every boss receives every interact event, so the clicked entity must be this boss's own
        // hitbox.
        if(!(event.getRightClicked() instanceof Interaction interaction)) return;
        if(!interaction.getUniqueId().equals(this.entity.getUniqueId())) return;
        Player player = event.getPlayer();
        // Only the main hand is checked. Right-clicking with a target block in that hand and the
        // "asa" permission removes the boss instead of triggering the interaction hook.
        if(event.getHand()== EquipmentSlot.HAND) {
            ItemStack stack = event.getPlayer().getInventory().getItemInMainHand();
            if(stack.getType()== Material.TARGET && player.hasPermission("asa")) {
                killThisEntity();
                return;
            }
        }
        onBossInteractedByPlayer(interaction,player);
    }

    @EventHandler public final void onAttack(EntityDamageByEntityEvent event) {
        // Two directions are told apart: a player hitting the hitbox calls onBossDamaged, and the
        // hitbox hitting a player calls onBossDamage. Neither branch changes healt or cancels the
        // event; the hooks decide that.
        if((event.getEntity() instanceof Interaction interaction) && interaction.getUniqueId().equals(this.entity.getUniqueId())) {
            if(((event.getDamager()) instanceof Player player)) {
                onBossDamaged(interaction,player);
            }
        } else if((event.getDamager() instanceof Interaction interaction) && interaction.getUniqueId().equals(this.entity.getUniqueId())
                && ((event.getEntity()) instanceof Player player)) {
            onBossDamage(interaction,player);
        }

    }

    /**
     * Called by killThisEntity before the hitbox is removed, so boss is still a valid entity here.
     */
    protected void onBossDeath(Interaction boss) {

    }

    /**
     * Called during construction, right after the hitbox is spawned and tagged and before it is
     * added to either registry.
     */
    protected void onBossSpawn(Interaction boss) {

    }

    protected void onBossInteractedByPlayer(Interaction boss,Player player) {

    }

    protected void onBossDamaged(Interaction boss,Player entity) {

    }

    protected void onBossDamage(Interaction boss,Player entity) {

    }

    /**
     * Called each time the AI loop acquires a target, including when a dropped target is picked
     * again on the same tick.
     */
    protected void onBossTarget(Interaction boss,Player entity) {

    }

    protected Integer secondsToTicks(Double seconds) {
        // The game runs 20 ticks per second and the cast truncates, e.g. 1.26 s gives 25.2, which
        // becomes 25 ticks.
        return (int) (seconds*20);
    }

    /**
     * A controller applies when the target distance lies in the inclusive range from min to max,
     * in blocks.
     */
    public static record ControllerRecord(Controller controller, int min,int max) {}

    public @FunctionalInterface static interface Controller {
        /**
         * Called once per tick while it is the active controller. Returning true ends the attack
         * and clears the target; false keeps it running. livedTime is the boss tick counter.
         */
        public abstract boolean run(Interaction boss, Player entity,Integer livedTime);
    }

    protected  List<ControllerRecord> controllers = new ArrayList<>();

    public final void addController(Controller controller,int min,int max) {
        this.controllers.add(new ControllerRecord(controller,min,max));
    }

    public final void damagePlayer(LivingEntity entity,double damage) {
        // The damage source names the hitbox as the direct entity and places the damage at the
        // victim's location.
        entity.damage(damage,DamageSource.builder(DamageType.MOB_ATTACK).withDirectEntity(this.entity).withDamageLocation(entity.getLocation()).build());
    }

    public final void entityHealth(int value) {
        // Negative values damage and positive values heal, but only the upper bound is clamped,
        // e.g. 95 of 100 plus 20 becomes 100. The AI loop acts on a value at or below zero on its
        // next tick.
        this.healt+=value;
        if(this.healt> maxHealth) {
            this.healt = maxHealth;
        }
    }

    public final void killThisEntity() {
        // Unregisters the handlers first, then tells clients and clears both registries. The hook
        // runs while the hitbox still exists. Removing the hitbox last makes isDead true, which
        // stops the AI loop on its next tick.
        HandlerList.unregisterAll(this);
        Bukkit.getOnlinePlayers().forEach(player -> ClientUtils.sendDataToClient(player,"killEntity",this.key + "_" + this.entity.getUniqueId()));
        BossEntityConfig.bossConfig.get(this.key).remove(this.entity.getUniqueId().toString());
        livingBosses.remove(this.entity.getUniqueId());
        onBossDeath(this.entity);
        this.entity.remove();
    }

    /**
     * Counts ticks since the AI loop started and serves as the clock for the warm-up and the
     * target timeout.
     */
    Integer currentLivedTime = 0;

    record TargetEntity(Player entity,Integer time) {}
    /**
     * Holds the target and the tick it was acquired, which drives the 100-tick timeout.
     */
    TargetEntity target = null;
    /**
     * Becomes true once a controller starts running on the target; while it is true the timeout no
     * longer applies.
     */
    Boolean isTargeting = false;

    public void initBossIA() {
        new BukkitRunnable() {

            // The controller chosen for the current target, held inside the task itself.
            Controller currentController = null;

            @Override
            public void run() {
                FBossEntity.this.currentLivedTime++;
                // The first 50 ticks, 2.5 seconds at 20 ticks per second, are skipped entirely,
                // including the health check.
                if(FBossEntity.this.currentLivedTime<=50) return;

                if(healt<=0) {
                    cancel();
                    killThisEntity();
                    return;
                }
                // If the hitbox was removed by other means, this path only stops the loop;
                // killThisEntity is not called.
                if(entity.isDead()) {
                    cancel();
                    return;
                }

                if(target!=null) {
                    // A target that no controller has engaged is dropped 100 ticks after it was
                    // acquired, e.g. acquired at tick 60, dropped at tick 160. The block at the
                    // end of run may then pick a new target in the same tick.
                    if((!isTargeting) && (target.time+100) <= FBossEntity.this.currentLivedTime) {
                        target = null; // ! Pierde el interés en el jugador
                    } else {
                        if(currentController!=null) {
                            isTargeting = true;
                            // A controller starts on the tick after it was picked, since picking
                            // and running happen in different branches.
                            if(currentController.run(entity,target.entity,FBossEntity.this.currentLivedTime)) {
                                currentController = null;
                                target = null;
                                isTargeting = false;
                            };
                        } else {
                            // With no controllers, a target is kept until its timeout and nothing
                            // else happens.
                            if(controllers.isEmpty()) return;
                            double distance = entity.getLocation().distance(target.entity.getLocation());
                            FLogger.info("distancia " + String.valueOf(distance));
                            List<Controller> candidatos = new ArrayList<>();

                            for(ControllerRecord controller : controllers) {
                                // Filters controllers by range, e.g. a distance of 7.3 against the
                                // ranges 0-5, 5-10 and 3-12 keeps the last two, and one is then
                                // picked uniformly. If none matches, the boss retries on the next
                                // tick.
                                if(controller.min<=distance&&distance<=controller.max) {
                                    candidatos.add(controller.controller);
                                }
                            }
                            if(!candidatos.isEmpty()) {
                                int random = ThreadLocalRandom.current().nextInt(candidatos.size());
                                currentController = candidatos.get(random);
                            }
                        }
                    }
                }

                // This is also reached on the tick a target was dropped or a controller finished,
                // so a new target can be taken at once.
                if(target==null) {
                    List<Entity> entities = entity.getNearbyEntities(percepcionRadius,percepcionRadius,percepcionRadius);
                    // Takes the first survival-mode player in the order getNearbyEntities returns,
                    // which is not necessarily the nearest; players in any other game mode are
                    // ignored.
                    Entity player =  entities.stream().filter(e -> (e instanceof Player p && p.getGameMode()== GameMode.SURVIVAL)).findFirst().orElse(null);
                    if(player==null) return;
                    target = new TargetEntity((Player) player,FBossEntity.this.currentLivedTime);
                    onBossTarget(FBossEntity.this.entity,target.entity);
                }

            }

        }.runTaskTimer(SUHCore.instance,0, 1);

    }


    Integer distance(Location pos, Location entity) {
        // Straight-line distance truncated to whole blocks, e.g. 3.9 becomes 3.
        return (int) Math.sqrt(Math.pow(pos.getX() - entity.getX(), 2) + Math.pow(pos.getY() - entity.getY(), 2) + Math.pow(pos.getZ() - entity.getZ(), 2));
    }

    protected final Location getLookLocation(Location base, double distance) {
        Location origin = base.clone();
        // Gives the point distance blocks ahead along base's yaw and pitch; base is left unchanged
        // because it is cloned.
        Vector dir = origin.getDirection().normalize().multiply(distance);
        return origin.clone().add(dir);
    }

    protected final Location ubicacionEntity(Entity entity) {
        Block block = entity.getLocation().getBlock();
        // Walks down while the block is plain AIR and above the world floor, so water or any other
        // non-AIR material stops the walk.
        while (block.getType() == Material.AIR && block.getY() > entity.getWorld().getMinHeight()) {
            block = block.getRelative(BlockFace.DOWN);
        }
        // Returns the centre of the top face of the block found, e.g. an entity at y 70.3 over
        // ground at y 64 gives y 65.
        return block.getLocation().add(0.5, 1.0, 0.5);
    }


    protected final void lookAtTarget(Entity entity, Entity target) {
        Location entityLoc = entity.getLocation();
        Location targetLoc = target.getLocation();

        double dx = targetLoc.getX() - entityLoc.getX();
        double dz = targetLoc.getZ() - entityLoc.getZ();

        // Uses Minecraft's yaw convention: a target due east (dx 1, dz 0) gives atan2(-1, 0) = -90
        // degrees, and one due south (positive dz) gives 0.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));

        Location teleportLocation = entityLoc.clone();
        teleportLocation.setYaw(yaw);
        // Pitch is reset so the entity faces level.
        teleportLocation.setPitch(0);

        entity.teleport(teleportLocation);
    }

    /**
     * Restores the width and height given to the constructor, undoing putEntitySize.
     */
    public void putDefautlEntitySize() {
        this.entity.setInteractionHeight(this.high);
        this.entity.setInteractionWidth(this.width);
    }

    /**
     * This takes whole-number sizes, while the constructor accepts fractional ones.
     */
    public final void putEntitySize(int width, int high) {
        this.entity.setInteractionHeight(high);
        this.entity.setInteractionWidth(width);
    }

    public Interaction getEntity() {
        return entity;
    }

    public String getKey() {
        return key;
    }
}
