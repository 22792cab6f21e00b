/*
 * Offers tab completions for a command by suggesting two fixed subcommand names for the first
 * argument and an empty list for any other position. The suggestions are not narrowed by what has
 * already been typed.
 */
package me.melnozo.mingle.Stuff.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class autoCompleter implements TabCompleter {

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> suggestions = new ArrayList<>();

        if (args.length == 1) {
            suggestions.add("setMingleCenter");
            suggestions.add("transformar");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("")) {
        }
        return suggestions;
    }
}
