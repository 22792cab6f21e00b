// Stand-in for the Paper server: a plugin's command with its executor and tab completer.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private final String usage;
    private final String permission;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, Plugin plugin, String usage, String permission) {
        super(name);
        this.plugin = plugin;
        this.usage = usage == null ? "" : usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** Runs the executor; a false answer sends the usage, as the server does. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Answers with a message and false, unlike Bukkit, whose PluginCommand throws a
        // CommandException for a disabled plugin.
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': " + plugin.getName() + " is disabled");
            return false;
        }
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        boolean handled;
        try {
            handled = executor != null && executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + plugin.getName(), e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!handled && !usage.isEmpty()) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return handled;
    }

    /** The words the tab completer offers, or the online players' names when it has none. */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> offered = tabCompleter != null ? tabCompleter.onTabComplete(sender, this, label, args)
                : executor instanceof TabCompleter t ? t.onTabComplete(sender, this, label, args) : null;
        // Offers every online name unfiltered, unlike Bukkit, which keeps only the names starting
        // with the last argument.
        if (offered == null) {
            offered = new ArrayList<>();
            for (var player : Bukkit.getOnlinePlayers()) {
                offered.add(player.getName());
            }
        }
        return offered;
    }
}
