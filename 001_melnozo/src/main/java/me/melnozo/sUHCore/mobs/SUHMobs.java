/*
 * Defines the plugin's custom entities as enum constants, each wrapping one anonymous subclass of
 * FLivingEntities, FMonster or FStandEntity. Each subclass overrides base-class hooks for setting
 * up the entity's look, reacting to damage or death, replacing drops, or handling a player's
 * right-click. Many hooks hand off to other plugin code: SpecialAbilities, ClientUtils,
 * EncadenadoMap, LootTable, RevivirIntefaz. saveData and loadData pass persistence on to the
 * wrapped object, based on its runtime type.
 */
package me.melnozo.sUHCore.mobs;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.lootable.LootDrawer;
import me.melnozo.sUHCore.lootable.LootTable;
import me.melnozo.sUHCore.mobs.modMobs.EntityAttributes;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FEntity;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FLivingEntities;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FMonster;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FStandEntity;
import me.melnozo.sUHCore.mobs.modMobs.mobs.special.SpecialAbilities;
import me.melnozo.sUHCore.muertes.interfaz.RevivirIntefaz;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.sever_client.maps.EncadenadoMap;

import net.kyori.adventure.key.Key;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public enum SUHMobs {

    /**
     * A rabbit that never takes fall damage and has no knockback resistance, so hits push it away
     * fully.
     */
    KCAFETERO(new FLivingEntities<Rabbit>(Rabbit.class, "kcafetero") {
        @Override
        protected void initViewPeaceful(Rabbit entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.STICK));
            entity.getAttribute(Attribute.FALL_DAMAGE_MULTIPLIER).setBaseValue(0);
            entity.getAttribute(Attribute.KNOCKBACK_RESISTANCE).setBaseValue(0);
        }

        @Override
        protected void onThisEntityDamaged(Rabbit entity, EntityDamageEvent event) {
            // 20 * 5 = 100 ticks, five seconds at 20 ticks per second; amplifier 2 is Speed III
            // and amplifier 1 is Jump Boost II, with ambient and particles both off. Every hit
            // reapplies both effects, so a rabbit hit repeatedly stays boosted.
            entity.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 20 * 5, 2, false, false));
            entity.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, 20 * 5, 1, false, false));
        }

        @Override
        protected void thisEntityDrops(List<ItemStack> drops) {
            // Clearing first discards the vanilla drops, so the kill yields exactly one
            // SUHItems.CAFE stack.
            drops.clear();
            drops.add(SUHItems.CAFE.getItemStack());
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
            // The hit player and this zombie are both passed to the ability, which gets the
            // attacker as well as the victim.
            SpecialAbilities.ABILITY_SCRAMBLE_TO_PLAYER.getSpecialClass().doThis(player, entity);
        }

    }),
    ZOMBIE_THROWER(new FMonster<Zombie>(Zombie.class, "zombieThrower", EntityAttributes.ZOMBIE) {
        @Override
        public void initViewMonster(Zombie entity) {

        }

        @Override
        protected void onPlayerDamagedByThisEntity(Zombie entity, Player player, EntityDamageByEntityEvent event) {
            SpecialAbilities.ABILITY_FIRE_BALL.getSpecialClass().doThis(player, entity);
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
            // Turns the block at the player's feet into cobweb whenever an arrow from this
            // skeleton hits them, replacing whatever block was there.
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
            // Runs only for arrow hits; the ability receives the player and the shooting skeleton.
            SpecialAbilities.ABILITY_SWITCH_LOCATION.getSpecialClass().doThis(player, entity);
        }
    }),
    SKELETON_RAYO(new FMonster<Skeleton>(Skeleton.class, "skeletonrayo", EntityAttributes.SKELETON) {
        @Override
        public void initViewMonster(Skeleton entity) {
            entity.setCustomNameVisible(true);
            entity.setCustomName("Skeleton Rayo");
        }

        @Override
        protected void onPlayerDamagedByThisEntityByArrow(Arrow arrow, Skeleton entity, Player player, EntityDamageByEntityEvent event) {
            // Spawns a lightning strike entity at the hit player's position in the player's own
            // world.
            player.getWorld().spawn(player.getLocation(), LightningStrike.class);
        }
    }),
    CREEPER_SCRAMBLE(new FMonster<Creeper>(Creeper.class, "creeperScramble",EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            entity.getEquipment().setHelmet(getInvibleHelmet(Material.SLIME_BALL));
        }

        // Maps each scrambled player's UUID to their pending reset task. The enum constant holds a
        // single instance, so every creeper of this type shares this map.
        private final Map<UUID, BukkitRunnable> scramblePlayers = new HashMap<>();

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
            // The reset task is built first but scheduled only after any older task is cancelled.
            // When it runs, it removes its own entry and sends the "scrambled" flag 0 to the
            // client.
            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    scramblePlayers.remove(player.getUniqueId());
                    ClientUtils.sendDataToClient(player,"scrambled",0);
                }
            };
            // Cancelling the older task restarts the timer. For example, hits at 0 s and 3 s
            // cancel the first reset, so the effect ends at 10 s instead of 7 s.
            if (scramblePlayers.containsKey(player.getUniqueId())) {
                scramblePlayers.get(player.getUniqueId()).cancel();
            }
            ClientUtils.sendDataToClient(player,"scrambled",1);
            // 20 * 7 = 140 ticks, about seven seconds, before the client receives "scrambled" 0.
            task.runTaskLater(SUHCore.instance,20 * 7);
            // Storing the new task replaces the cancelled one, so each player has at most one live
            // entry.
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
            // Plays the sound key "entity.tin" at volume 1 and pitch 1, audible only to the hit
            // player.
            player.playSound(player,"entity.tin",1,1);
        }
    }),
    CREEPER_BOMBA(new FMonster<Creeper>(Creeper.class, "creeperBomba", EntityAttributes.CREEPER) {
        @Override
        public void initViewMonster(Creeper entity) {
            entity.getEquipment().setHelmet(new ItemStack(Material.PAPER));
        }

        @Override
        protected void onPlayerDamagedByThisEntity(Creeper entity, Player player, EntityDamageByEntityEvent event) {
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
            // Sends the "flashed" flag as 1 to the hit player's client, then plays the same
            // "entity.tin" sound as CREEPER_TNT.
            ClientUtils.sendDataToClient(player,"flashed",1);
            player.playSound(player,"entity.tin",1,1);
        }
    }),

    BLOOD_BAT(new FLivingEntities<Bat>(Bat.class, "blood_bat") {
        @Override
        protected void initViewPeaceful(Bat entity) {
            entity.getEquipment().setHelmet(new ItemStack(Material.STICK));
        }

        @Override
        protected void thisEntityDrops(List<ItemStack> drops) {
            drops.clear();
            drops.add(SUHItems.BOLSA_SANGRE.getItemStack());
        }

        @Override
        protected void onThisEntityDieByPlayer(Bat entity, Player player) {
            // A fuse of 0 makes the TNT go off at once where the bat died, so the killer near it
            // is caught in the blast.
            entity.getWorld().spawn(entity.getLocation(), TNTPrimed.class).setFuseTicks(0);
        }
    }),

    /**
     * A zombie disguised as an ore block: it has no AI, makes no sound and is invisible, so only
     * its helmet item shows. Baby size and a scale of 0.5 shrink it further.
     */
    ORE_TITANIUM(new FLivingEntities<Zombie>(Zombie.class, "ore_titanium") {
        @Override
        protected void initViewPeaceful(Zombie entity) {
            entity.setAI(false);
            entity.setSilent(true);
            entity.setInvisible(true);
            entity.setBaby();
            Location location = entity.getLocation();
            // Resetting the pitch and teleporting levels the head, so the helmet item sits
            // straight.
            location.setPitch(0);
            entity.teleport(location);
            entity.getEquipment().setHelmet(SUHItems.ORE_TITANIUM.getItemStack());
            // requireNonNull throws if the zombie has no SCALE attribute, instead of failing later
            // with a null.
            Objects.requireNonNull(entity.getAttribute(Attribute.SCALE)).setBaseValue(0.5);
        }

        @Override
        protected void onThisEntityDamaged(Zombie entity, EntityDamageEvent event) {
            // Every damage event is cancelled by this hook, so the ore cannot be hurt through this
            // path.
            event.setCancelled(true);
        }

        @Override
        protected void onThisEntityDamagedByPlayer(Zombie entity, Player player, EntityDamageByEntityEvent event) {
            // For player hits, the cancel flag is set from the held item. Only a diamond pickaxe
            // in the main hand lets the hit through; any other item, even another pickaxe, keeps
            // it cancelled.
            if (player.getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE) {
                event.setCancelled(false);
            } else {
                event.setCancelled(true);
            }
        }
    }),


    /**
     * An invisible, invulnerable, gravity-free armor stand with a visible name tag. It shows only
     * its 1.6-scaled helmet item as a floating marker.
     */
    MISIONATTRIL(new FStandEntity("misionattril") {
        @Override
        protected void initViewStand(ArmorStand entity) {
            entity.setCustomName("Mision Attr");
            entity.setCustomNameVisible(true);
            entity.setGravity(false);
            entity.setBasePlate(false);
            entity.setArms(false);
            entity.setVisible(false);
            entity.setInvulnerable(true);
            entity.getAttribute(Attribute.SCALE).setBaseValue(1.6);
            entity.getEquipment().setHelmet(SUHItems.ATTRILMISSIONS.getItemStack());
        }

        @Override
        protected void onRightClickAtEntityEvent(Player player, ArmorStand entity, PlayerInteractAtEntityEvent event) {
            // Right-clicking it only sends the player the text "dado".
            player.sendMessage("dado");
        }
    }),

    /**
     * A small armor stand scaled 4, whose look comes from the "portal" item model on a stick
     * helmet.
     */
    PORTAL(new FStandEntity("portal") {
        @Override
        protected void initViewStand(ArmorStand entity) {
            entity.setSmall(true);
            entity.getAttribute(Attribute.SCALE).setBaseValue(4);
            ItemStack stack = new ItemStack(Material.STICK);
            stack.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore","portal"));
            entity.getEquipment().setHelmet(getItemstackWhitItemModel(Material.STICK, "portal"));
        }

        @Override
        protected void onRightClickAtEntityEvent(Player player, ArmorStand entity, PlayerInteractAtEntityEvent event) {
            // Constructing RevivirIntefaz with the player is the whole action; the new object is
            // not stored here.
            new RevivirIntefaz(player);
        }
    }),

    /**
     * Scale 20 makes this far larger than PORTAL. Its helmet is a stick given the
     * suhcore:minigames_zone item model directly.
     */
    PORTAL_MINIGAMES(new FStandEntity("minigames") {
        @Override
        protected void initViewStand(ArmorStand entity) {
            entity.setSmall(true);
            entity.getAttribute(Attribute.SCALE).setBaseValue(20);
            ItemStack stack = new ItemStack(Material.STICK);
            stack.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore","minigames_zone"));
            entity.getEquipment().setHelmet(stack);
        }
    }),

    LOOTCHEST(new FStandEntity("lootchest") {
        @Override
        protected void initViewStand(ArmorStand entity) {
            entity.getEquipment().setHelmet(getItemstackWhitItemModel(Material.STICK, "chest"));
            // Registers an empty loot list under this stand's UUID, so the open call below has an
            // entry to look up. Running setup again for the same UUID replaces any existing list.
            LootTable.lootables.put(entity.getUniqueId(), new ArrayList<>());
        }

        @Override
        protected void onRightClickAtEntityEvent(Player player, ArmorStand entity, PlayerInteractAtEntityEvent event) {
            // Opens the loot registered under this stand's UUID for the clicking player, with
            // LootType.abajo and the values 0 and 0.3.
            LootTable.openLootToPlayer(entity.getUniqueId(), player, LootDrawer.LootType.abajo, 0 ,0.3);
        }
    }),


    ;

    /**
     * One wrapper per constant, so any state it holds, such as the scramble map, is shared by
     * every entity of that kind.
     */
    private final FEntity<? extends Entity> fEntity;

    SUHMobs(FEntity<? extends Entity> fEntity) {
        this.fEntity = fEntity;
    }

    public FEntity<? extends Entity> getfEntity() {
        return fEntity;
    }

    /**
     * The two checks are independent, not else-if: a wrapper matching both types runs both saves,
     * and one matching neither does nothing.
     */
    public void saveData() {
        if (this.fEntity instanceof FLivingEntities<? extends Mob> livingEntity) {
            livingEntity.saveProb();
        }
        if (this.fEntity instanceof FMonster<? extends Monster> monsterEntity) {
            monsterEntity.saveData();
        }
    }

    /**
     * Mirrors saveData in the same order: probabilities first, then monster data.
     */
    public void loadData() {
        if (this.fEntity instanceof FLivingEntities<? extends Mob> livingEntity) {
            livingEntity.loadProb();
        }
        if (this.fEntity instanceof FMonster<? extends Monster> monsterEntity) {
            monsterEntity.loadData();
        }
    }
}
