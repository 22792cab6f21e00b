/*
 * Gives each player a soul counter that fills by killing monsters and, at five, can be spent to
 * summon three zombies that fight for that player. getSoulContainer creates one container per UUID
 * on first use, and each new container registers itself as a listener, so every container sees
 * every damage event. The summoned zombies are kept in plebes and retargeted whenever the owner
 * hits or is hit by a living entity, and each starts losing health ten seconds after it appears.
 */
package me.melnozo.sUHCore.specialEvents.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.logger.FLogger;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SoulContainer implements Listener {

    /**
     * Within this class entries are never removed, so a container and its listener outlive a
     * logout and are reused when the player returns.
     */
    private static final Map<UUID, SoulContainer> soulContainers = new HashMap<>();

    public static SoulContainer getSoulContainer(Player player) {
        SoulContainer container = soulContainers.get(player.getUniqueId());

        if (container == null) {
            container = new SoulContainer(player);
            soulContainers.put(player.getUniqueId(), container);
        }

        return container;
    }

    private final UUID playeruuid;
    private Integer souls;

    public SoulContainer(Player player) {
        this.playeruuid = player.getUniqueId();
        SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);
        FLogger.info("creado SoulContainer para " + player.getName());
        this.souls = 0;
    }

    /**
     * The owner is looked up by UUID each time, so kills made while the owner is offline give
     * nothing; only Monster subclasses count.
     */
    public void onKill(Entity entity) {
        Player player = Bukkit.getPlayer(playeruuid);
        if (player == null) return;
        if (entity instanceof Monster) {
            onSoulGained(player);
        }
    }

    public void onInvoke() {
        Player player = Bukkit.getPlayer(playeruuid);
        // With fewer than five souls, or with the owner offline, nothing is spent; the current
        // count is shown only if the owner is online.
        if (souls < 5 || player == null) {
            if (player != null) player.sendActionBar(Component.text(Texto.aColor("&5(" + souls + "/5)")));
            return;
        }
        souls = 0;
        for (int i = 0; i < 3; i++) {
            Zombie z = (Zombie) SUHMobs.ZOMBIE_PLEBE.getfEntity().summonEntity(player.getLocation());

            // Starts after 200 ticks and repeats every 20, so each zombie takes 4 damage per
            // second from its tenth second on.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (z.isDead()) {
                        cancel();
                    }
                    z.damage(4);
                }
            }.runTaskTimer(SUHCore.instance, 200, 20);

            plebes.add(z);
        }
    }

    /**
     * Initialised when the object is built, before the constructor body runs, even though it is
     * declared after onInvoke.
     */
    private final List<Zombie> plebes = new ArrayList<>();

    void onSoulGained(Player player) {
        if (this.souls < 5) {
            this.souls++;
        }
        player.sendActionBar(Component.text(Texto.aColor("&5(" + this.souls + "/5)")));
    }

    @EventHandler
    public void onPlayerPVP (EntityDamageByEntityEvent e) {
        if (e.getEntity() instanceof Player damaged && damaged.getUniqueId().equals(playeruuid)) {
            // For a projectile hit the damager is the projectile, which is not a LivingEntity, so
            // ranged attacks on the owner do not retarget the zombies.
            if (e.getDamager() instanceof LivingEntity damager) {
                setTargetForPlebe(damaged, damager);
            }
        } else if (e.getDamager() instanceof Player damager && damager.getUniqueId().equals(playeruuid)) {
            if (e.getEntity() instanceof LivingEntity damaged) {
                setTargetForPlebe(damager, damaged);
            }
        }
    }

    private void setTargetForPlebe(Player player, LivingEntity entity) {
        // Dead or unloaded zombies are pruned first, so the list does not keep growing across
        // invocations.
        plebes.removeIf(zombie -> zombie == null || zombie.isDead() || !zombie.isValid());
        for (Zombie plebe : plebes) {
            plebe.setTarget(entity);
        }
    }

}
