/*
 * Handles the suhcore command. For a player with suhc.admin, "get <name>" looks the name up
 * case-insensitively in the shared item map and adds that item to the player's inventory. Other
 * senders, missing arguments and unknown subcommands get no message, and onCommand returns false
 * on every path.
 */
package me.melnozo.sUHCore.items.getters;

import java.util.Map;

import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ItemsGetCommands implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        if (commandSender.hasPermission("suhc.admin")) {
            if (commandSender instanceof Player player) {
                if (strings.length >= 1) {
                    switch (strings[0]) {
                        case "get":
                            itemsGet(player, strings);
                            break;
                    }
                }
            }
        }
        return false;
    }

    void itemsGet(Player player, String[] strings) {
        if (strings.length >= 2) {
            String itemName = strings[1];
            ItemStack st = null;
            // Scans every entry rather than calling get so that case is ignored, e.g. "swordtest"
            // finds "swordTest". If two keys differ only by case, whichever the iteration reaches
            // first wins.
            for (Map.Entry<String, ItemStack> entry : SUHItems.itemStackHashMap.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(itemName)) {
                    st = entry.getValue();
                    break;
                }
            }

            if (st == null) {
                player.sendMessage("Item not found: " + itemName);
                return;
            }
            player.getInventory().addItem(st);
            player.sendMessage("Getting item: " + itemName);
        } else {
            player.sendMessage("Please specify an item name.");
        }
    }
}
