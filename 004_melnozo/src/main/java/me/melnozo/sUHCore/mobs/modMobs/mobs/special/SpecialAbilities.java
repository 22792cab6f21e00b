/*
 * Defines the special abilities a monster can use against a player, each pairing a Type tier with
 * an action in an anonymous SpecialClass whose doThis receives the target player and the acting
 * monster. Some actions take effect at once. Others start with a knockback or a precomputed
 * vector, then do the rest in a BukkitRunnable scheduled on SUHCore.instance one or five ticks
 * later. Each constant holds one SpecialClass instance, returned by getSpecialClass.
 */
package me.melnozo.sUHCore.mobs.modMobs.mobs.special;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.mobs.modMobs.mobs.FEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public enum SpecialAbilities {
    PUT_FIRE_PLAYER(new SpecialClass(Type.BASIC) {
        @Override
        public void doThis(Player player, Monster entity) {
            // 100 fire ticks is five seconds at 20 ticks per second, and the block at the player's
            // feet is overwritten with fire.
            player.setFireTicks(100);
            player.getLocation().getBlock().setType(Material.FIRE);
        }
    }),
    PUT_WEAKNESS_PLAYER(new SpecialClass(Type.BASIC) {
        @Override
        public void doThis(Player player, Monster entity) {
            // Amplifier 1 means level II, lasting 100 ticks.
            player.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 100, 1));
        }
    }),
    PUT_SLOWNESS_PLAYER(new SpecialClass(Type.BASIC) {
        @Override
        public void doThis(Player player, Monster entity) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 1));
        }
    }),
    PUT_BLINDNESS_PLAYER(new SpecialClass(Type.NORMAL) {
        @Override
        public void doThis(Player player, Monster entity) {
            // The blindness is shorter than the other effects: 60 ticks, or three seconds.
            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
        }
    }),
    PUT_POSION_PLAYER(new SpecialClass(Type.BASIC) {
        @Override
        public void doThis(Player player, Monster entity) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1));
        }
    }),
    PUT_PLAYER_COBWEB(new SpecialClass(Type.NORMAL) {
        @Override
        public void doThis(Player player, Monster entity) {
            // Whatever block occupies the player's foot position is replaced by cobweb.
            player.getLocation().getBlock().setType(Material.COBWEB);
        }
    }),
    ABILITY_ZOMBISITOS(new SpecialClass(Type.NORMAL) {
        @Override
        public void doThis(Player player, Monster entity) {
            // The cast holds because the entity is spawned as ZOMBIE, and it appears at the
            // monster's position, not the player's.
            Zombie z = (Zombie) entity.getWorld().spawnEntity(entity.getLocation(), EntityType.ZOMBIE);
            z.setBaby();
            z.setTarget(player);
        }
    }),
    ABILITY_CREEPERSITOSFLASH(new SpecialClass(Type.OP) {
        @Override
        public void doThis(Player player, Monster entity) {
            // The ability continues only when the roll is below 0.20, so about one call in five.
            if (!(SUHCore.random.nextDouble() < 0.20)) return;
            // This pushes the monster backwards: a facing of (0,0,1) becomes (0,0,-2), and Y is
            // then set to 0.3, giving (0,0.3,-2).
            entity.setVelocity(entity.getLocation().getDirection().multiply(-2).setY(0.3));
            // One tick later the creeper is summoned at the monster's position at that moment,
            // after the push has begun.
            new BukkitRunnable() {
                @Override
                public void run() {
                    FEntity.particleToEntity(entity, Particle.HAPPY_VILLAGER);
                    Creeper creeper = (Creeper) SUHMobs.CREEPER_FLASH.getfEntity().summonEntity(entity.getLocation());
                    creeper.getAttribute(Attribute.SCALE).setBaseValue(0.5);
                    creeper.setTarget(player);
                    // The creeper is half size and its fuse is five ticks shorter than its current
                    // maximum.
                    creeper.setMaxFuseTicks(creeper.getMaxFuseTicks() - 5);
                }
            }.runTaskLater(SUHCore.instance, 1L);
        }
    }),
    ABILITY_SWITCH_LOCATION(new SpecialClass(Type.SUPERIOR) {
        @Override
        public void doThis(Player player, Monster entity) {
            // The location is read before either teleport, so the player is sent to the monster's
            // starting point and the fangs appear there.
            Location location = entity.getLocation();
            FEntity.particleToEntity(entity, Particle.END_ROD);
            location.getWorld().spawnEntity(location, EntityType.EVOKER_FANGS);
            entity.teleport(player.getLocation());
            player.teleport(location);
        }
    }),
    ABILITY_SCRAMBLE_TO_PLAYER(new SpecialClass(Type.OP) {
        @Override
        public void doThis(Player player, Monster entity) {
            PlayerInventory inventory = player.getInventory();
            List<ItemStack> itemsToShuffle = new ArrayList<>();
            // Slots 0 to 35 are the hotbar and main storage, and slot 40 is the off hand, so 37
            // entries are gathered and the armor slots 36 to 39 are left out. Empty slots are
            // included, so empty spaces are shuffled along with items.
            for (int slot = 0; slot <= 35; slot++) {
                itemsToShuffle.add(inventory.getItem(slot));
            }
            itemsToShuffle.add(inventory.getItem(40));
            Collections.shuffle(itemsToShuffle);
            int index = 0;
            // Items are written back in list order, so index reaches 36 for the off-hand slot
            // after this loop.
            for (int slot = 0; slot <= 35; slot++) {
                inventory.setItem(slot, itemsToShuffle.get(index++));
            }
            inventory.setItem(40, itemsToShuffle.get(index));
        }
    }),
    ABILITY_FIRE_BALL(new SpecialClass(Type.OP) {
        @Override
        public void doThis(Player player, Monster entity) {
            // The fireball starts one block above the top of the monster.
            Location spawnLoc = entity.getLocation().add(0, entity.getHeight() + 1, 0);
            // The aim is taken at the player's mid-height and fixed now, so the fireball heads to
            // where the player stood five ticks before it spawns.
            Vector direction = player.getLocation().add(0, player.getHeight() / 2, 0).toVector().subtract(spawnLoc.toVector()).normalize();
            entity.setVelocity(entity.getLocation().getDirection().multiply(-2).setY(0.3));
            new BukkitRunnable() {
                @Override
                public void run() {
                    Fireball fireball = entity.getWorld().spawn(spawnLoc, Fireball.class);
                    fireball.setDirection(direction);
                    // The explosion power is 2.0, and it sets no fire.
                    fireball.setYield(2.0F);
                    fireball.setIsIncendiary(false);
                }
            }.runTaskLater(SUHCore.instance, 5L);
        }
    }),
    ABILITY_EMPUJAR(new SpecialClass(Type.SUPERIOR) {
        @Override
        public void doThis(Player player, Monster entity) {
            // The push follows the monster's facing and is computed now: a facing of (1,0,0) gives
            // (2,1,0). It is applied to the player one tick later.
            var velocity = entity.getLocation().getDirection().multiply(2).setY(1);
            new BukkitRunnable() {
                @Override
                public void run() {
                    player.setVelocity(velocity);
                }
            }.runTaskLater(SUHCore.instance, 1L);
        }
    })
    ;
    private final SpecialClass specialClass;

    /**
     * These are the tier labels given to each SpecialClass; nothing in this enum orders or
     * compares them.
     */
    public static enum Type {
        BASIC,
        NORMAL,
        SUPERIOR,
        OP
    }


    SpecialAbilities(SpecialClass specialClass) {
        this.specialClass = specialClass;
    }

    public SpecialClass getSpecialClass() {
        return specialClass;
    }
}
