package me.melnozo.sUHCore.lootable;

import java.util.List;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public record LootDrawer(LootType lootType, int lootTypeIndex, double rarityPerSlot) {
    /**
     * Opens the inventory to a player
     *
     * @param player player
     */
    public void openInv(Player player) {
        player.openInventory(lootInv());
    }

    /**
     * Builds a new loot inventory, filling each slot with the configured chance
     *
     * @return inv
     */
    private Inventory lootInv() {
        // 27 slots is three chest rows. The title is the loot type's name, so each type shows its
        // own title glyphs.
        Inventory inv = Bukkit.createInventory(null, 27, lootType.getName());
        for (int i = 0; i < inv.getSize(); i++) {
            // Each slot is rolled on its own. For example, rarityPerSlot 0.25 fills about 7 of 27
            // slots on average; 0 leaves the inventory empty and 1 or more fills every slot. NETHER
            // and DIAMOND have empty lists, so their inventories stay empty.
            if (!lootType.getLoots().isEmpty() && SUHCore.random.nextDouble() < rarityPerSlot) {
                // lootTypeIndex must be valid for this type's list.
                LootDrops selectedLoot = lootType.getLoots().get(lootTypeIndex);
                ItemStack item = selectedLoot.getLoot(SUHCore.random);
                inv.setItem(i, item);
            }
        }
        return inv;
    }

    /**
     * Type of loot
     */
    public enum LootType {
        SUPERFICIE(List.of(LootDrops.dropSuperficie1), "\uE000"),
        ABAJO(List.of(LootDrops.dropSubsuelo1), "\uE000\uE000"),
        IRON(List.of(LootDrops.dropIron1), "\uE000\uE000\uE000"),
        NETHER(List.of(), "\uE000\uE000\uE000\uE000"),
        GOLD(List.of(LootDrops.dropGold1), "\uE000\uE000\uE000\uE000\uE000"),
        DIAMOND(List.of(), "\uE000\uE000\uE000\uE000\uE000\uE000"),

        ;
        private final List<LootDrops> loots;
        private final String name;

        LootType(List<LootDrops> loots, String name) {
            this.loots = loots;
            this.name = name;
        }

        /**
         * The name
         *
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Loots list
         *
         * @return loots list
         */
        public List<LootDrops> getLoots() {
            return loots;
        }

    }

    @Override
    public String toString() {
        return "LootDrawer{" +
                "lootType=" + lootType +
                ", lootTypeIndex=" + lootTypeIndex +
                ", rarityPerSlot=" + rarityPerSlot +
                '}';
    }
}
