/*
 * Answers every use of the command it is set on with one gold line naming the server address and
 * plugin ID taken from the shared InitServer; the label and arguments are never read, so each call
 * gives exactly one message.
 */
package me.melnozo.stuff;

import me.melnozo.InitServer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * Takes the plugin's main command while the use authorisation is missing: it only reports the
 * state.
 */
public class FPluginManagerCommands implements CommandExecutor {

    private final InitServer initServer;

    public FPluginManagerCommands(InitServer initServer) {
        this.initServer = initServer;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        sender.sendMessage(ChatColor.GOLD + "El Plugin está esperando su Autenticación de uso. Servidor: " + initServer.getIpServer() + " | ID del Plugin: " + initServer.getIdPlugin());
        // Returning true marks the command as handled, so Bukkit does not also send the usage text
        // from plugin.yml.
        return true;
    }
}
