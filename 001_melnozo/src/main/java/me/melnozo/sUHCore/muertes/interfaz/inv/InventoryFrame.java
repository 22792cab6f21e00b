/*
 * Builds the 45-slot revive menu for one dead player, whose name is the record component. Slots 19
 * and 25 hold sticks named as previous and next, and slot 22 holds that player's head with lore.
 * RevivirIntefaz.onSelectEvent checks these same slot numbers, so moving an item means changing
 * both places.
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

    public Inventory inventory(){
        // A null holder leaves the inventory without an InventoryHolder. The 45 slots make five
        // rows of nine.
        final Inventory inv = Bukkit.createInventory(null, 45, Component.text(Texto.aColor("Revivir"+'\uE000')));
        inv.setItem(19, item("&a&lAnterior"));
        inv.setItem(25, item("&a&lSiguiente"));

        inv.setItem(22, getHead());

        return inv;
    }

    /**
     * The skin is looked up by name through getOfflinePlayer(String). The item model is then
     * replaced with suhcore:skull through the data component, outside the meta edit.
     */
    private ItemStack getHead(){
        final ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        head.editMeta( m -> {
            // PLAYER_HEAD items carry SkullMeta, so the owner is set. The name and lore are set
            // whatever the meta type.
            if (m instanceof SkullMeta skullMeta) {
                skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(player));
            }
            List<String> lore = List.of(
                    Texto.aColor("&6Revive a &e&l"+player),
                    Texto.aColor("&b&lNecesitas un medallon de alma para revivirlo"),
                    Texto.aColor("&b&lClick para revivir")
            );
            m.displayName(Component.text(Texto.aColor("&e&l")));
            m.setLore(lore);
            m.displayName(Component.text(Texto.aColor("&e&l"+player)));
        });

        head.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "skull"));

        return head;
    }

    /**
     * The stick carries only a display name. Its item model is pointed at suhcore:air, so the
     * client draws it with that model instead of the stick's.
     */
    private static ItemStack item(final String nombre){
        final ItemStack direccions = new ItemStack(Material.STICK);
        direccions.editMeta(m -> m.displayName(Component.text(Texto.aColor(nombre))));
        direccions.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "air"));
        return direccions;
    }
}
