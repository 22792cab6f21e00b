/*
 * Lists the slot machine rewards. Each entry has a tier and a DropContainer whose items are built
 * once, when the enum initialises. Every weight here is 1.0, so a weighted pick within one tier is
 * uniform: tier 1 has four entries at 1/4 each, tier 2 has two at 1/2 each, and tier 3 has one
 * that is always chosen. A new entry only needs a tier and a container, and its weight changes its
 * share of that tier.
 */
package me.melnozo.untitled.slotMachine.drops;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum Drops {

    /**
     * Each entry's ItemStack objects are created once and held in its container's list for the
     * life of the enum.
     */
    t1_1(1, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.STICK, 1));
        }
    }),

    t1_2(1, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.DIRT, 3));
        }
    }),

    t1_3(1, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.OAK_STAIRS, 1));
        }
    }),
    t1_4(1, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.ACACIA_BUTTON, 3));
        }
    }),
    t2_1(2, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.NETHER_BRICK, 1));
        }
    }),
    t2_2(2, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.NETHER_BRICK_WALL, 1));
            drop.add(new ItemStack(Material.FEATHER, 1));
        }
    }),
    t3_1(3, new DropContainer(1.0) {
        @Override
        public void drops(ArrayList<ItemStack> drop) {
            drop.add(new ItemStack(Material.BARRIER, 1));
            drop.add(new ItemStack(Material.BEDROCK, 1));
        }
    })


    ;
    private final DropContainer dropContainer;
    private final Double probability;

    private final Integer tier;

    Drops(Integer tier, DropContainer dropContainer) {
        this.dropContainer = dropContainer;
        // The weight is copied from the container once, so getProbability() here and on the
        // container return the same value.
        this.probability = dropContainer.getProbability();
        this.tier = tier;
    }

    public DropContainer getDropContainer() {
        return dropContainer;
    }
    public Double getProbability() {
        return probability;
    }

    /**
     * Returned boxed; comparing it with an int unboxes it.
     */
    public Integer getTier() {
        return tier;
    }
}
