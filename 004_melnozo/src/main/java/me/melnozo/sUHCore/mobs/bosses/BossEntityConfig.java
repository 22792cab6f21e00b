/*
 * Keeps, per boss key, a list of boss entity UUID strings and moves it between SUHCore.FILEboss
 * and memory: load copies the stored arrays in, and save writes every list back.
 */
package me.melnozo.sUHCore.mobs.bosses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnozo.sUHCore.SUHCore;

import org.json.JSONArray;

public class BossEntityConfig {

    public static Map<String,List<String>> bossConfig = new HashMap<>();

    public static void load() {
        for(String key : SUHCore.FILEboss.keySet()) {
            // Only array values are read, so other entries of FILEboss are skipped, and non-string
            // elements inside an array are dropped.
            if(SUHCore.FILEboss.get(key) instanceof JSONArray jsonArray) {
                List<String> uuids = new ArrayList<>();
                jsonArray.toList().forEach(u -> {
                    if(u instanceof String s)
                        uuids.add(s);
                });
                bossConfig.put(key,uuids);
            }
        }
    }

    public static void save() {
        for(String id : bossConfig.keySet()) {
            JSONArray array = new JSONArray(bossConfig.get(id));
            SUHCore.FILEboss.put(id,array);
        }

    }
}
