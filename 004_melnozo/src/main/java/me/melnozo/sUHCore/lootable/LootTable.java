package me.melnozo.sUHCore.lootable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.entity.Player;
import org.json.JSONObject;

/**
 * Remembers which players have already opened each loot container, keyed by the container's UUID.
 */
public class LootTable {
    public static Map<UUID, List<UUID>> lootables = new HashMap<>();

    /**
     * Opens a loot drawer to a player
     *
     * @param uuid      loot table uuid
     * @param player    player
     * @param lootDrawer loot drawer
     */
    public static void openLootToPlayer(UUID uuid, Player player, LootDrawer lootDrawer) {
        // Creates an empty player list the first time a container is opened.
        if (!lootables.containsKey(uuid)) lootables.put(uuid, new ArrayList<UUID>());
        // Each player opens a given container only once. Later calls do nothing for that player.
        if (!lootables.get(uuid).contains(player.getUniqueId())) {
            lootables.get(uuid).add(player.getUniqueId());
            lootDrawer.openInv(player);
        }
    }

    /**
     * Loads the loot tables (and players) from the lootable data
     */
    public static void load() {
        // The map is filled in place, and keys that are already in the map get replaced.
        JSONObject json = SUHCore.FILElootable;
        if (json.has("lootables")) {
            JSONObject loot = json.getJSONObject("lootables");
            for (String s : loot.keySet()) {
                // Each key must be a UUID string, or fromString throws and the rest of the load
                // stops.
                UUID uuid =  UUID.fromString(s);
                List<Object> list = loot.getJSONArray(s).toList();
                List<UUID> users = new ArrayList<>();
                for (Object o : list) {
                    // Entries that are not strings are skipped silently. A malformed UUID string
                    // throws.
                    if (o instanceof String ss) {
                        users.add(UUID.fromString(ss));
                    }
                }
                lootables.put(uuid, users);
            }
        }
    }

    /**
     * Saves the loot tables (and players) to the lootable data
     */
    public static void save() {
        JSONObject json = new JSONObject();
        for (UUID uuid : lootables.keySet()) {
            List<UUID> users = lootables.get(uuid);
            // The UUID lists are stored in JSON as the players' UUID strings.
            json.put(uuid.toString(), users);
        }
        // This only updates the JSON data in memory. Writing it to disk happens elsewhere.
        SUHCore.FILElootable.put("lootables", json);
    }




}
