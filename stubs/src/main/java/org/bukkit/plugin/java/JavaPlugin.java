// Stand-in for the Paper server: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static String nextName;
    private static List<String> nextDepend;
    private static File nextDataFolder;
    private static URL nextPluginYml;

    private final String name = nextName;
    private final List<String> depend = nextDepend;
    private final File dataFolder = nextDataFolder;
    private final URL pluginYml = nextPluginYml;
    private final Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        logger = Logger.getLogger(name);
    }

    /** Called by the server before it creates the main class, as a plugin class loader would. */
    public static void prepare(String name, List<String> depend, File dataFolder, URL pluginYml) {
        nextName = name;
        nextDepend = depend;
        nextDataFolder = dataFolder;
        nextPluginYml = pluginYml;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final String getName() {
        return name;
    }

    public final List<String> getDepend() {
        return depend;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final java.nio.file.Path getDataPath() {
        return dataFolder.toPath();
    }

    public final Logger getLogger() {
        return logger;
    }

    public final Server getServer() {
        return Bukkit.getServer();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** Enables or disables the plugin, running onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            // Bukkit's setEnabled only runs onEnable or onDisable, and its plugin manager cancels
            // tasks and listeners after onDisable; this stub does so here, before onDisable.
            Bukkit.getScheduler().cancelTasks(this);
            Bukkit.getPluginManager().unregisterListeners(this);
            onDisable();
        }
    }

    public PluginCommand getCommand(String name) {
        // Bukkit also tries the lowercased bare name and gives null for another plugin's command;
        // this stub only looks up the prefixed name, keeping name's case.
        PluginCommand command = getServer().getCommand(this.name.toLowerCase() + ":" + name);
        return command;
    }

    public InputStream getResource(String filename) {
        try {
            return new URL(pluginYml, filename).openStream();
        } catch (Exception e) {
            return null;
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = FileConfiguration.load(new File(dataFolder, "config.yml"), getResource("config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + name);
            }
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
