/*
 * Catalogue of on-demand mob abilities: each constant wraps an anonymous SpecialClass whose doThis
 * acts on a target player and the acting monster, and is tagged with a Type tier. Callers reach
 * the behaviour through getSpecialClass().doThis. Several abilities finish their work in a
 * BukkitRunnable scheduled on SUHCore.instance, so locations and vectors captured at call time are
 * used a few ticks later. SpecialDefense reuses ABILITY_EMPUJAR and ABILITY_FIRE_BALL through the
 * same accessor.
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
        public void doThis(Player player, Monster entity) {
            // 5*20 is 100 ticks, five seconds at 20 ticks per second; the potion durations below
            // use the same pattern.
            player.setFireTicks(5*20);
            // Also replaces whatever block is at the player's feet position with fire.
            player.getLocation().getBlock().setType(Material.FIRE);
        }
    }),

    PUT_WEAKNESS_PLAYER(new SpecialClass(Type.BASIC) {
        public void doThis(Player player, Monster entity) {
            // Amplifier 1 gives level II of the effect, not level I.
            player.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 5*20, 1));
        }
    }),

    PUT_SLOWNESS_PLAYER(new SpecialClass(Type.BASIC) {
        public void doThis(Player player, Monster entity) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 5*20, 1));
        }
    }),

    PUT_BLINDNESS_PLAYER(new SpecialClass(Type.NORMAL) {
        public void doThis(Player player, Monster entity) {
            // Blindness runs shorter, 3*20 = 60 ticks.
            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 3*20, 1));
        }
    }),

    PUT_POSION_PLAYER(new SpecialClass(Type.BASIC) {
        public void doThis(Player player, Monster entity) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 5*20, 1));
        }
    }),

    PUT_PLAYER_COBWEB(new SpecialClass(Type.NORMAL) {
        public void doThis(Player player, Monster entity) {
            // Overwrites the block at the player's feet, so the web forms around the player in
            // place.
            player.getLocation().getBlock().setType(Material.COBWEB);
        }
    }),

    ABILITY_ZOMBISITOS(new SpecialClass(Type.NORMAL) {
        public void doThis(Player player, Monster entity) {
            // The cast holds because the entity was spawned as EntityType.ZOMBIE; it appears on
            // the caster and is aimed at the player at once.
            Zombie z = (Zombie) entity.getWorld().spawnEntity(entity.getLocation(), EntityType.ZOMBIE);
            z.setBaby();
            z.setTarget(player);
        }
    }),

    ABILITY_CREEPERSITOSFLASH(new SpecialClass(Type.OP) {
        public void doThis(Player player, Monster entity) {
            // Only a 20% roll triggers the ability; on the other 80% the method returns before any
            // leap or spawn.
            if (SUHCore.random.nextDouble() < 0.2) {
                // Throws the mob opposite its facing direction at twice unit length, with a small
                // upward lift of 0.3.
                entity.setVelocity(entity.getLocation().getDirection().multiply(-2).setY(0.3));
            } else {
                return;
            }
            new BukkitRunnable() {

                // Runs one tick later, after the leap has begun, and spawns at wherever the mob is
                // by then.
                public void run() {
                    FEntity.particleToEntity(entity, Particle.HAPPY_VILLAGER);
                    Creeper creeper = (Creeper) SUHMobs.CREEPER_FLASH.getfEntity().summonEntity(entity.getLocation());
                    // Scale 0.5 halves the creeper's size; the fuse is then cut by 5 ticks from
                    // whatever maximum the summoned creeper has.
                    creeper.getAttribute(Attribute.SCALE).setBaseValue(0.5);
                    creeper.setTarget(player);
                    creeper.setMaxFuseTicks(creeper.getMaxFuseTicks() - 5);
                }
            }.runTaskLater(SUHCore.instance, 1L);
        }
    }),

    ABILITY_SWITCH_LOCATION(new SpecialClass(Type.SUPERIOR) {
        public void doThis(Player player, Monster entity) {
            // Captured before either teleport; getLocation returns a copy, so lz stays at the
            // mob's old spot and becomes the player's destination.
            Location lz = entity.getLocation();
            FEntity.particleToEntity(entity, Particle.END_ROD);
            // The fangs appear at the spot the player is about to be sent to.
            lz.getWorld().spawnEntity(lz, EntityType.EVOKER_FANGS);
            entity.teleport(player.getLocation());
            player.teleport(lz);
        }
    }),

    ABILITY_SCRAMBLE_TO_PLAYER(new SpecialClass(Type.OP) {
        public void doThis(Player player, Monster entity) {
            FEntity.particleToEntity(entity, Particle.CAMPFIRE_COSY_SMOKE);
            // The caster is removed first, so this ability uses up the mob.
            entity.remove();
            PlayerInventory inv = player.getInventory();
            List<ItemStack> itemList = new ArrayList<>();
            // Collects slots 0 to 35, hotbar and main storage, plus slot 40, the off-hand, leaving
            // armour slots 36 to 39 alone; empty slots are included as entries, so items can move
            // into previously empty slots.
            for (int i = 0; i <= 35; i++) {
                itemList.add(inv.getItem(i));
            }
            itemList.add(inv.getItem(40));
            // Writing the 37 shuffled entries back in slot order keeps the counts matched: c runs
            // 0 to 35 over storage and ends at 36 for the off-hand.
            Collections.shuffle(itemList);
            int c = 0;
            for (int i = 0; i <= 35; i++) {
                inv.setItem(i, itemList.get(c++));
            }
            inv.setItem(40, itemList.get(c));
        }
    }),

    ABILITY_FIRE_BALL(new SpecialClass(Type.OP) {
        public void doThis(Player player, Monster entity) {
            // The spawn point sits one block above the mob's head, and the aim runs from there to
            // the player's mid-height as a unit vector; both are fixed before the recoil on the
            // next line moves the mob.
            Location location = entity.getLocation().add(0, entity.getHeight() + 1, 0);
            Vector direction = player.getLocation().add(0, player.getHeight() / 2, 0).toVector().subtract(location.toVector()).normalize();
            entity.setVelocity(entity.getLocation().getDirection().multiply(-2).setY(0.3));
            new BukkitRunnable() {

                public void run() {
                    // Five ticks later the fireball appears at the captured point, not the mob's
                    // new spot, and flies toward where the player was when the ability fired;
                    // yield 2 sets its explosion power and it starts no fire.
                    Fireball fireball = entity.getWorld().spawn(location, Fireball.class);
                    fireball.setDirection(direction);
                    fireball.setYield(2);
                    fireball.setIsIncendiary(false);
                }
            }.runTaskLater(SUHCore.instance, 5L);
        }
    }),
    
    ABILITY_EMPUJAR(new SpecialClass(Type.SUPERIOR) {
        public void doThis(Player player, Monster entity) {
            // The push follows the mob's facing, doubled, with a fixed upward part of 1; the
            // vector is built now and applied to the player one tick later.
            Vector vel = entity.getLocation().getDirection().multiply(2).setY(1);
            new BukkitRunnable() {

                public void run() {
                    player.setVelocity(vel);
                }

            }.runTaskLater(SUHCore.instance, 1L);
        }

    });

    /**
     * Tier tag stored on every SpecialClass; these enums assign it and getType exposes it.
     */
    public enum Type {

        BASIC, NORMAL, SUPERIOR, OP;
    }

    private final SpecialClass specialClass;

    private SpecialAbilities(SpecialClass specialClass) {
        this.specialClass = specialClass;
    }

    public SpecialClass getSpecialClass() {
        return specialClass;
    }

}
