/*
 * Builds a 54-slot chest view with one concrete block for each SUHEvents constant and opens it for
 * the given player. The block is green when the event is enabled and red when it is not, and it is
 * named in dark aqua.
 */
package me.melnozo.sUHCore.viewer;

import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class EventsViewer {
    
    public static void openInv(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, Component.text("Eventos"));
        int i = 0;
        // Slots fill from 0 upward, in the enum's declaration order.
        for (SUHEvents value : SUHEvents.values()) {
            Material material = value.isEnabled() ? Material.GREEN_CONCRETE : Material.RED_CONCRETE;
            ItemStack papaer = new ItemStack(material);
            papaer.editMeta(m -> {
                m.displayName(Component.text(Texto.aColor("&3" + value.name())));
            });
            inv.setItem(i++, papaer);
        }

        player.openInventory(inv);
    }

}
