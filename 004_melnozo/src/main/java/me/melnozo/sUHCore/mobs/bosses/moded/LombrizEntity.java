/*
 * Defines a boss that runs four timed attacks, each written as a Controller registered in the
 * constructor. Each controller stores the lived time of its first run in attackTime and measures
 * elapsed ticks from it. It then fires animation changes, resizes, hitbox spawning and damage when
 * that count equals a converted seconds value. When a sequence finishes, attackTime is cleared,
 * idle is looped again and run returns true; every other call returns false.
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.mobs.bosses.FBossEntity;
import me.melnozo.sUHCore.utils.OffTopic;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class LombrizEntity extends FBossEntity {

    /**
     * Animation names returned by animations(); every name this class passes to playAnimation
     * appears here.
     */
    public static List<String> ANIMATIONS =
            List.of(
                    "emerg",
                    "idle",
                    "push",
                    "exit",
                    "diagonal",
                    "linear"
            );

    public LombrizEntity(Location loc) {
        // Passes the same numbers as BombaEntity along with the key "lombriz".
        super("lombriz", 500, 30, 4f, 12f, loc);

        // Registers the four attack controllers, passing each addController call its own pair of
        // numbers: 5 and 14, 14 and 100, 5 and 10, 0 and 5.
        ataqueLinear();
        tpAlJugador();
        diagonalAttack();
        pushAttack();
    }

    @Override
    protected void onBossTarget(Interaction boss, Player entity) {
        // Marks the targeted player with a red glow, passing the boss's key and 60.
        OffTopic.applyGlow(entity, ChatColor.RED, getKey(), 60);
    }

    void pushAttack() {
        // Push attack, timed from its first run: when it starts, "push" plays held, and the boss
        // turns to the player on every call because shouldLook stays true. At 1.21 s it strikes,
        // and at 2.21 s it returns to idle and finishes.
        addController(new Controller() {
            boolean shouldLook = true;
            Integer attackTime;

            @Override
            public boolean run(Interaction boss, Player player, Integer currentLivedTime) {
                // A null attackTime means no sequence is in progress, so this call starts one;
                // clearing it at the end lets the next run begin fresh.
                if (attackTime == null) {
                    attackTime = currentLivedTime;
                    playAnimation("push", "hold");
                }
                int tick = currentLivedTime - attackTime;
                if (shouldLook) lookAtTarget(boss, player);
                // Equality checks fire only when run is called on that exact tick; a skipped tick
                // skips the step.
                if (tick == secondsToTicks(1.21)) {
                    for (int i = 0; i < 6; i++) {
                        // i running from 0 to 5 places hitboxes 2, 4, 6, 8, 10 and 12 blocks along
                        // the look direction; with a 2-block search radius neighbours overlap, so
                        // an entity between two points takes damage once for each.
                        Interaction in = boss.getWorld().spawn(getLookLocation(boss.getLocation(), (i * 2) + 2), Interaction.class);
                        in.setInteractionWidth(2f);
                        in.setInteractionHeight(4f);
                        in.getNearbyEntities(2, 2, 2).forEach(e -> {
                            // The instanceof check leaves out the spawned Interaction hitboxes and
                            // the boss's own Interaction, since neither is a LivingEntity.
                            if (e instanceof LivingEntity livingEntity) {
                                damagePlayer(livingEntity, 8);
                                // The knockback is the boss's facing doubled with Y forced to 1,
                                // captured at hit time and applied one tick after the damage.
                                Vector velocity = boss.getLocation().getDirection().multiply(2).setY(1);
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        livingEntity.setVelocity(velocity);
                                    }
                                }.runTaskLater(SUHCore.instance, 1);
                            }
                        });
                        // Each hitbox is removed 40 ticks after it spawns.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                in.remove();
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                    }
                    return false;
                }
                if (tick == secondsToTicks(1.5)) return false;

                if (tick == secondsToTicks(2.21)) {
                    attackTime = null;
                    playAnimation("idle", "loop");
                    return true;
                }

                return false;
            }
        }, 0, 5);
    }

    void diagonalAttack() {
        // Diagonal attack: the boss tracks the player until 1.42 s. It then stops turning and is
        // resized with 18 and 4, and at 2.79 s it hits everything within 5 blocks for 10. Tracking
        // resumes at 3.0 s, and at 3.5 s the size is reset and the sequence ends.
        addController(new Controller() {
            boolean shouldLook = true;
            Integer attackTime;

            @Override
            public boolean run(Interaction boss, Player player, Integer currentLivedTime) {
                if (attackTime == null) {
                    attackTime = currentLivedTime;
                    playAnimation("diagonal", "hold");
                }
                int tick = currentLivedTime - attackTime;
                if (shouldLook) lookAtTarget(boss, player);
                if (tick == secondsToTicks(1.42)) {
                    // Freezing the facing here keeps the swing's direction fixed between the
                    // wind-up and the hit.
                    shouldLook = false;
                    putEntitySize(18, 4);
                    return false;
                }
                if (tick == secondsToTicks(2.79)) {
                    boss.getNearbyEntities(5, 5, 5).forEach(e -> {
                        if (e instanceof LivingEntity livingEntity) {
                            damagePlayer(livingEntity, 10);
                        }
                    });
                    return false;
                }
                if (tick == secondsToTicks(3.0)) {
                    shouldLook = true;
                    return false;
                }
                if (tick == secondsToTicks(3.5)) {
                    playAnimation("idle", "loop");
                    // The size must be restored before finishing, or the 18 by 4 size would carry
                    // into the next attack.
                    putDefautlEntitySize();
                    shouldLook = true;
                    attackTime = null;
                    return true;
                }
                return false;
            }
        }, 5, 10);
    }

    void tpAlJugador() {
        // Teleport attack: the boss faces the player only once, at the start, and shrinks to zero
        // size at 1.75 s. At 4.0 s it reappears at ubicacionEntity(player), deals 8 damage within
        // 4 blocks and plays "emerg"; at 6.5 s it goes idle and finishes.
        addController(new Controller() {
            Integer attackTime;

            @Override
            public boolean run(Interaction boss, Player player, Integer currentLivedTime) {
                if (attackTime == null) {
                    attackTime = currentLivedTime;
                    playAnimation("exit", "hold");
                    lookAtTarget(boss, player);
                }
                int tick = currentLivedTime - attackTime;
                if (tick == secondsToTicks(1.75)) {
                    putEntitySize(0, 0);
                    return false;
                }
                if (tick == secondsToTicks(4.0)) {
                    // The default size is restored right after the teleport so the boss is present
                    // again when the area damage is applied.
                    boss.teleport(ubicacionEntity(player));
                    putDefautlEntitySize();
                    boss.getNearbyEntities(4, 4, 4).forEach(e -> {
                        if (e instanceof LivingEntity livingEntity) {
                            damagePlayer(livingEntity, 8);
                        }
                    });
                    playAnimation("emerg", "hold");
                    return false;
                }

                if (tick == secondsToTicks(6.5)) {
                    playAnimation("idle", "loop");
                    attackTime = null;
                    return true;
                }
                return false;
            }
        }, 14, 100);
    }

    void ataqueLinear() {
        // Linear attack: the boss tracks the player on every call before 1.83 s and does nothing
        // between 1.83 and 1.92 s. At 1.92 s it resizes and spawns six 2 by 2 hitboxes dealing 8
        // damage without knockback, and at 3.71 s it restores its size and finishes.
        addController(new Controller() {
            Integer attackTime;

            @Override
            public boolean run(Interaction boss, Player player, Integer currentLivedTime) {
                if (attackTime == null) {
                    attackTime = currentLivedTime;
                    playAnimation("linear", "hold");
                }
                int tick = currentLivedTime - attackTime;
                // A less-than test, unlike the equality tests below, keeps aiming on every call of
                // the wind-up.
                if (tick < secondsToTicks(1.83)) {
                    lookAtTarget(boss, player);
                    return false;
                }
                if (tick == secondsToTicks(1.92)) {
                    putEntitySize(18, 4);
                    for (int i = 0; i < 6; i++) {
                        Interaction in = boss.getWorld().spawn(getLookLocation(boss.getLocation(), (i * 2) + 2), Interaction.class);
                        in.setInteractionWidth(2f);
                        in.setInteractionHeight(2f);
                        in.getNearbyEntities(2, 2, 2).forEach(e -> {
                            if (e instanceof LivingEntity livingEntity) {
                                damagePlayer(livingEntity, 8);
                            }
                        });
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                in.remove();
                            }
                        }.runTaskLater(SUHCore.instance, 40);
                    }
                    return false;
                }
                if (tick == secondsToTicks(3.71)) {
                    putDefautlEntitySize();
                    playAnimation("idle", "loop");
                    attackTime = null;
                    return true;
                }
                return false;
            }
        }, 5, 14);
    }

    @Override
    protected SpawnAnimation spawnAnimation() {
        // Builds the spawn animation from "emerg", "idle" and 50, the same clip the teleport
        // attack uses to resurface.
        return new SpawnAnimation("emerg", "idle", 50L);
    }

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }

}
