/*
 * Base for one reward entry: a probability weight plus an item list that the subclass's drops()
 * fills once, during construction.
 */
package me.melnozo.untitled.slotMachine.drops;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

public abstract class DropContainer {

    private final ArrayList<ItemStack> listDrops;
    private final Double probability;

    public DropContainer(Double probability) {
        this.probability = probability;
        this.listDrops = new ArrayList<>();
        // drops() runs from the constructor, so the list is already filled before getListDrops()
        // is ever called.
        drops(listDrops);
    }

    public abstract void drops(ArrayList<ItemStack> drop);

    public Double getProbability() {
        return probability;
    }
    public ArrayList<ItemStack> getListDrops() {
        return listDrops;
    }


}
