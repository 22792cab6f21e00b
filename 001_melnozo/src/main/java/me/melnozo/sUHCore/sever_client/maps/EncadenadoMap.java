/*
 * Chains a player to the ground. addUser applies a -10 jump modifier tagged "encadenado", tells
 * the client it is down, loops the jump animation and calls putUserDown. putUserDown stores a jump
 * count of 0 and drags an invisible armor stand with a shulker passenger 0.6 below the player
 * every tick. updateJumps counts jumps and frees the player once the count has reached 30. The
 * follow task ends the chain when the entry is gone, the player disconnects or Muertos reports
 * them dead, and it undoes each of addUser's effects.
 */
package me.melnozo.sUHCore.sever_client.maps;

import java.util.HashMap;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.animaciones.SUHAnim;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.TemporaryAttributeManager;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.scheduler.BukkitRunnable;

public class EncadenadoMap {

    /**
     * Jump counts per chained player; while an entry exists, the follow task keeps running.
     */
    private static final HashMap<UUID, Integer> usuariosEncadenados = new HashMap<>();

    /**
     * Only putUserDown guards against repeats, so calling this for a player who is already chained
     * still re-registers the buff and resends the client flag and animation.
     */
    public static void addUser(Player player) {
        TemporaryAttributeManager.registerInfiniteBuff(player, Attribute.JUMP_STRENGTH, -10.0, "encadenado");
        ClientUtils.sendDataToClient(player, "isDown", 1);
        SUHAnim.SALTO.getAnim().sendLoopAccionBar(player);
        putUserDown(player);
    }

    public static void removeUser(Player player) {
        usuariosEncadenados.remove(player.getUniqueId());
    }

    static void toDoLater(Player p) {
        ClientUtils.sendDataToClient(p, "isDown", 0);
        TemporaryAttributeManager.removeBuff(p.getPlayer(), Attribute.JUMP_STRENGTH, "encadenado");
    }

    public static void updateJumps(Player player) {
        if (!usuariosEncadenados.containsKey(player.getUniqueId())) return;
        Integer jumps = usuariosEncadenados.getOrDefault(player.getUniqueId(), 0);
        // The count starts at 0 and rises by one per call, so after 30 calls it reads 30 and the
        // 31st call releases the player; players without an entry are ignored and get no entry
        // here.
        if (jumps >= 30) {
            removeUser(player);
            return;
        }
        usuariosEncadenados.put(player.getUniqueId(), jumps + 1);
    }

    private static void putUserDown(Player player) {
        if (usuariosEncadenados.containsKey(player.getUniqueId())) return;
        usuariosEncadenados.put(player.getUniqueId(), 0);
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

        new BukkitRunnable() {
            @Override
            public void run() {
                if (!player.isConnected() || !player.isOnline() || Muertos.isMuerto(player.getUniqueId()) | !usuariosEncadenados.containsKey(player.getUniqueId())) {
                    player.getWorld().setChunkForceLoaded(player.getLocation().getBlockX() >> 4, player.getLocation().getBlockZ() >> 4, true);
                    // The entry goes too, so a player chained again later is put down anew.
                    removeUser(player);
                    // Sends isDown 0 and drops the "encadenado" jump buff, reversing the first two
                    // steps of addUser.
                    toDoLater(player);
                    stand.remove();
                    shulker.remove();
                    SUHAnim.SALTO.getAnim().cancelLoop(player);
                    player.getWorld().setChunkForceLoaded(player.getLocation().getBlockX() >> 4, player.getLocation().getBlockZ() >> 4, false);
                    this.cancel();
                    return;
                }

                stand.removePassenger(shulker);
                // The stand rides 0.6 blocks below the player's feet, and the shulker is detached
                // for the move because Bukkit does not teleport an entity carrying passengers.
                stand.teleport(player.getLocation().clone().add(0, -0.60, 0));
                stand.addPassenger(shulker);
            }
        }.runTaskTimer(SUHCore.instance, 0, 1);
    }

}
