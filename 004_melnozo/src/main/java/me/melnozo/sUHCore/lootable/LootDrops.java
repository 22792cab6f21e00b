/*
 * Holds the fixed item pools that loot inventories draw from: LootDrawer.LootType points at these
 * pools, and LootDrawer asks getLoot for one stack per filled slot. getLoot picks entries by index
 * and keeps one only if that entry's own chance roll passes, so high-chance entries come up more
 * often. The LootItems entries do the rolling and build the stacks.
 */
package me.melnozo.sUHCore.lootable;

import java.util.List;
import java.util.Random;

import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Each constant owns a fixed list of LootItems, and a repeated entry counts once for each time it
 * appears when getLoot draws by index.
 */
public enum LootDrops {

    /**
     * COMIDA_CAFE appears twice here, so its combined weight is 2 × 15 = 30, against DIRT's 70.
     */
    dropSubsuelo1(List.of(
            new LootItems(Material.DIRT, 10, 40, 70),
            new LootItems(Material.COBBLESTONE, 10, 64, 70),
            new LootItems(Material.COAL, 1, 32, 70),
            new LootItems(Material.BONE, 1, 16, 80),
            new LootItems(Material.IRON_INGOT, 1, 10, 80),
            new LootItems(Material.RAW_IRON, 5, 20, 80),
            new LootItems(Material.RAW_GOLD, 1, 10, 70),
            new LootItems(Material.GLOW_BERRIES, 1, 18, 70),
            new LootItems(SUHItems.UTILS_EXPANSION_SLOT, 1, 1, 15),
            new LootItems(SUHItems.COMIDA_CAFE, 1, 2, 15),
            new LootItems(Material.DIAMOND_PICKAXE, 1, 1, 30),
            new LootItems(SUHItems.COMIDA_CAFE, 1, 2, 15),
            new LootItems(Material.COOKED_BEEF, 1, 8, 80),
            new LootItems(Material.COBWEB, 1, 16, 90),
            new LootItems(Material.STRING, 1, 10, 70),
            new LootItems(Material.GUNPOWDER, 1, 12, 60),
            new LootItems(Material.GOLDEN_APPLE, 1, 1, 60),
            new LootItems(Material.ENDER_PEARL, 1, 2, 70),
            new LootItems(Material.OBSIDIAN, 1, 3, 70)
    )),
    /**
     * IRON_HELMET appears twice, which doubles its share of index draws compared with the other
     * armour pieces.
     */
    dropSuperficie1(List.of(
            new LootItems(Material.CHICKEN, 1, 8, 80),
            new LootItems(Material.OAK_LOG, 6, 32, 80),
            new LootItems(Material.COAL, 5, 16, 80),
            new LootItems(Material.APPLE, 1, 5, 60),
            new LootItems(Material.POPPY, 1, 1, 80),
            new LootItems(Material.RESIN_CLUMP, 1, 6, 60),
            new LootItems(SUHItems.COMIDA_GRANOSCAFE, 1, 5, 70),
            new LootItems(SUHItems.UTILS_TELAR, 1, 2, 60),
            new LootItems(SUHItems.COMIDA_CHILLI, 1, 4, 60),
            new LootItems(SUHItems.UTILS_EXPANSION_SLOT, 1, 1, 10),
            new LootItems(Material.WHEAT_SEEDS, 1, 8, 80),
            new LootItems(Material.COMPASS, 1, 1, 40),
            new LootItems(Material.CAMPFIRE, 1, 1, 40),
            new LootItems(Material.WHEAT, 1, 16, 80),
            new LootItems(Material.HONEY_BOTTLE, 1, 3, 80),
            new LootItems(Material.BREAD, 1, 10, 80),
            new LootItems(Material.IRON_CHESTPLATE, 1, 1, 30),
            new LootItems(Material.IRON_HELMET, 1, 1, 30),
            new LootItems(Material.IRON_LEGGINGS, 1, 1, 30),
            new LootItems(Material.IRON_HELMET, 1, 1, 30),
            new LootItems(Material.COOKED_CHICKEN, 1, 4, 80)
    )),

