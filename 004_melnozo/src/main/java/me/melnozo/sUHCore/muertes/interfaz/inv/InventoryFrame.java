/*
 * Builds the 45-slot revive menu, with navigation buttons at 19 and 25 and a player head for the
 * shown name at 22. Each call creates a new inventory with no holder, so click handling picks out
 * the buttons by slot number.
 */
package me.melnozo.sUHCore.muertes.interfaz.inv;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.List;

import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public record InventoryFrame(String player) {
    public Inventory inventory() {
        // The holder is null, so the inventory carries no link back to the menu that opened it.
        Inventory inv = Bukkit.createInventory(null, 45, Component.text(Texto.aColor("Revivir\ue000")));

        inv.setItem(19, item("&a&lAnterior"));
        inv.setItem(25, item("&a&lSiguiente"));
        inv.setItem(22, getHead());

        return inv;
    }

    private ItemStack getHead() {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);

        head.editMeta(m->{
            // The skin is set only for a non-empty name; a null or empty name gets the "Jugador
            // Desconocido" label and a head with no owner.
            if (m instanceof SkullMeta skullMeta && player != null && !player.isEmpty()) {
                skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(player));
            }
            var displayName = (player != null && !player.isEmpty()) ? player : "Jugador Desconocido";
            var lore =List.of(
                    Texto.aColor("&6Revive a &e&l"+displayName),
                    Texto.aColor("&b&lNecesitas un medallon de alma para revivirlo"),
                    Texto.aColor("&b&lClick para revivir")
            );
            m.setLore(lore);
            m.displayName(Component.text(Texto.aColor("&e&l"+displayName)));
        });

        // Overrides the rendered model with suhcore:skull from the resource pack, so the head does
        // not show the vanilla model.
        head.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "skull"));
        return head;
    }


    private static ItemStack item(String nombre) {
        // The buttons are sticks that show the suhcore:air model, and only their display name
        // tells them apart.
        ItemStack direccions = new ItemStack(Material.STICK);
        direccions.editMeta(m-> m.displayName(Component.text(Texto.aColor(nombre))));
        direccions.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "air"));
        return direccions;
    }



}
