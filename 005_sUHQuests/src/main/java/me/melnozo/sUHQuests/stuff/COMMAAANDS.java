/*
 * Handles the admin subcommand set <quest|kills> <name> <true|false>, which switches matching
 * missions on or off.
 */
package me.melnozo.sUHQuests.stuff;

import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class COMMAAANDS implements CommandExecutor {
		
	@Override
	public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
		// Calls with no arguments and senders without sUHQuests.admin skip to the final false.
		if (args.length >= 1) {
			if(sender.hasPermission("sUHQuests.admin")) {
				switch (args[0]){
					case "set": setter(sender, args); return args.length >= 4;
					default: break;
				}
			}
		}

		// A set with its four arguments returned true above; anything else returns false, so Bukkit
		// shows the command's usage message.
		return false;

    }

	void setter(CommandSender sender, String[] args){
		if (args.length >= 4){
			String tipo = args[1];
			String nombre = args[2];
			// parseBoolean gives true only for "true" in any letter case, so any other word turns
			// the mission off.
			boolean bol = Boolean.parseBoolean(args[3]);
			// An unknown type or name changes nothing, yet the command still returns true; every
			// mission whose name equals nombre exactly is switched.
			switch (tipo) {
				case "quest":
					for (GetMisions m : GetMisions.values()) {
						if (m.getMision().getMisionName().equals(nombre)) {
							m.getMision().setActive(bol);
						}
					}
					break;
				case "kills":
					for (KillsMisions m : KillsMisions.values()) {
						if (m.getMision().getNamespace().equals(nombre)) {
							m.getMision().setActive(bol);
						}
					}
					break;
			}
		}
	}

}
