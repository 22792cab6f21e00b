/*
 * Suggests arguments for the set command by position: the word set, then quest or kills, then the
 * mission names of that kind, then true or false. Suggestions are not filtered by what has been
 * typed.
 */
package me.melnozo.sUHQuests.stuff;

import java.util.ArrayList;
import java.util.List;

import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TABCOMPLEETER implements TabCompleter {

	@Override
	public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
		List<String> list = new ArrayList<>();
		// Non-admins get an empty list rather than null, so they see no suggestions at all.
		if (!sender.hasPermission("sUHQuests.admin")) {
			return list;
		}
		switch (args.length) {
			case 1 -> list.add("set");
			case 2 -> {
				switch (args[0]){
					case "set" -> {
						list.add("quest");
						list.add("kills");
					}
					default -> {}
				}
			}
			case 3 -> {
				switch (args[1]) {
					case "quest" -> {
						for (GetMisions m : GetMisions.values()) {
							list.add(m.getMision().getMisionName());
						}
					}
					case "kills" -> {
						for (KillsMisions m : KillsMisions.values()) {
							list.add(m.getMision().getNamespace());
						}
					}
					default -> {}
				}
			}
			case 4 -> {
				// Only args[0] is checked here, so true and false are offered after any second
				// word.
				if (args[0].equals("set")) {
					list.add("true");
					list.add("false");
				}
			}
			default -> {}
		}

		return list;
	}


}
