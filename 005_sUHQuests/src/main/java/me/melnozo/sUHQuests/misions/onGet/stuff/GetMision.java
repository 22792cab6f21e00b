/*
 * Models a mission completed by bringing items to a quest mob. comprobar() checks an active
 * mission against a player's inventory, consumes or tags the matching stacks, records the player
 * as a winner and drops the rewards at their feet. Winners persist as UUID strings under the
 * mission name in SUHQuests.QUESTS_MISION through load() and save().
 */
package me.melnozo.sUHQuests.misions.onGet.stuff;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.melnozo.sUHQuests.SUHQuests;
import me.melnozo.sUHQuests.stuff.Utils;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataType;
import org.json.JSONArray;

public abstract class GetMision {
    private final List<UUID> winnersPlayers;
    private final String misionName;
    private final List<String> description;
    private final List<ItemStack> neededItems;
    private final List<ItemStack> loot;
    private final boolean eliminarItems;
    private boolean active;

    /**
     * The abstract hooks run here, before any subclass fields are initialized, so implementations
     * must build their lists without instance state; each hook receives an empty list and its
     * return value is kept.
     */
    public GetMision(String misionName, boolean eliminarItems) {
        this.winnersPlayers = new ArrayList<>();
        this.neededItems = neededItems(new ArrayList<>());
        this.loot = loot(new ArrayList<>());
        this.misionName = misionName;
        this.description = description(new ArrayList<>());
        this.eliminarItems = eliminarItems;
        this.active = false;
    }

    protected abstract List<ItemStack> neededItems(List<ItemStack> items);
    protected abstract List<ItemStack> loot(List<ItemStack> loot);
    protected abstract List<String> description(List<String> lines);

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void comprobar(Player player) {
        // Checks run in order: a previous winner, a mission with no requirements or rewards, and
        // an inactive mission (the default until setActive(true)) all return silently with no
        // message.
        if(winnersPlayers.contains(player.getUniqueId())) return;
        if(loot.isEmpty() || neededItems.isEmpty()) return;
        if(!active) return;

        var inventory = player.getInventory();
        // The first pass only checks; the inventory changes in a second pass only after the check
        // succeeds, so a failed attempt leaves it untouched.
        if(hasItems(inventory, false, false)) {
            if(eliminarItems) hasItems(inventory, true, false);
            else hasItems(inventory, false, true);

            winnersPlayers.add(player.getUniqueId());
            for(ItemStack lootItem : loot) player.getWorld().dropItemNaturally(player.getLocation(), lootItem.clone());

            Utils.yes(player, "&e&lHas Completado la mision!", false);
        }
        else {
            Utils.no(player, "&cNo tienes los objetos necesarios para esto!", true);
        }
    }

    @SuppressWarnings("DataFlowIssue")
    private boolean hasItems(PlayerInventory inventory, boolean delete, boolean mark) {
        var itemsclone = new ArrayList<>(neededItems);
        var total = 0;
        for(var item : inventory.getContents()) {
            if(item == null) continue;
            for(var i = 0; i < itemsclone.size(); i++) {
                var itemNeeded = itemsclone.get(i);
                if(!item.isSimilar(itemNeeded)) continue;
                if(item.getAmount() < itemNeeded.getAmount()) continue;

                if (item.getItemMeta().getPersistentDataContainer().getOrDefault(new NamespacedKey(SUHQuests.instance, "redeem"), PersistentDataType.BOOLEAN, false))
                    continue;

                // Removing the matched entry from the copy stops another stack from satisfying the
                // same need.
                itemsclone.remove(i);
                if(delete) {
                    // The surplus stays in the stack: a stack of 64 bars minus a need of 30 leaves
                    // 34.
                    item.setAmount(item.getAmount() - itemNeeded.getAmount());
                } else if (mark) {
                    item.editMeta(m -> m.getPersistentDataContainer().set(new NamespacedKey(SUHQuests.instance, "redeem"),
                            PersistentDataType.BOOLEAN,
                            true));
                }
                total++;
            }
        }
        return total == neededItems.size();
    }

    public void load() {
        // A mission never saved before gets an empty array, so the read below always finds an
        // entry; a malformed UUID string throws and stops the loading.
        if(!SUHQuests.QUESTS_MISION.has(misionName)) SUHQuests.QUESTS_MISION.put(misionName, new JSONArray());
        var misionJson = SUHQuests.QUESTS_MISION.getJSONArray(misionName);
        for(var i = 0; i < misionJson.length(); i++) {
            winnersPlayers.add(UUID.fromString(misionJson.getString(i)));
        }
    }

    public void save() {
        // Rebuilds the array from the in-memory list and replaces the stored entry; the file
        // itself is written later by FFileManager.save.
        var misionJson = new JSONArray();
        for(var uuid : winnersPlayers) misionJson.put(uuid.toString());
        SUHQuests.QUESTS_MISION.put(misionName, misionJson);
    }

    public String getMisionName() {
        return misionName;
    }

    public List<String> getDescription() {
        return description;
    }

    public List<UUID> getWinnersPlayers() {
        return winnersPlayers;
    }
}
