/*
 * Holds a snapshot of a player's inventory contents and total experience taken at death and stored
 * in Muertos.invs. showSavedInv scans that set for entries whose player UUID matches. For each
 * match it opens a 54-slot copy for the viewer, with an extra glinting paper item naming the
 * experience points.
 */
package me.melnozo.sUHCore.muertes.savedInvs;

import me.melnozo.sUHCore.muertes.Muertos;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public record InvContainer(Player player, ItemStack[] inventory, int exppoints) {


    /**
     * Each matching snapshot opens its own inventory in turn, so with several matches the last one
     * stays open. With no match, nothing opens.
     */
    public static void showSavedInv(final Player viewer, final OfflinePlayer player){
        for (final InvContainer inv : Muertos.invs) {
            if (player.getUniqueId().equals(inv.player().getUniqueId())) {
                final Inventory inventory = Bukkit.createInventory(viewer, 54, "Inventario del jugador " + player.getName());
                inventory.setContents(inv.inventory());
                final ItemStack xp = new ItemStack(Material.PAPER);
                xp.editMeta(m ->{
                    m.displayName(Component.text("xp :" + inv.exppoints()));
                    m.setEnchantmentGlintOverride(true);
                });
                // addItem puts the paper in the first free slot. If every slot is full, the paper
                // is left out.
                inventory.addItem(xp);
                viewer.openInventory(inventory);
            }
        }
    }
}
