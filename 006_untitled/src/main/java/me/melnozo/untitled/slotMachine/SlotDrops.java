/*
 * Holds the slot machine prize pool as a map from "tier" keys to drop sets, each set a list of
 * Base64 item strings. The constructor reads the "im" array from the JSON. Each change through
 * addDrops or removeDrop rewrites tiers 1 to 3 into that same JSON and saves it through the
 * plugin's file manager. getDrop decodes one item and getListDrop decodes a whole random set.
 */
package me.melnozo.untitled.slotMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.melnozo.sUHCore.items.FItemsSL;
import me.melnozo.sUHCore.utils.logger.FLogger;
import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.utils.config.FFileManager;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keys are "tier" plus a number; each value lists drop sets, and each set lists items encoded by
 * FItemsSL.
 */
public class SlotDrops extends HashMap<String, ArrayList<ArrayList<String>>> {

    Untitled plugin;
    /**
     * The same object that save writes "im" into, so references held elsewhere see the change.
     */
    JSONObject json;

    public SlotDrops (Untitled plugin, JSONObject json) {
        this.plugin = plugin;
        this.json = json;

        // When getEstadoDeLicencia() is false, the map stays empty and no JSON is read.
        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) {
            return;
        }

        JSONArray arrayMadre = json.getJSONArray("im");
        // Tier follows array position, not content: element 0 must hold "tier1", element 1
        // "tier2", and so on. An element without its expected key is skipped but still advances
        // the counter, so [{tier1}, {}, {tier3}] loads tier1 and tier3.
        int tier = 1;

