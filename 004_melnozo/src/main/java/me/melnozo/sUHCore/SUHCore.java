/*
 * Plugin entry point. On enable it publishes itself as a static instance, connects the suhcore
 * command to its executor and tab completer, and builds the custom items with their recipes. On
 * disable it removes those recipes again.
 */
package me.melnozo.sUHCore;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.items.getters.ItemsGetCommands;
import me.melnozo.sUHCore.items.getters.ItemsGetTabCompleter;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public final class SUHCore extends JavaPlugin {
    public static SUHCore instance;

    @Override
    public void onEnable() {
        // Must run before initSUHItems, because its NamespacedKeys are built from this instance.
        instance = this;
        initCommands();
        initSUHItems();
        // Plugin startup logic
        FLogger.debugging("Plugin enabled!");

    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        FLogger.debugging("Plugin disabled!");
        // Removes the recipe for each key in the item map, which also holds keys stored without a
        // recipe of their own.
        SUHItems.itemStackHashMap.forEach((key, value) -> {
            Bukkit.removeRecipe(new NamespacedKey(this, key));
            FLogger.info("Receta " + key + " eliminada!");
        });
    }

    void initCommands() {
        getCommand("suhcore").setExecutor(new ItemsGetCommands());
        getCommand("suhcore").setTabCompleter(new ItemsGetTabCompleter());
    }
    void initSUHItems() {
        SUHItems.Totems.totemSkeleton();
        SUHItems.Swords.swordTest();
        FLogger.debugging("SUHItems initialized!");
    }
}
