/*
 * Totem base whose resurrection can fail by chance. Failure percentages per item key are kept in
 * the static doubleMap, loaded from and saved to the "totems" object of the items file. Each
 * instance copies its entry into fallo after initKey. onRebirth cancels the resurrection when a
 * random roll falls below fallo, and otherwise calls onPlayerResurrect.
 */
package me.melnozo.sUHCore.items.modItems.newItems;

import java.util.HashMap;
import java.util.Map;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.utils.config.FFileManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.inventory.ItemStack;
import org.json.JSONObject;

public abstract class FItemTotem extends FItemEvent {

    /**
     * Shared by all totems and keyed by item key. Values are failure percentages.
     */
    public static Map<String, Double> doubleMap = new HashMap<>();
    // Failure chance in percent
    double fallo = 0;
    protected final boolean failable;

    public FItemTotem(Boolean failable) {
        super(Material.TOTEM_OF_UNDYING);

        this.failable = failable;
        // Resurrection handling is forced on, whatever setEvents() returns.
        super.setRESURRECT_EVENT(true);
    }

    @Override
    protected void afterInitKey() {
        updateProb();

    }

    /**
     * The lookup runs for every totem. Only a failable totem with no entry gets one added, at 0.0,
     * so save() will write it out.
     */
    public void updateProb() {
        boolean isInList = false;

        for (String s : doubleMap.keySet()) {
            if (s.equals(getKey())) {
                fallo = doubleMap.get(s);
                isInList = true;
                break;
            }
        }

        if (!isInList && failable) {
            doubleMap.put(getKey(), 0.0);
        }
    }

    @EventHandler
    public final void onRebirth(EntityResurrectEvent event) {
        if (RESURRECT_EVENT && event.getEntity() instanceof Player player) {
            // The hand is null when no totem was used, so there is no stack to check.
            if (event.getHand()!=null) {
                ItemStack stack = player.getEquipment().getItem(event.getHand());

                if (isThisItem(stack)) {
                    // The roll is scaled by 100 to compare with the percentage. For example fallo
                    // 25 cancels whenever the scaled roll is below 25, and fallo 0 never cancels.
                    if (SUHCore.random.nextDouble() * 100 < fallo) {event.setCancelled(true);} else {onPlayerResurrect(player, stack, event);}
                }
            }
        }
    }

    protected void onPlayerResurrect(Player player, ItemStack currentItem, EntityResurrectEvent event) {}

    public static void load() {
        // Entries from the file are added or overwritten, and keys absent from the file keep their
        // old values.
        if (SUHCore.FILEitems.has("totems")) {
            JSONObject totes = SUHCore.FILEitems.getJSONObject("totems");
            for (String s : totes.keySet()) {
                doubleMap.put(s, totes.getDouble(s));
            }
        }
    }

    public static void save() {
        JSONObject totems = new JSONObject();
        // The "totems" entry is replaced with the current contents of the map.
        doubleMap.forEach(totems::put);
        SUHCore.FILEitems.put("totems", totems);
    }

    public static void reload() {
        // For each failable totem, the items file is reloaded and re-read before that totem
        // refreshes its fallo. As a result, the file is loaded once per failable totem.
        for (SUHItems value : SUHItems.values()) {
            if (value.item instanceof FItemTotem ftotem && ftotem.failable) {
                SUHCore.FILEitems = SUHCore.fileManager.load(FFileManager.FILE.ITEMS);
                FItemTotem.load();

                ftotem.updateProb();
            }
        }
    }

}
