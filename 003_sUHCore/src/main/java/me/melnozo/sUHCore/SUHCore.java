package me.melnozo.sUHCore;

import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.items.getters.ItemsGetCommands;
import me.melnozo.sUHCore.items.getters.ItemsGetTabCompleter;
import me.melnozo.sUHCore.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public final class SUHCore extends JavaPlugin {

    public static SUHCore instance;

    @Override
    public void onEnable() {
        // Plugin startup logic
        instance = this;
        // Commands are registered before items, so the command handlers exist even if item setup
        // throws.
        initCommands();
        // Recipes are built with SUHCore.instance as key owner, so instance must be set before
        // this call.
        initSUHItems();
        FLogger.debugging("Plugin enabled!");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic

        FLogger.debugging("Plugin disabled!");

        // Every key in the map gets a recipe removal, including "slotChip", which never had a
        // recipe of its own; the removal key is built from this plugin, matching how the recipes
        // were keyed.
        SUHItems.itemStackHashMap.forEach((key, value) -> {
            Bukkit.removeRecipe(new NamespacedKey(this, key));
            FLogger.info("Receta " + key + " eliminada!");
        });
    }

    void initCommands(){
        getCommand("suhcore").setExecutor(new ItemsGetCommands());
        getCommand("suhcore").setTabCompleter(new ItemsGetTabCompleter());
    }

    void initSUHItems(){
        SUHItems.Totems.totemTest(); //! If a new totem is created add it here as item
        SUHItems.Swords.swordTest(); //! If a new sword is created add it here as item
        FLogger.debugging("SUHItems initialized!");
    }
}
