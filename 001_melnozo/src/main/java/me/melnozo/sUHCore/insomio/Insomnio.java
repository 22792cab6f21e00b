package me.melnozo.sUHCore.insomio;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.animaciones.SUHAnim;
import me.melnozo.sUHCore.muertes.Muertos;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Insomnio implements Listener {

    /**
     * UUIDs of sleeping players; inside this class only putUserDown adds and only despertarUser
     * removes, and the follow task polls it to know when to stop.
     */
    public static Set<UUID> dormilones = new HashSet<>();

    public static void dormirUser(Player p) {
        // A second call while already asleep is ignored, so no extra wake-up timer or follow task
        // is started.
        if (dormilones.contains(p.getUniqueId())) return;
        p.getAttribute(Attribute.JUMP_STRENGTH).setBaseValue(0);
        p.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0);
        SUHAnim.RELOJ.getAnim().CLIENTsendAnimation(p, true);
        putUserDown(p);
        // 20 ticks per second times 10 gives 200 ticks; this timer only clears the set entry, and
        // the follow task does the actual restoring.
        new BukkitRunnable() {
            @Override
            public void run() {
                despertarUser(p);
            }
        }.runTaskLater(SUHCore.instance, 20 * 10);
    }

    public static boolean isDormido(Player p) {
        return dormilones.contains(p.getUniqueId());
    }

    public static void despertarUser(Player p) {
        dormilones.remove(p.getUniqueId());
    }

    /**
     * Runs once from the follow task: refills half the stamina (30 / 2 = 15) and restores movement
     * and jump.
     */
    static void toDoWhenWakeUp(Player p) {
        InsomnioBar.addStamina(p, InsomnioBar.maxStamina / 2);
        SUHAnim.RELOJ.getAnim().CLIENTcancelAnimation(p);
        p.getAttribute(Attribute.JUMP_STRENGTH).setBaseValue(p.getAttribute(Attribute.JUMP_STRENGTH).getDefaultValue());
        // 0.1 is the normal base walking speed of a player, so speed is set directly instead of to
        // the attribute default.
        p.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    /** A player who quits asleep gets speed and jump back before the server saves their data. */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (isDormido(event.getPlayer())) {
            toDoWhenWakeUp(event.getPlayer());
        }
    }

    private static void putUserDown(Player player) {
        if (dormilones.contains(player.getUniqueId())) return;
        dormilones.add(player.getUniqueId());
        ArmorStand stand = player.getWorld().spawn(player.getLocation(), ArmorStand.class);
        Shulker shulker = player.getWorld().spawn(player.getLocation(), Shulker.class);
        shulker.setAI(false);
        shulker.setSilent(true);
        shulker.setInvulnerable(true);
        shulker.setInvisible(true);
        stand.setGravity(false);
        stand.setInvulnerable(true);
        stand.setInvisible(true);
        stand.addPassenger(shulker);
        stand.setSmall(true);

        new BukkitRunnable() {
            @Override
            public void run() {
                if (!player.isConnected() || !player.isOnline() || Muertos.isMuerto(player.getUniqueId()) | !dormilones.contains(player.getUniqueId())) {
                    // The player's chunk, where the stand was last moved, is force-loaded so both
                    // entities can be removed even after a logout, and the flag is cleared right
                    // after.
                    player.getWorld().setChunkForceLoaded(player.getLocation().getBlockX() >> 4, player.getLocation().getBlockZ() >> 4, true);
                    toDoWhenWakeUp(player);
                    stand.remove();
                    shulker.remove();
                    player.getWorld().setChunkForceLoaded(player.getLocation().getBlockX() >> 4, player.getLocation().getBlockZ() >> 4, false);
                    this.cancel();
                    return;
                }

                // The shulker is detached for the move and re-attached after, since Bukkit does
                // not teleport an entity that carries passengers.
                stand.removePassenger(shulker);
                stand.teleport(player.getLocation().clone().add(0, 0, 0));
                stand.addPassenger(shulker);
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

}
