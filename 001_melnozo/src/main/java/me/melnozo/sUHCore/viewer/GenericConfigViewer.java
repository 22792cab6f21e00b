/*
 * Opens a 54-slot chest view for a player that lists every SUHGenericConfig constant as a paper
 * item. The constant's name is the item's title, and its current value is a single lore line.
 */
package me.melnozo.sUHCore.viewer;

import java.util.List;

import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GenericConfigViewer {
    
    public static void openInv(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, Component.text("GenericConfigViewer"));
        int i = 0;
        // Each constant takes the next slot from 0, in declaration order.
        for (SUHGenericConfig value : SUHGenericConfig.values()) {
            Material material = Material.PAPER;
            ItemStack papaer = new ItemStack(material);
            papaer.editMeta(m -> {
                m.displayName(Component.text(Texto.aColor("&3" + value.name())));
                // The lore text is the value's toString, shown in white.
                m.lore(List.of(Component.text(Texto.aColor("&f" + value.getValue().toString()))));
            });
            inv.setItem(i++, papaer);
        }

        player.openInventory(inv);
    }

}
