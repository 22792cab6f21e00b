/*
 * Sends log messages to the console and to online players with the "sm.admin" permission, all
 * gated by one static debug flag that starts true. Once setDebug(false) is called, no method sends
 * anything. info and minimalWarning colour the text and reach the console only. debugging, warning
 * and severe add a fixed & colour prefix, translate & codes and also message admins. warning and
 * severe also play an anvil sound for admins.
 */
package me.melnozo.sUHCore.logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class FLogger {
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        FLogger.debug = debug;
    }


    public static void info(String msg) {

        if (debug) Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + msg);
    }

    public static void minimalWarning(String msg) {

        if (debug) Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + msg);
    }

    public static void debugging(String msg) {
        // Translation runs before the flag check and covers the whole string, so & codes inside
        // msg are converted too.
        msg = ChatColor.translateAlternateColorCodes('&', "&x&E&8&8&C&F&B&o" + msg);
        if (debug) {
            Bukkit.getConsoleSender().sendMessage(msg);
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.hasPermission("sm.admin"))
                    player.sendMessage(msg);
            }
        }
    }

    public static void warning(String msg) {
        msg = ChatColor.translateAlternateColorCodes('&', "&x&F&B&B&3&3&9" + msg);
        if (debug) {
            Bukkit.getConsoleSender().sendMessage(msg);
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.hasPermission("sm.admin")) {
                    player.sendMessage(msg);
                    // The sound plays at the player's own location at volume 1 and pitch 1.
                    player.playSound(player, Sound.BLOCK_ANVIL_PLACE, 1, 1);
                }
            }
        }
    }

    public static void severe(String msg) {
        msg = ChatColor.translateAlternateColorCodes('&', "&x&F&B&6&3&4&8" + msg);
        if (debug) {
            Bukkit.getConsoleSender().sendMessage(msg);
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.hasPermission("sm.admin")) {
                    player.sendMessage(msg);
                    player.playSound(player, Sound.BLOCK_ANVIL_DESTROY, 1, 1);
                }
            }
        }
    }
}
