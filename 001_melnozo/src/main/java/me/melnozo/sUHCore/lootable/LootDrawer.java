package me.melnozo.sUHCore.lootable;

import java.util.List;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public record LootDrawer(
        LootType lootType,
        int lootTypeIndex,
        // what's the chance that an item will appear on the chest?
        double rarityPerSlot
) {
    public void openInv(Player player) {
        player.openInventory(lootInv());
    }

    private Inventory lootInv() {
        // No holder, so this inventory is not tied to any block; closing it discards whatever the
        // player leaves inside.
        Inventory inv = Bukkit.createInventory(null, 27, lootType.getName());
        for (int i = 0; i < inv.getSize(); i++) {
            // Each of the 27 slots rolls independently, so on average 27 * rarityPerSlot slots are
            // filled, e.g. 0.2 gives about 5.4 items. A rarity of 0 or less leaves the chest
            // empty; 1 or more fills every slot. Nether, gold and diamond have no loots yet, so
            // their chests stay empty.
            if (!lootType.getLoots().isEmpty() && SUHCore.random.nextDouble() < rarityPerSlot) {
                // roll time
                LootDrops selectedLoot = lootType.getLoots().get(lootTypeIndex);
                ItemStack item = selectedLoot.getLoot(SUHCore.random);
                inv.setItem(i, item);
            }
        }
        return inv;
    }

    public enum LootType {
        /**
         * Each name is a string of repeated private-use characters used as the inventory title.
         * Only the count differs between types.
         */
        superficie(List.of(LootDrops.kknero_superficie), "\uE000"),
        abajo(List.of(LootDrops.kknero_submundo), "\uE000\uE000"),
        iron(List.of(LootDrops.ironLoot), "\uE000\uE000\uE000"),
        nether(
                List.of(),
                "\uE000\uE000\uE000\uE000"),
        gold(
                List.of(),
                "\uE000\uE000\uE000\uE000\uE000"),
        diamond(
                List.of(),
                "\uE000\uE000\uE000\uE000\uE000\uE000")
        ;

        private final List<LootDrops> loots;
        private final String name;

        LootType(List<LootDrops> loots, String name) {
            this.loots = loots;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<LootDrops> getLoots() {
            return loots;
        }
    }
}
