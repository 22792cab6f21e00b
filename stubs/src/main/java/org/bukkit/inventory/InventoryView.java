// Stand-in for the Paper server: what a player has open: an inventory above their own.
package org.bukkit.inventory;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    /**
     * The title is the top inventory's.
     */
    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return PlainTextComponentSerializer.plainText().serialize(top.title());
    }
}
