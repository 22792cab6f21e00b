/*
 * Plugin entry point: enabling it creates the shared Locations store, saves the default config and
 * then wires the mingle command's executor, tab completer and event listener.
 */
package me.melnozo.mingle;

import me.melnozo.mingle.Stuff.Comandos;
import me.melnozo.mingle.Stuff.Escuchador;
import me.melnozo.mingle.Stuff.utils.Locations;
import me.melnozo.mingle.Stuff.utils.autoCompleter;

import org.bukkit.plugin.java.JavaPlugin;

public final class Mingle extends JavaPlugin {

    Locations locations;

    @Override
    public void onEnable() {
        // Set first, since Comandos later reads it through getLocations.
        locations = new Locations(this);
        saveDefaultConfig();
        starUps();
    }
    public void onDisable()  {
    }
    public Locations getLocations() {
        return locations;
    }
    public void starUps() {
        getCommand("mingle").setExecutor(new Comandos(this));
        getCommand("mingle").setTabCompleter(new autoCompleter());
        getServer().getPluginManager().registerEvents(new Escuchador(), this);
    }
}