        for (Object obj : arrayMadre) {
            if (obj instanceof JSONObject jsonCuerpo && jsonCuerpo.has("tier" + tier)) {
                JSONArray jsonTier = jsonCuerpo.getJSONArray("tier" + tier);
                ArrayList<ArrayList<String>> arrayTier = new ArrayList<>();

                for (Object item : jsonTier) {
                    // Non-array entries and non-string values inside a set are dropped.
                    if (item instanceof JSONArray value) {
                        ArrayList<String> strArray = new ArrayList<>();
                        for (Object obj2 : value) {
                            if (obj2 instanceof String str) {
                                strArray.add(str);
                            }
                        }
                        arrayTier.add(strArray);
                    }
                }

                put("tier" + tier, arrayTier);
            }
            tier++;
        }
    }

    public void save() {
        JSONArray arrayMadre = new JSONArray();

        // Only tiers 1 to 3 are written; any other key in the map is not saved.
        for (int i = 1; i < 4; i++) {
            JSONObject tier = new JSONObject();

            for (Map.Entry<String, ArrayList<ArrayList<String>>> entry : entrySet()) {
                String key = entry.getKey();
                ArrayList<ArrayList<String>> value = entry.getValue();

                if (key.equals("tier" + i)) {
                    JSONArray array = new JSONArray();
                    for (ArrayList<String> arrayList : value) {
                        JSONArray hija = new JSONArray();
                        for (String str : arrayList) {
                            hija.put(str);
                        }
                        array.put(hija);
                    }
                    tier.put(key, array);
                    FLogger.debugging("saved drops for tier " + i);
                }
            }
            // One object per tier is appended, empty for a tier without drops, keeping the array
            // position equal to tier number minus one as the loader expects.
            arrayMadre.put(tier);
        }

        // Replaces the whole "im" array, then hands the JSON to the file manager for
        // ITEM_MACHINES.
        json.put("im", arrayMadre);
        plugin.getCcFileManager().save(json, FFileManager.FILE.ITEM_MACHINES);
    }

    public void addDrops(ItemStack itemStack, int tier, int index) {
        String key = "tier" + tier;
        // A missing tier gets a fresh list that enters the map only when the item is actually
        // added.
        ArrayList<ArrayList<String>> arrayTier = get(key);
        if (arrayTier == null) {
            arrayTier = new ArrayList<>();
        }

        // Any index out of the list (negative, or at or past the end) appends a new drop set and
        // redirects to it. Example: size 2, index 7 gives index 2.
        if (index < 0 || arrayTier.size() <= index) {
            arrayTier.add(new ArrayList<>());
            index = arrayTier.size() - 1;
        }

        ArrayList<String> arrayDrops = arrayTier.get(index);
        String itemBase64 = FItemsSL.itemToBase64(itemStack);

        // Duplicates are found by comparing encoded strings, so an item is refused twice in one
        // set but allowed in another set.
        if (arrayDrops.contains(itemBase64)) {
            FLogger.warning("The item " + itemStack.getType() + " is already in the drops for tier " + tier + " at index " + index);
            return;
        }

        // When getEstadoDeLicencia() is false, the item is not added to the set and nothing is
        // saved.
        if (!Untitled.instance.getInitServer().getEstadoDeLicencia()) {
            return;
        }

        arrayDrops.add(itemBase64);
        arrayTier.set(index, arrayDrops);
        put(key, arrayTier);
        // Every successful add rewrites the whole file.
        save();
    }

    public void removeDrop(int tier, int index) {
        String key = "tier" + tier;
        ArrayList<ArrayList<String>> arrayTier = get(key);
        if (arrayTier == null) {
            FLogger.warning("The tier " + tier + " does not exist");
            return;
        }

        if (index < 0 || arrayTier.size() <= index) {
            FLogger.warning("The index " + index + " is out of bounds for tier " + tier);
            return;
        }

        // Removes the whole drop set at index, shifts later sets down by one, then saves.
        arrayTier.remove(index);
        put(key, arrayTier);
        save();
    }

    /**
     * Logs a warning and returns null for a missing tier or an out-of-range index; otherwise
     * decodes the item at position index2 of set index.
     */
    public ItemStack getDrop(int tier, int index, int index2) {
        String key = "tier" + tier;
        ArrayList<ArrayList<String>> arrayTier = get(key);
        if (arrayTier == null) {
            FLogger.warning("The tier " + tier + " does not exist");
            return null;
        }

        if (arrayTier.size() <= index) {
            FLogger.warning("The index " + index + " is out of bounds for tier " + tier);
            return null;
        }

        if (index < 0 || index >= arrayTier.size()) {
            FLogger.warning("The index " + index + " is out of bounds for tier " + tier);
            return null;
        }
        ArrayList<String> arrayDrops = arrayTier.get(index);

        if (index2 < 0 || index2 >= arrayDrops.size()) {
            FLogger.warning("The index2 " + index2 + " is out of bounds for tier " + tier + " at index " + index);
            return null;
        }

        return FItemsSL.base64ToItem(arrayDrops.get(index2));
    }

    public ArrayList<ItemStack> getListDrop(int tier) {
        ArrayList<ItemStack> trash = new ArrayList<>();
        // Fallback list holding one TARGET item, returned when the tier has no sets.
        ItemStack trah = new ItemStack(Material.TARGET);
        trash.add(trah);

        String key = "tier" + tier;
        ArrayList<ArrayList<String>> arrayTier = get(key);
        if (arrayTier == null || arrayTier.isEmpty()) {
            FLogger.severe("The tier " + tier + " is empty");
            return trash;
        }

        // Picks one set uniformly at random; with 3 sets, index is 0, 1 or 2.
        int index = new Random().nextInt(arrayTier.size());
        FLogger.debugging("tier " + tier + " index " + index);
        if (arrayTier.size() <= index) {
            FLogger.debugging("tier " + tier + " index " + index + " size " + arrayTier.size());
            return trash;
        }

        ArrayList<ItemStack> items = new ArrayList<>();
        ArrayList<String> arrayDrops = arrayTier.get(index);
        for (String base64 : arrayDrops) {
            ItemStack item = FItemsSL.base64ToItem(base64);
            // Items that decode to null are left out, so the result can be empty even when the
            // tier is not.
            if (item != null) {
                items.add(item);
            }
        }

        return items;
    }
}
