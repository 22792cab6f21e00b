/*
 * One loot entry: an item template, an inclusive amount range and a percent chance that a pool
 * uses to accept the entry and then build a fresh stack.
 */
package me.melnozo.sUHCore.lootable;

import java.util.Random;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class LootItems {
    private final ItemStack template;
    private final int min;
    private final int max;
    // 0-100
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

    public boolean selected(Random rnd) {
        // nextDouble times 100 falls in [0, 100), so a chance of 70 passes 70% of the time, 0 or
        // less never, and 100 or more always.
        return (rnd.nextDouble() * 100) < chance;
    }

    public ItemStack generate() {
        ItemStack clone = template.clone();
        // generate amount
        int amount = SUHCore.random.nextInt(max - min + 1) + min;
        clone.setAmount(amount);
        return clone;
    }
    public ItemStack getTemplate() {return this.template.clone();}
    public int getMin() { return min; }
    public int getMax() { return max; }
    public double getChance() { return chance; }
}
