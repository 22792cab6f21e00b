/*
 * Writes colored messages to the server console: logger prints in aqua only when InitServer
 * reports debug mode, and loggerAd always prints in gold.
 */
package me.melnozo.stuff;

import me.melnozo.InitServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class LocalLogger {
    public static void logger(String msg) {
        if (InitServer.isDebug())
            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + msg);
    }

    public static void loggerAd(String msg) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + msg);
    }
}
