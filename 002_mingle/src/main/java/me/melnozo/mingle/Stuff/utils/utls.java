/*
 * Floors a location's X and Z to block integers while keeping its world and exact Y.
 */
package me.melnozo.mingle.Stuff.utils;

import org.bukkit.Location;

public class utls {

    public static Location redondearCords(Location loc) {
        return new Location(loc.getWorld(), loc.getBlockX(), loc.getY(), loc.getBlockZ());
    }
}
