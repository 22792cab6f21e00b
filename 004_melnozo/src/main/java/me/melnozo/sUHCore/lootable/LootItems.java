/*
 * Describes one possible loot entry: a template stack, an inclusive amount range and a percent
 * chance. LootDrops calls selected to roll the chance, then generate to get a fresh copy with a
 * random amount.
 */
package me.melnozo.sUHCore.lootable;

import java.util.Random;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class LootItems {
    private final ItemStack template;
    private final int min, max;
    private final double chance;

    public LootItems(Material template, int min, int max, double chance) {
        this.template = new ItemStack(template);
        this.min = min;
        this.max = max;
        this.chance = chance;
    }
    public LootItems(SUHItems template, int min, int max, double chance) {
        this.template = template.getItemStack();
        this.min = min;
        this.max = max;
        this.chance = chance;
    }
    /**
     * The chance is a percentage. For example, a chance of 15 passes on about 15% of calls, and
     * 100 or more always passes.
     */
    public boolean selected(Random rnd) {return rnd.nextDouble() * 100d < chance;}
    public ItemStack generate() {
        ItemStack clone = this.template.clone();
        // The amount is uniform over min..max inclusive. For example, min 10 and max 40 gives
        // nextInt(31) + 10, which is 10 to 40. Cloning first keeps the template's amount
        // unchanged.
        int amount = SUHCore.random.nextInt(max-min+1)+min;
        clone.setAmount(amount);
        return clone;
    }
    public ItemStack getTemplate() {return this.template.clone();}
    public int getMin() { return min; }
    public int getMax() { return max; }
    public double getChance() { return chance; }
}
