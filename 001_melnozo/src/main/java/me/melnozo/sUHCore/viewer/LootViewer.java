/*
 * Shows the items of one LootDrops table to a player in a 54-slot view titled with the table's
 * name, one slot for each entry, in list order.
 */
package me.melnozo.sUHCore.viewer;

import java.util.List;

import me.melnozo.sUHCore.lootable.LootDrops;
import me.melnozo.sUHCore.lootable.LootItems;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootViewer {
    
    public static void openInv(Player player, LootDrops drops) {
        Inventory inv = Bukkit.createInventory(null, 54, Component.text(drops.name()));
        for (int i = 0; i < drops.getItems().size(); i++) {
            LootItems li = drops.getItems().get(i);
            ItemStack is = li.getTemplate();
            // The stack size shows the entry's maximum count.
            is.setAmount(li.getMax());
            // Three lore lines give the minimum after ">", the maximum after "<" and the chance
            // after "%".
            is.lore(List.of(
                    Component.text("> " + li.getMin()),
                    Component.text("< " + li.getMax()),
                    Component.text("% " + li.getChance())
            ));
            inv.setItem(i, is);
        }

        player.openInventory(inv);
    }

}
