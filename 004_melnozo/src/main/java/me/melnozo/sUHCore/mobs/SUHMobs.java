/*
 * Holds a registry of custom server entities: each constant wraps one FEntity object, built inline
 * as an anonymous subclass, that pairs a Bukkit entity class and a string id with overrides. The
 * overrides set how a spawned entity looks and how it reacts to damage, targeting, deaths or right
 * clicks. Mobs extend FMonster or FLivingEntities, armor stands extend FStandEntity, and
 * interaction entities extend FInteraction and also name their animations. Each overridden hook
 * receives the entity and the Bukkit event that triggered it. saveData and loadData pass
 * persistence on to the wrapped object according to its base type.
 */
package me.melnozo.sUHCore.mobs;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.animaciones.SUHAnim;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.mobs.bosses.moded.CrystalEntity;
import me.melnozo.sUHCore.mobs.bosses.moded.Gordo;
import me.melnozo.sUHCore.mobs.bosses.moded.JennysMod;
import me.melnozo.sUHCore.mobs.bosses.moded.LucasEntity;
import me.melnozo.sUHCore.mobs.bosses.moded.SUHPortal;
import me.melnozo.sUHCore.mobs.modMobs.EntityAttributes;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FEntity;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FInteraction;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FLivingEntities;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FMonster;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FStandEntity;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialAbilities;
import me.melnozo.sUHCore.muertes.Revivir;
import me.melnozo.sUHCore.muertes.interfaz.RevivirIntefaz;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.specialEvents.EncadenadoMap;
import me.melnozo.sUHCore.utils.OffTopic;

import net.kyori.adventure.key.Key;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

/**
 * Constants are also looked up by name at runtime (ZOMBIE_DIVIDER calls valueOf on its own name),
 * so renaming a constant can break that lookup.
 */
public enum SUHMobs {

