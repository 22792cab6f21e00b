/*
 * Keeps the UUIDs of dead players, stored under "muertos" in the SUHCore.FILEmuertes JSON object,
 * and runs the death sequence for a player. load fills the list from that object, creating an
 * empty array when the key is missing, and save writes the list back. playerDead marks the player
 * dead, broadcasts the death, stores an inventory snapshot and drops the items. After 100 ticks it
 * either sends the player to the limbo or kicks them.
 */
package me.melnozo.sUHCore.muertes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.animaciones.SUHAnim;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.muertes.savedInvs.InvContainer;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.specialEvents.EncadenadoMap;
import me.melnozo.sUHCore.tps.SUHTps;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.logger.FLogger;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONArray;

public class Muertos {
    /**
     * addMuerto keeps this list free of duplicates, and save writes it in insertion order.
     */
    public static List<UUID> muertos = new ArrayList<>();
    /**
     * Holds an inventory and experience snapshot taken at each death.
     */
    public static Set<InvContainer> invs = new HashSet<>();

    public static void load() {
        if (SUHCore.FILEmuertes.has("muertos")) {
            JSONArray array = SUHCore.FILEmuertes.getJSONArray("muertos");
            // Each element is turned to a string and parsed. A malformed string makes
            // UUID.fromString throw IllegalArgumentException.
            array.forEach(uuid -> muertos.add(UUID.fromString(uuid.toString())));
        }else{
            SUHCore.FILEmuertes.put("muertos", new JSONArray());
        }
    }

    /**
     * This replaces the stored array in the in-memory FILEmuertes object with one rebuilt from the
     * current list.
     */
    public static void save() {
        JSONArray array = new JSONArray();
        muertos.forEach(uuid -> {
            array.put(uuid.toString());
        });
        SUHCore.FILEmuertes.put("muertos", array);
    }

    public static void addMuerto(UUID uuid) {
        if (!isMuerto(uuid)) {
            muertos.add(uuid);
        }
    }

    public static void removeMuerto(UUID uuid) {
        // Removing an absent UUID does nothing.
        muertos.remove(uuid);
    }

    public static boolean isMuerto(UUID uuid) {
        return muertos.contains(uuid);
    }

    public static void playerDead(Player player, String deadMsg) {
        addMuerto(player.getUniqueId());
        // Underscores become hyphens, and the ticks lived are appended. A player "a_b" with 1234
        // ticks gives "a-b@1234", which is also the image file name in the URL sent by
        // sendDeadPlayer.
        String nombre = player.getName().replace("_","-")+"@"+player.getTicksLived();
        String url = "https://server.example/fplugin/uploads/"+nombre+".png";
        ClientUtils.sendDataToClient(player, "takeaandsend", nombre);

        // Every online player, including the dead one, gets the kill-card animation, the action
        // bar and the block coordinates of the death.
        Bukkit.getOnlinePlayers().forEach(p -> {
            SUHAnim.KILLCARD.getAnim().CLIENTsendAnimation(p, false);
            p.sendActionBar(Component.text(Texto.aColor("&c"+player.getName()+" ha muerto")));
            p.sendMessage(Texto.aColor("&c ☠ "+player.getName()+" ☠"));
            p.sendMessage(Texto.aColor("&c "+deadMsg));
            p.sendMessage(Texto.aColor("&c x: "+player.getLocation().getBlockX()+" y: "+player.getLocation().getBlockY()+" z: "+player.getLocation().getBlockZ()));
        });
        EncadenadoMap.removeUser(player);
        player.setGameMode(GameMode.SPECTATOR);
        // The snapshot must be taken before the drops and the clear below, or the contents would
        // already be gone.
        invs.add(new InvContainer(player, player.getInventory().getContents(), player.calculateTotalExperiencePoints()));
        for (ItemStack content : player.getInventory().getContents()) {
            // Empty slots and barrier items are not dropped, though barriers remain in the
            // snapshot.
            if (content != null && content.getType() != Material.BARRIER) {
                player.getWorld().dropItemNaturally(player.getLocation(), content);
            }
        }
        // A soul item is always dropped in addition to the inventory.
        player.getWorld().dropItemNaturally(player.getLocation(), SUHItems.UTILS_SOUL.getItemStack());
        player.getInventory().clear();
        SUHCore.instance.getSocketIO().sendDeadPlayer(player, deadMsg,url);
        new BukkitRunnable() {
            @Override
            public void run() {
                // Limbo
                if (SUHEvents.LIMBO.isEnabled() && SUHCore.random.nextFloat() < (int)SUHGenericConfig.PROBABILIDAD_LIMBO.getValue()/100f){
                    player.sendMessage(Texto.aColor("&cParece que el destino te dio otra oportunidad... Busca la salida de este sitio para poder revivir"));
                    player.teleport(SUHTps.MAP_TPS.get("limbo").getLocation());
                    player.setGameMode(GameMode.SURVIVAL);
                    FLogger.debugging("USUARIO ENTRÓ AL LIMBO");
                    // Returning here skips the kick, so players sent to the limbo stay connected
                    // in survival mode.
                    return;
                }
                player.kick(Component.text(Texto.aColor("&c Has muerto GG!")), PlayerKickEvent.Cause.WHITELIST);
            }
        }.runTaskLater(SUHCore.instance, 100L);
    }
}
