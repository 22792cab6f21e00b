/*
 * Tracks which players are dead and handles a death: the player is marked dead, switched to
 * spectator, has their items dropped along with a soul item, and is kicked after a delay. A
 * snapshot of the inventory and experience is kept in invs. load must run before the list is read,
 * so that entries stored under "muertos" in SUHCore.FILEmuertes come back. save writes the current
 * list back under the same key. The revive code removes entries from this list, and the revive
 * menu pages through it by index.
 */
package me.melnozo.sUHCore.muertes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.muertes.savedInvs.InvContainer;
import me.melnozo.sUHCore.sever_client.maps.EncadenadoMap;
import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONArray;

public class Muertos {


    /**
     * addMuerto checks membership before adding, so entries added through it are unique. Insertion
     * order is kept, and RevivirIntefaz pages through the list by position.
     */
    public static List<UUID> muertos = new ArrayList<>();
    /**
     * Holds the death snapshots that InvContainer.showSavedInv searches by player UUID.
     */
    public static Set<InvContainer> invs = new HashSet<>();


    /**
     * Each stored element is turned back into a UUID through its string form, and a malformed
     * string makes UUID.fromString throw. When the key is missing, an empty array is stored so the
     * file always has it.
     */
    public static void load(){
        if (SUHCore.FILEmuertes.has("muertos")) {
            JSONArray array = SUHCore.FILEmuertes.getJSONArray("muertos");
            array.forEach(uuid -> muertos.add(UUID.fromString(uuid.toString())));
        }else {
            SUHCore.FILEmuertes.put("muertos", new JSONArray());
        }
    }

    public static void save(){
        JSONArray array = new JSONArray();
        muertos.forEach(uuid -> array.put(uuid.toString()));
        SUHCore.FILEmuertes.put("muertos", array);

    }


    public static void addMuerto(UUID uuid){
        if (!isMuerto(uuid)){
            muertos.add(uuid);
        }
    }

    public static void removeMuerto(UUID uuid){
        muertos.remove(uuid);
    }

    public static boolean isMuerto(UUID uuid){
        return muertos.contains(uuid);
    }

    /**
     * Steps run in a fixed order: the snapshot is taken before the drop loop and the clear, so it
     * records what the player held. BARRIER items and empty slots are not dropped, but they remain
     * in the snapshot.
     */
    public static void playerDead(Player player){
        addMuerto(player.getUniqueId());
        EncadenadoMap.removeUser(player);

        player.setGameMode(GameMode.SPECTATOR);
        invs.add(new InvContainer(player, player.getInventory().getContents(), player.calculateTotalExperiencePoints()));
        for (ItemStack content : player.getInventory().getContents()) {
            if (content != null && content.getType() != Material.BARRIER){
                player.getWorld().dropItemNaturally(player.getLocation(), content);
            }
        }
        player.getWorld().dropItemNaturally(player.getLocation(), SUHItems.SOUL.getItemStack());
        player.getInventory().clear();

        // Kick the dead player after 100 ticks
        new BukkitRunnable(){
            @Override
            public void run() {
                player.kick(Component.text(Texto.aColor("&x&B&C&0&6&3&AH&x&C&2&0&7&3&5a&x&C&9&0&8&3&1s &x&D&5&0&A&2&7m&x&D&C&0&C&2&3u&x&E&2&0&D&1&Ee&x&E&8&0&E&1&9r&x&E&F&0&F&1&5t&x&F&5&1&0&1&0o")) , PlayerKickEvent.Cause.WHITELIST);
            }
        }.runTaskLater(SUHCore.instance, 100);

    }

}