    LOBO_SANGRIENTO(new FMonster<Wolf>(Wolf.class, "loboSangriento", null) {
        @Override
        public void initViewMonster(Wolf entity) {
            entity.setCustomNameVisible(true);
            entity.setCustomName("Lobo Sangriento");
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Wolf entity, Player player, EntityDamageByEntityEvent event) {
            // Poison with amplifier 2 (level III) lasts 100 ticks, about 5 seconds at 20 ticks per
            // second, and shows no particles; each hit on a player applies it again.
            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 2, false, false));
        }
    }),

    KCAFETERO(new FLivingEntities<Rabbit>(Rabbit.class, "kcafetero") {
        @Override
        protected void initViewPeaceful(Rabbit entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.STICK));

            // A fall damage multiplier of 0 means the rabbit takes no fall damage, and a knockback
            // resistance of 0 leaves it fully open to knockback.
            entity.getAttribute(Attribute.FALL_DAMAGE_MULTIPLIER).setBaseValue(0.0);
            entity.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(0.0);
        }

        @Override
        protected void onThisEntityDamaged(Rabbit entity, EntityDamageEvent event) {
            // Every time the rabbit is damaged it gets Speed III and Jump Boost II for 5 seconds,
            // and a fresh hit applies them again.
            entity.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 2, false, false));
            entity.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 100, 1, false, false));
        }

        @Override
        protected void thisEntityDrops(List<ItemStack> drops) {
            // The vanilla drops are cleared first, so the rabbit drops only the
            // SUHItems.COMIDA_CAFE stack.
            drops.clear();
            drops.add(SUHItems.COMIDA_CAFE.getItemStack());
        }
    }),


    ZOMBIE_SCRAMBLE(new FMonster<Zombie>(Zombie.class, "zombieScramble", EntityAttributes.ZOMBIE) {
        @Override
        public void initViewMonster(Zombie entity) {
            entity.getEquipment().setHelmet(getItemstackWhitItemModel(Material.STICK, "rubik"));
            entity.setCustomName("Zombie Scramble");
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Zombie entity, Player player, EntityDamageByEntityEvent event) {
            // The zombie works once: on its first hit on a player it spawns smoke at its own
            // position, removes itself and then runs the scramble ability on that player, passing
            // its own reference along.
            particleToEntity(entity, Particle.CAMPFIRE_COSY_SMOKE);
            entity.remove();
            SpecialAbilities.ABILITY_SCRAMBLE_TO_PLAYER.getSpecialClass().doThis(player, entity);
        }
    }),

    ZOMBIE_THROWER(new FMonster<Zombie>(Zombie.class, "zombieThrower", EntityAttributes.ZOMBIE) {
        @Override
        public void initViewMonster(Zombie entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.IRON_BARS));
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Zombie entity, Player player, EntityDamageByEntityEvent event) {
            // ABILITY_EMPUJAR runs on every hit this zombie lands, with the player and the zombie
            // as arguments.
            SpecialAbilities.ABILITY_EMPUJAR.getSpecialClass().doThis(player, entity);
        }
    }),

    ZOMBIE_DIVIDER(new FMonster<Zombie>(Zombie.class, "zombieDivider", EntityAttributes.ZOMBIE) {
        @Override
        public void initViewMonster(Zombie entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.SLIME_BALL));
        }

        @Override
        protected void onThisEntityDamagedByPlayerByArrow(Arrow arrow, Zombie entity, Player player, EntityDamageByEntityEvent event) {
            // Arrow hits from a player go to the melee handler, so both kinds of hit share the
            // same splitting rules.
            onThisEntityDamagedByPlayer(entity, player, event);
        }

        @Override
        protected void onThisEntityDamagedByPlayer(Zombie entity, Player player, EntityDamageByEntityEvent event) {
            // Worked case: the original zombie has no tags, so it is tagged "divided" and spawns
            // two children tagged "nodi" but not "divided". Each child can therefore split once
            // more. Its own children also get "divided" because their parent has "nodi", so they
            // never split. One original yields at most 2 + 4 extra zombies. None of them is
            // removed when it splits.
            if(entity.getScoreboardTags().contains("divided")) return;
            //con esto evitaremos que se divida mas de una vez.

            entity.getScoreboardTags().add("divided");
            // Both values are read from the parent's current attribute values. With a base scale
            // of 1.0 and no modifiers, children get scale 0.85 and grandchildren 0.7225, while
            // movement speed grows by ×1.2 and then ×1.44.
            double scale = entity.getAttribute(Attribute.SCALE).getValue() * 0.85;
            double speed = entity.getAttribute(Attribute.MOVEMENT_SPEED).getValue() * 1.2;

            for (int i = 0; i < 2; i++) {
                // The summoned entity is cast to Zombie, and the constant is looked up by its name
                // string, which must match ZOMBIE_DIVIDER exactly or valueOf throws
                // IllegalArgumentException.
                Zombie zombie = (Zombie) SUHMobs.valueOf("ZOMBIE_DIVIDER").getfEntity().summonEntity(entity.getLocation());
                zombie.getScoreboardTags().add("nodi");
                zombie.getEquipment().setHelmet(getInvibleHelmet(Material.SLIME_BALL));

                // The tag on the parent, not on the child, decides whether the child may still
                // split; see the worked case above.
                if(entity.getScoreboardTags().contains("nodi")) zombie.getScoreboardTags().add("divided");

                // Scale and speed are written as base values one tick after the spawn, not
                // straight away.
                Bukkit.getScheduler().runTaskLater(SUHCore.instance, () -> {
                    zombie.getAttribute(Attribute.SCALE).setBaseValue(scale);
                    zombie.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(speed);
                }, 1L);
            }
        }
    }),

    ZOMBIE_INFECTADO(new FMonster<Zombie>(Zombie.class, "zombieInfectado", EntityAttributes.ZOMBIE) {
        @Override
        public void initViewMonster(Zombie entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.APPLE));
        }

    }),


    ZOMBIE_PLEBE(new FMonster<Zombie>(Zombie.class, "zombiePlebe", EntityAttributes.ZOMBIE) {
        @Override
        public void initViewMonster(Zombie entity) {
            entity.getScoreboardTags().add("ntp");
            entity.setBaby();
        }

    }),


    SKELETON_COBWEB(new FMonster<Skeleton>(Skeleton.class, "skeletonCobweb", EntityAttributes.SKELETON) {
        @Override
        public void initViewMonster(Skeleton entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.COBWEB));
            entity.setCustomName("Skeleton Cobweb");
        }

        @Override
        protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, Skeleton entity, Player player, EntityDamageByEntityEvent event) {
            // The block at the player's feet is replaced by cobweb on each arrow hit, whatever
            // block was there.
            player.getLocation().getBlock().setType(Material.COBWEB);
        }

    }),


    SKELETON_TP(new FMonster<Skeleton>(Skeleton.class, "skeletonTpwa", EntityAttributes.SKELETON) {
        @Override
        public void initViewMonster(Skeleton entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.END_STONE));
            entity.setCustomName("Skeleton TP");
        }

        @Override
        protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, Skeleton entity, Player player, EntityDamageByEntityEvent event) {
            // Each arrow hit on a player runs ABILITY_SWITCH_LOCATION with that player and this
            // skeleton.
            SpecialAbilities.ABILITY_SWITCH_LOCATION.getSpecialClass().doThis(player, entity);
        }
    }),

    SKELETON_RAYO(new FMonster<Skeleton>(Skeleton.class, "skeletonrayo", EntityAttributes.SKELETON) {
        @Override
        public void initViewMonster(Skeleton entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.SLIME_BALL));
            entity.setCustomNameVisible(true);
            entity.setCustomName("Skeleton Rayo");
        }

        @Override
        protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, Skeleton entity, Player player, EntityDamageByEntityEvent event) {
            // Each arrow hit spawns a lightning strike entity at the player's position.
            player.getWorld().spawn(player.getLocation(), LightningStrike.class);
        }
    }),


    CREEPER_SCRAMBLE(new FMonster<Creeper>(Creeper.class, "creeperScramble", EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.SLIME_BALL));
        }

        // The map lives in the single wrapper object, so all CREEPER_SCRAMBLE creepers share one
        // timer per player UUID.
        private final Map<UUID, BukkitRunnable> scramblePlayers = new HashMap<>();

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
            // The task clears the map entry and sends "scrambled" 0 to the client when it runs.
            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    scramblePlayers.remove(player.getUniqueId());
                    ClientUtils.sendDataToClient(player, "scrambled", 0);
                }
            };
            // A pending reset is cancelled before a new one is scheduled. Example: a hit at tick 0
            // schedules the reset for tick 140; a second hit at tick 100 cancels it and schedules
            // one for tick 240, so the effect lasts 7 seconds after the latest hit.
            if(scramblePlayers.containsKey(player.getUniqueId())) scramblePlayers.get(player.getUniqueId()).cancel();

            ClientUtils.sendDataToClient(player, "scrambled", 1);
            task.runTaskLater(SUHCore.instance, 140L);
            scramblePlayers.put(player.getUniqueId(), task);
        }
    }),


    CREEPER_TNT(new FMonster<Creeper>(Creeper.class, "creeper_tnt", EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.TNT));
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
            // This uses the playSound overload that takes a string, so "entity.tin" has to exist
            // as a sound id on the client.
            player.playSound(player, "entity.tin", 1.0f, 1.0f);
        }

    }),


    CREEPER_BOMBA(new FMonster<Creeper>(Creeper.class, "creeperBomba", EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            // The paper helmet is a plain stack, unlike the getInvibleHelmet stacks used by most
            // other mobs.
            entity.getEquipment().setHelmet(new ItemStack(Material.PAPER));
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
            // Each hit passes the player to EncadenadoMap.addUser.
            EncadenadoMap.addUser(player);
        }
    }),

    CREEPER_FLASH(new FMonster<Creeper>(Creeper.class, "creeper_flash", EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            entity.getEquipment().setHelmet(new ItemStack(Material.STICK));
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
            // Each hit sends "flashed" 1 to the client and plays the "entity.tin" sound; no reset
            // to 0 is scheduled here.
            ClientUtils.sendDataToClient(player, "flashed", 1);
            player.playSound(player, "entity.tin", 1.0f, 1.0f);
        }
    }),

    CREEPER_JOBJOB(new FMonster<Creeper>(Creeper.class, "creeper_jobjob", EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            entity.getEquipment().setHelmet(new ItemStack(Material.WOODEN_SHOVEL));
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
            // Each hit sends the JOBJOB animation to the player's client through
            // CLIENTsendAnimation, with false as the second argument.
            SUHAnim.JOBJOB.getAnim().CLIENTsendAnimation(player, false);
        }
    }),


    SPIDER_THROW_COBWEB(new FMonster<Spider>(Spider.class, "spider_throw_cobweb", EntityAttributes.SPIEDER) {
        @Override
        public void initViewMonster(Spider entity) {

        }

        @Override
        public void onThisEntityTargetPlayer(Spider entity, Player player, EntityTargetLivingEntityEvent event) {
            // The snowball leaves one block above the spider's eyes and aims 1.5 blocks above the
            // player's feet. OffTopic.calculateBallisticVelocity works out the launch vector from
            // the gravity and flight time values given here.
            Location from = entity.getEyeLocation().add(0, 1, 0);
            Location to = player.getLocation().add(0, 1.5, 0);
            double gravity = 0.03;
            double flightTime = 1.0;
            Vector velocity = OffTopic.calculateBallisticVelocity(from, to, gravity, flightTime);

            // A snowball is fired on each targeting event, not on a timer. The launch velocity is
            // replaced by the computed vector, and the spider is set as shooter so hits count as
            // its own.
            Snowball snowball = entity.launchProjectile(Snowball.class);
            snowball.setShooter(entity);
            snowball.setVelocity(velocity);

        }
    }),


    PHANTOM_TEST(new FMonster<Phantom>(Phantom.class, "phantom_test", null) {
        @Override
        public void initViewMonster(Phantom entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.STICK));
        }
    }),

    BLOOD_BAT(new FLivingEntities<Bat>(Bat.class, "blood_bat") {

        @Override
        protected void initViewPeaceful(Bat entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.STICK));
        }

        @Override
        protected void thisEntityDrops(List<ItemStack> drops) {
            // The vanilla drops are cleared, so the bat drops only the UTILS_BOLSA_SANGRE stack.
            drops.clear();
            drops.add(SUHItems.UTILS_BOLSA_SANGRE.getItemStack());
        }

    }),

    ORE_TITANIUM(new FLivingEntities<Zombie>(Zombie.class, "ore_titanium") {
        @Override
        protected void initViewPeaceful(Zombie entity) {
            // The zombie has no AI, makes no sound and is invisible, so the ore item worn as a
            // helmet is the only part that shows.
            entity.setAI(false);
            entity.setSilent(true);
            entity.setInvisible(true);
            entity.setBaby();
            
            Location location = entity.getLocation();
            // Setting the pitch to 0 and teleporting in place makes the entity face level.
            location.setPitch(0.0f);
            entity.teleport(location);

            entity.getEquipment().setHelmet(SUHItems.ORE_TITANIUM.getItemStack());

            // Halves the size; requireNonNull throws if the entity has no scale attribute.
            Objects.requireNonNull(entity.getAttribute(Attribute.SCALE)).setBaseValue(0.5);
        }

        @Override
        protected void onThisEntityDamaged(Zombie entity, EntityDamageEvent event) {
            // All damage is cancelled by default, so nothing but the player rule below can break
            // the ore.
            event.setCancelled(true);
        }

        @Override
        protected void onThisEntityDamagedByPlayer(Zombie entity, Player player, EntityDamageByEntityEvent event) {
            // The cancel flag is set both ways, so whichever hook writes last decides. A player
            // holding exactly a diamond pickaxe in the main hand gets through, while any other
            // item, a netherite pickaxe included, is blocked.
            if(player.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE) {
                event.setCancelled(false);
            } else {
                event.setCancelled(true);
            }
        }
    }),

    MISIONATTRIL(new FStandEntity("misionattril") {
        @Override
        protected void initViewStand(ArmorStand entity) {
            // The stand is shown only through its name tag and helmet model: it is invisible,
            // takes no gravity, is invulnerable and is scaled to 1.6.
            entity.setCustomName("Mision Attr");
            entity.setCustomNameVisible(true);
            entity.setGravity(false);
            entity.setBasePlate(false);
            entity.setArms(false);
            entity.setVisible(false);
            entity.setInvulnerable(true);
            entity.getAttribute(Attribute.SCALE).setBaseValue(1.6);

            entity.getEquipment().setHelmet(SUHItems.MISION_STAND.getItemStack());
        }


        @Override
        protected void onRightClickAtEntityEvent(Player player, ArmorStand entity, PlayerInteractAtEntityEvent event) {
            // A right click only sends the player a short chat message.
            player.sendMessage("dado");
        }
    }),

    BASTARDO(new FInteraction("bastardon", "gordo1", 2.5F, 3.0F) {
        @Override
        public void onRightClickAtEntityEvent(@NotNull Player player, Interaction rightClicked, PlayerInteractAtEntityEvent event) {
            // playAnimation can return null, and then no timed steps are queued.
            PlayingAnimation animation = playAnimation("infart", rightClicked, "hold");
            if (animation == null)
                return;
            // The sequence runs as a chain of delays, speech lines to nearby players and animation
            // switches, and it is closed with end().
            animation.delay(20)
                    .speakToNearesPlayers("!!ahhh¡¡¡")
                    .delay(50)
                    .speakToNearesPlayers("Que puto susto")
                    .then(100, "hold", "idle")
                    .addDelay(20)
                    .speakToNearesPlayers("Bien, mira mi polla, es rica no?")
                    .then(0, "hold", "drop")
                    .then(74, "loop", "idle")
                    .end();
        }

        @Override
        public List<String> animations() {
            // The animation names come from Gordo.ANIMATIONS.
            return Gordo.ANIMATIONS;
        }
    }),

    LUCAS(new FInteraction("luquitas", "lucas", 2.5F, 3.0F) {

        @Override
        public void onRightClickAtEntityEvent(@NotNull Player player, Interaction rightClicked, PlayerInteractAtEntityEvent event) {

        }

        @Override
        public List<String> animations() {
            // The animation names come from LucasEntity.ANIMATIONS.
            return LucasEntity.ANIMATIONS;
        }
    }),

    CRISTAL(new FInteraction("cristalBack", "cristal", 2.0F, 4.0F) {
        @Override
        public void onRightClickAtEntityEvent(@NotNull Player player, Interaction rightClicked, PlayerInteractAtEntityEvent event) {
            // Both revive calls run for any player who right-clicks, first by UUID and then with
            // the player object; nothing here checks the player's state.
            Revivir.revivirNoConectado(player.getUniqueId());
            Revivir.revivir(player);
        }

        @Override
        public List<String> animations() {
            // The animation names come from CrystalEntity.ANIMATIONS.
            return CrystalEntity.ANIMATIONS;
        }
    }),

    SUH_MISIONES(new FInteraction("suhmisiones", "suhmision", 2.0F, 3.0F) {
        @Override
        public void onRightClickAtEntityEvent(@NotNull Player player, Interaction rightClicked, PlayerInteractAtEntityEvent event) {

        }

        @Override
        public List<String> animations() {
            // This entity lists its two animation names inline instead of using a shared constant.
            return List.of("idle", "redeem");
        }
    }),

    JENNYSTATUE(new FInteraction("estatuaJennys", "jennys", 1.0F, 2.0F) {
        @Override
        public void onRightClickAtEntityEvent(@NotNull Player player, Interaction rightClicked, PlayerInteractAtEntityEvent event) {

            // A null return skips the rest. Otherwise the greeting is spoken, the model switches
            // to looping "waveidle" and a second line follows after a delay.
            PlayingAnimation animation = playAnimation("wave", rightClicked, "hold");
            if (animation == null)
                return;
            animation.speakToNearesPlayers("Holaa, que tal *guiño*")
                    .then(80, "loop", "waveidle")
                    .addDelay(40)
                    .speakToNearesPlayers("cual hay!")
                    .end();
        }

        @Override
        public List<String> animations() {
            // The animation names come from JennysMod.ANIMATIONS.
            return JennysMod.ANIMATIONS;
        }
    }),

    SUH_PORTAL(new FInteraction("suhPortal", "suhportal", 10.0F, 8.0F) {
        @Override
        public void onRightClickAtEntityEvent(@NotNull Player player, Interaction rightClicked, PlayerInteractAtEntityEvent event) {
            // A new RevivirIntefaz is built for the clicking player and the clicked entity, and
            // the reference is not kept.
            new RevivirIntefaz(player, rightClicked);
        }

        @Override
        public List<String> animations() {
            // The animation names come from SUHPortal.ANIMATIONS.
            return SUHPortal.ANIMATIONS;
        }
    }),

    PORTAL_MINIGAMES(new FStandEntity("minigames") {
        @Override
        protected void initViewStand(ArmorStand entity) {
            entity.setSmall(true);
            // The stand is marked small but then scaled to 20 times its base size. The minigames
            // zone model is displayed at that size.
            entity.getAttribute(Attribute.SCALE).setBaseValue(20);

            ItemStack stack = new ItemStack(Material.STICK);
            // Paper's item model data component makes the stick render with the
            // suhcore:minigames_zone model.
            stack.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "minigames_zone"));


            entity.getEquipment().setHelmet(stack);
        }
    }),


    /**
     * The semicolon ends the constant list; new entities go above it.
     */
    ;

    /**
     * There is one wrapper per constant, shared by every entity spawned for that kind, so any
     * field in an anonymous subclass is shared state.
     */
    private final FEntity<? extends Entity> fEntity;

    SUHMobs(FEntity<? extends Entity> fEntity) {
        this.fEntity = fEntity;
    }

    public FEntity<? extends Entity> getfEntity() {
        return fEntity;
    }

    /**
     * The two checks are separate ifs, not else-if, so a wrapper matching both gets both calls and
     * one matching neither is skipped.
     */
    public void saveData() {
        if(fEntity instanceof FLivingEntities<? extends Mob> livingEntities) livingEntities.saveProb();
        if(fEntity instanceof FMonster<? extends Mob> monster) monster.saveData();
    }

    /**
     * Mirrors saveData, with the same two separate type checks and load calls in place of save
     * calls.
     */
    public void loadData() {
        if(fEntity instanceof FLivingEntities<? extends Mob> livingEntities) livingEntities.loadProb();
        if(fEntity instanceof FMonster<? extends Mob> monster) monster.loadData();
    }
}
