/*
 * Saves a mingle center (world name, block coordinates and radius) in the plugin config and reads
 * it back. It also keeps two in-memory maps: one from block display entities to the location each
 * had when added, and one from locations to the block data they held before being changed.
 * getMingleCenter and getMingleCenterRadius read the keys that setMingleCenter writes, so until it
 * has run they return the config defaults.
 */
package me.melnozo.mingle.Stuff.utils;

import java.util.HashMap;

import me.melnozo.mingle.Mingle;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;

public class Locations {
    private final Mingle plugin;
    public HashMap<BlockDisplay, Location> hashMap;
    public HashMap<Location, BlockData> hashMapLocBlock;
    public Locations(Mingle plugin){
        this.plugin = plugin;

        this.hashMap = new HashMap<>();
        this.hashMapLocBlock = new HashMap<>();
    }

    /**
     * Coordinates are floored to whole blocks, so x = -3.4 is stored as -4.
     */
    public void setMingleCenter(Player player, int radius){
        String mundo = player.getWorld().getName();
        int x = player.getLocation().getBlockX();
        int y = player.getLocation().getBlockY();
        int z = player.getLocation().getBlockZ();

        plugin.getConfig().set("mingleCenter.world", mundo);
        plugin.getConfig().set("mingleCenter.x", x);
        plugin.getConfig().set("mingleCenter.y", y);
        plugin.getConfig().set("mingleCenter.z", z);
        plugin.getConfig().set("mingleCenter.r", radius);
        plugin.saveConfig();

    }

    public Location getMingleCenter(){
        String mundoNombre = plugin.getConfig().getString("mingleCenter.world");
        assert mundoNombre != null;
        // Gives null when no world by that name is loaded, which leaves the returned Location
        // without a world.
        World mundo = Bukkit.getWorld(mundoNombre);

        int x = plugin.getConfig().getInt("mingleCenter.x");
        int y = plugin.getConfig().getInt("mingleCenter.y");
        int z = plugin.getConfig().getInt("mingleCenter.z");

        return new Location(mundo, x, y, z);
    }

    public int getMingleCenterRadius(){
        return plugin.getConfig().getInt("mingleCenter.r");
    }
    public void addHashMap(BlockDisplay display){
        // Stores the location at the time of the call, and adding the same display again replaces
        // it.
        hashMap.put(display, display.getLocation());
    }
    public void delHashMap(BlockDisplay display){
        hashMap.remove(display);
    }
    public Location getHashMap(BlockDisplay display){
        return hashMap.getOrDefault(display, null);
    }

    public void LocBlockaddHashMap(Location location, BlockData data){
        // The first data stays: a second transformar finds the barrier it put there.
        hashMapLocBlock.putIfAbsent(location, data);
        plugin.getLogger().info("guardado " + data);
    }
    public void LocBlockdelHashMap(Location location){
        hashMapLocBlock.remove(location);
        plugin.getLogger().info("removido loc ");
    }
    public BlockData LocBlockgetHashMap(Location location){
        plugin.getLogger().info("dando " + hashMapLocBlock.getOrDefault(location, location.getBlock().getBlockData()));
        // Lookups match by Location equality, meaning the same world and the exact coordinates.
        // With no saved entry, the block's current data is returned.
        return hashMapLocBlock.getOrDefault(location, location.getBlock().getBlockData());
    }
}
