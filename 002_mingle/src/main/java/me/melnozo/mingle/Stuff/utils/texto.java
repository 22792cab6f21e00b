/*
 * Turns &-prefixed color codes in a message into chat color codes.
 */
package me.melnozo.mingle.Stuff.utils;

import org.bukkit.ChatColor;

public class texto {

    public static String aColor(String message){
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
