/*
 * Offers "get" as the first argument. When the first argument is "get", it offers every item-map
 * key as the second. Only senders with suhc.admin get suggestions; everyone else gets an empty
 * list.
 */
package me.melnozo.sUHCore.items.getters;

import java.util.ArrayList;
import java.util.List;

import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemsGetTabCompleter implements TabCompleter {
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        List<String> args = new ArrayList<>();
        if (commandSender.hasPermission("suhc.admin")) {
            if (strings.length == 1) {
                args.add("get");
            } else if (strings.length == 2) {
                if (strings[0].equalsIgnoreCase("get")) {
                    // Adds every key regardless of what has been typed so far.
                    SUHItems.itemStackHashMap.forEach((key, value) -> {
                        args.add(key);
                    });
                }
            }
        }
        return args;
    }
}
