/*
 * Translates '&'-style color codes in a string into Bukkit chat colors for display.
 */
package me.melnozo.sUHCore.utils;

import org.bukkit.ChatColor;

public class Texto {
    public static String aColor(String texto) {
        return ChatColor.translateAlternateColorCodes('&', texto);
    }
}
