/*
 * Sends plugin log messages to the console. The debugging, warning and severe levels also send
 * them to online players who hold the sm.admin permission. A single static debug flag gates every
 * level, so turning it off silences all output. Warning and severe also play an anvil sound to
 * those players, placing for warning and destroying for severe.
 */
package me.melnozo.sUHCore.utils.logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class FLogger {
    /**
     * Starts enabled; when false, every method here returns without sending anything.
     */
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        FLogger.debug = debug;
    }

    public static void info(String msg) {
        if (debug) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + msg);
        }
    }
    public static void minimalWarning(String msg) {
        if (debug) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + msg);
        }
    }
    public static void debugging(String msg) {
        // Prepends a '&x' hex color sequence plus '&o' italic and translates the whole string, so
        // any '&' codes inside msg are translated too.
        msg = ChatColor.translateAlternateColorCodes('&', "&x&E&8&8&C&F&B&o" + msg);

        if (debug) {
            Bukkit.getConsoleSender().sendMessage(msg);
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.hasPermission("sm.admin")) {
                    player.sendMessage(msg);
                }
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
