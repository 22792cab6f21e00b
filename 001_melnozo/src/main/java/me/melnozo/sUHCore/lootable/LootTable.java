/*
 * Tracks which players have already looted each chest, keyed by chest UUID, so each player rolls a
 * chest's contents once. load fills the static map from the lootables object of
 * SUHCore.FILElootable, openLootToPlayer checks and extends it, and save puts it back under that
 * same key.
 */
package me.melnozo.sUHCore.lootable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.entity.Player;
import org.json.JSONObject;

public class LootTable {
    // chest, people who already claimed their item
    public static Map<UUID, List<UUID>> lootables = new HashMap<>();

    public static void openLootToPlayer(
            UUID uuid,
            Player player,
            LootDrawer.LootType type,
            int lootTypeIndex,
            double rarityPerSlot
    ) {
        // Chests missing from the map never open, so a chest must be registered in lootables
        // before anyone can loot it.
        if (!lootables.containsKey(uuid)) return;

        if (!lootables.get(uuid).contains(player.getUniqueId())) {
            // The player is recorded before the inventory opens, so any later call for the same
            // chest and player does nothing.
            lootables.get(uuid).add(player.getUniqueId());
            new LootDrawer(type, lootTypeIndex, rarityPerSlot).openInv(player);
        }
    }

    public static void load() {
        JSONObject json = SUHCore.FILElootable;
        if (json.has("lootables")) {
            JSONObject loot = json.getJSONObject("lootables");
            for (String s : loot.keySet()) {
                UUID uuid = UUID.fromString(s);
                List<Object> list = loot.getJSONArray(s).toList();
                List<UUID> users = new ArrayList<>();
                for (Object o : list) {
                    // Non-string array entries are skipped; a malformed UUID string, in a key or
                    // an entry, makes UUID.fromString throw.
                    if (o instanceof String ss) {
                        users.add(UUID.fromString(ss));
                    }
                }
                lootables.put(uuid, users);
            }
        }
    }

    public static void save() {
        JSONObject json = new JSONObject();
        for (UUID uuid : lootables.keySet()) {
            List<UUID> users = lootables.get(uuid);
            json.put(uuid.toString(), users);
        }
        SUHCore.FILElootable.put("lootables", json);
    }

}