    /**
     * When both are drawn, a chance-10 entry such as ARTIFACT_REACH passes its roll only about one
     * time for every eight passes of COOKED_BEEF at 80.
     */
    dropIron1(List.of(
            new LootItems(Material.IRON_INGOT, 5, 32, 80),
            new LootItems(Material.ANVIL, 1, 1, 40),
            new LootItems(Material.DIAMOND, 1, 3, 50),
            new LootItems(Material.RAW_IRON_BLOCK, 1, 3, 30),
            new LootItems(Material.GOLDEN_APPLE, 2, 4, 50),
            new LootItems(Material.OBSIDIAN, 2, 8, 70),
            new LootItems(Material.COBBLESTONE, 10, 32, 50),
            new LootItems(SUHItems.UTILS_UMBRELLA, 1, 1, 20),
            new LootItems(Material.ENDER_PEARL, 1, 6, 70),
            new LootItems(SUHItems.UTILS_BOLSA_SANGRE, 1, 2, 30),
            new LootItems(Material.GUNPOWDER, 1, 12, 60),
            new LootItems(Material.COOKED_BEEF, 1, 16, 80),
            new LootItems(SUHItems.UTILS_EXPANSION_SLOT, 1, 1, 30),
            new LootItems(Material.TOTEM_OF_UNDYING, 1, 1, 20),
            new LootItems(SUHItems.ARTIFACT_REACH, 1, 1, 10),
            new LootItems(SUHItems.CASINE_CHIP_RED, 1, 3, 20),
            new LootItems(SUHItems.ORE_TITANIUM, 1, 1, 20)
    )),

    /**
     * DIAMOND_HELMET appears twice, and UTILS_SOUL at chance 5 is the lowest chance in any pool.
     */
    dropGold1(List.of(
            new LootItems(Material.IRON_INGOT, 5, 32, 80),
            new LootItems(Material.DIAMOND, 1, 3, 50),
            new LootItems(Material.EMERALD, 1, 15, 50),
            new LootItems(Material.RAW_IRON_BLOCK, 1, 3, 30),
            new LootItems(Material.GOLDEN_APPLE, 2, 4, 50),
            new LootItems(Material.OBSIDIAN, 2, 8, 70),
            new LootItems(Material.COBBLESTONE, 10, 32, 50),
            new LootItems(SUHItems.UTILS_UMBRELLA, 1, 1, 20),
            new LootItems(SUHItems.UTILS_UMBRELLA_HAT, 1, 1, 10),
            new LootItems(SUHItems.UTILS_BOLSA_SANGRE, 1, 2, 30),
            new LootItems(Material.ENDER_PEARL, 1, 6, 70),
            new LootItems(Material.REDSTONE, 21, 32, 70),
            new LootItems(Material.GUNPOWDER, 4, 12, 60),
            new LootItems(SUHItems.UTILS_EXPANSION_SLOT, 1, 1, 30),
            new LootItems(Material.COOKED_BEEF, 1, 8, 80),
            new LootItems(Material.TOTEM_OF_UNDYING, 1, 1, 20),
            new LootItems(SUHItems.ARTIFACT_REACH, 1, 1, 10),
            new LootItems(SUHItems.ARTIFACT_PODER, 1, 1, 10),
            new LootItems(Material.DIAMOND_CHESTPLATE, 1, 1, 30),
            new LootItems(Material.DIAMOND_HELMET, 1, 1, 30),
            new LootItems(Material.DIAMOND_LEGGINGS, 1, 1, 30),
            new LootItems(Material.DIAMOND_HELMET, 1, 1, 30),
            new LootItems(SUHItems.ARTIFACT_BOTAS_HERMES, 1, 1, 10),
            new LootItems(SUHItems.UTILS_SOUL, 1, 1, 5),
            new LootItems(SUHItems.CASINE_CHIP_RED, 1, 3, 20),
            new LootItems(SUHItems.ORE_TITANIUM, 1, 1, 20)
    ))
    ;

    /**
     * getLoot needs this list to be non-empty, because nextInt(0) throws.
     */
    private final List<LootItems> items;


    LootDrops(List<LootItems> items) {
        this.items = items;
    }

    /**
     * Gets the ItemStack of the appropiate loot
     *
     * @param random The random object
     * @return The ItemStack
     */
    public ItemStack getLoot(Random random) {
        // This is rejection sampling with up to 50 tries, so accepted results are proportional to
        // each entry's chance. In dropSubsuelo1 the chances sum to 1165 over 19 entries, so each
        // try passes about 61% of the time, and DIRT (70) is the result about 70/1165, or 6%, of
        // the time.
        for (int i = 0; i < 50; i++) {
            LootItems li = items.get(random.nextInt(items.size()));
            // The same Random drives both the index pick and this chance roll.
            if (li.selected(random)) {
                // The amount is rolled inside generate with SUHCore.random, not with the Random
                // passed in here.
                return li.generate();
            }
        }
        // This line runs only after 50 failed rolls and ignores chance, so every entry, even a
        // chance-5 one, has equal odds. With dropSubsuelo1 that needs about 0.39^50, which is
        // vanishingly rare.
        return items.get(random.nextInt(items.size())).generate();
    }

    /**
     * Gets the items in the LootDrop
     *
     * @return Items
     */
    public List<LootItems> getItems() {
        // The stored list came from List.of and is unmodifiable, so callers cannot change a pool
        // through it.
        return items;
    }
}
