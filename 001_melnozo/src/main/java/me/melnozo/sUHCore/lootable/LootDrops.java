/*
 * Defines three fixed loot pools, each a list of LootItems, and draws one stack from a pool.
 * getLoot picks an entry uniformly, keeps it with that entry's percent chance and retries up to 50
 * times. Entries therefore win roughly in proportion to their chance values, and the winning entry
 * then generates a stack with a random amount.
 */
package me.melnozo.sUHCore.lootable;

import java.util.List;
import java.util.Random;

import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum LootDrops {
    kknero_submundo(List.of(
            new LootItems(Material.DIRT, 10, 40, 70.0),
            new LootItems(Material.COBBLESTONE, 10, 40, 70.0),
            new LootItems(Material.COAL, 1, 10, 70.0),
            new LootItems(Material.BONE, 1, 10, 70.0),
            new LootItems(Material.IRON_INGOT, 1, 5, 80.0),
            new LootItems(Material.RAW_IRON, 5, 10, 80.0),
            new LootItems(Material.RAW_GOLD, 1, 3, 70.0),
            new LootItems(SUHItems.EXPANSION_SLOT, 1, 1, 30.0),
            new LootItems(Material.COBWEB, 1, 6, 90.0),
            new LootItems(Material.STRING, 1, 10, 70.0),
            new LootItems(Material.GOLDEN_APPLE, 1, 1, 60.0),
            new LootItems(Material.ENDER_PEARL, 1, 2, 70.0),
            new LootItems(Material.OBSIDIAN, 1, 3, 70.0)
    )),
    kknero_superficie(List.of(
            new LootItems(Material.CHICKEN, 1, 8, 80.0),
            new LootItems(Material.OAK_LOG, 6, 12, 80.0),
            new LootItems(Material.COAL, 5, 8, 80.0),
            new LootItems(Material.APPLE, 1, 2, 60.0),
            new LootItems(Material.POPPY, 1, 1, 80.0),
            new LootItems(SUHItems.GRANOS_DE_CAFE, 1, 3, 70.0),
            new LootItems(SUHItems.TELAR, 1, 2, 70.0),
            new LootItems(SUHItems.EXPANSION_SLOT, 1, 1, 20.0),
            new LootItems(Material.WHEAT_SEEDS, 1, 8, 80.0),
            new LootItems(Material.WHEAT, 1, 8, 80.0),
            new LootItems(Material.HONEY_BOTTLE, 1, 3, 80.0),
            new LootItems(Material.COOKED_CHICKEN, 1, 4, 80.0)
    )),

    ironLoot(List.of(
            new LootItems(Material.IRON_INGOT, 5, 10, 80.0),
            new LootItems(Material.DIAMOND, 1, 2, 50.0),
            new LootItems(Material.RAW_IRON_BLOCK, 1, 1, 30.0),
            new LootItems(Material.GOLDEN_APPLE, 2, 4, 50.0),
            new LootItems(Material.OBSIDIAN, 2, 6, 70.0),
            new LootItems(Material.COBBLESTONE, 10, 32, 90.0),
            new LootItems(SUHItems.UMBRELLA, 1, 1, 20.0),
            new LootItems(SUHItems.EXPANSION_SLOT, 1, 1, 30.0),
            new LootItems(Material.TOTEM_OF_UNDYING, 1, 1, 20.0),
            new LootItems(SUHItems.CASINE_CHIP_RED, 1, 1, 20.0)
    ))
    ;

    /**
     * Each pool has one shared list, and getItems hands out this same list, which List.of makes
     * unmodifiable.
     */
    private final List<LootItems> items;

    LootDrops(List<LootItems> items) {
        this.items = items;
    }

    /**
     * The random passed in only picks and accepts entries; the stack amount comes from
     * SUHCore.random inside generate.
     */
    public ItemStack getLoot(Random random) {
        // try 50 times to roll
        for (int i = 0; i < 50; i++) {
            // Worked weights for ironLoot: its chances sum to 460 over 10 entries, so one try
            // succeeds about 46% of the time. An entry wins with about chance/460, e.g.
            // cobblestone at 90 gives about 20% and a totem at 20 about 4%. nextInt would throw on
            // an empty list; every pool has at least ten entries.
            LootItems li = items.get(random.nextInt(items.size()));
            if (li.selected(random)) {
                return li.generate();
            }
        }
        // no roll succeeded, fall back to any item
        return items.get(random.nextInt(items.size())).generate();
    }

    public List<LootItems> getItems() {
        return items;
    }
}
