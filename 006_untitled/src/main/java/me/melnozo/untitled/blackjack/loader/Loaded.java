/*
 * Keeps a static registry of blackjack tables and moves them to and from the "tables" array in
 * Untitled.FILEBJTABLES. load rebuilds a Table from a stand tagged "bj" whose UUID matches a saved
 * entry, and the Table constructor adds it to the registry. isloaded lets callers test a stand's
 * UUID against that registry before loading. save appends registry entries to the same in-memory
 * JSON and leaves any further writing to other code.
 */
package me.melnozo.untitled.blackjack.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.blackjack.view.Table;

import org.bukkit.entity.ArmorStand;
import org.json.JSONArray;
import org.json.JSONObject;

public class Loaded {
    /**
     * Filled only by the Table constructors, with no duplicate check; read by isloaded and save.
     */
    public static List<Table> tables = new ArrayList<>();

    /**
     * Compares each table's main stand UUID in turn; an empty registry gives false.
     */
    public static boolean isloaded(UUID uuid) {
        for (Table table : tables) {
            if (table.getBj().getUniqueId().equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to the existing "tables" array each table it doesn't hold yet; the saved tables
     * nobody clicked (loaded) in this session stay.
     */
    public static void save() {
        JSONArray saved = Untitled.FILEBJTABLES.getJSONArray("tables");
        for (Table table : tables) {
            String id = table.getBj().getUniqueId().toString();
            // Saved entries come back from toList() as maps, so the stored "table" value is
            // compared as text with this table's UUID string; a match means the table is skipped.
            if (saved.toList().stream().anyMatch(o -> o instanceof Map<?, ?> json && id.equals(String.valueOf(json.get("table"))))) continue;
            JSONObject base = new JSONObject();
            base.put("table", table.getBj().getUniqueId());
            // Chair UUIDs keep list order, which the seating methods use as seat order.
            base.put("chairs", new JSONArray(table.getChairs()));
            Untitled.FILEBJTABLES.getJSONArray("tables").put(base);
        }
    }

    public static void load(ArmorStand stand) {
        // Any other stand is ignored. Every saved entry whose UUID matches builds its own Table,
        // so duplicate entries or repeated calls register more than one.
        if (stand.getScoreboardTags().contains("bj")) {
            JSONArray array = Untitled.FILEBJTABLES.getJSONArray("tables");
            for (Object obj : array) {
                if (obj instanceof JSONObject json && json.has("table")){
                    UUID tableUUID = UUID.fromString(json.getString("table"));
                    if (stand.getUniqueId().equals(tableUUID)){
                        List<UUID> chairs = new ArrayList<>();
                        if (json.has("chairs")) {
                            JSONArray chairsArray = json.getJSONArray("chairs");
                            for (Object chair : chairsArray) {
                                // Non-string chair values are skipped; a malformed UUID string
                                // makes UUID.fromString throw.
                                if (chair instanceof String chairId) {
                                    chairs.add(UUID.fromString(chairId));
                                }
                            }
                        }
                        // el constructor ya registra la mesa en tables
                        new Table(stand, chairs);
                    }
                }
            }
        }
    }
}
