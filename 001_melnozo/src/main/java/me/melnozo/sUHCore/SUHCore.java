/*
 * Runs the plugin's lifecycle: on enable it runs the licence check, and only if that passes loads
 * eight JSON data files into public static fields, starts two repeating tasks, registers commands
 * and listeners and loads each game module. On disable it saves module state, writes the same
 * eight files back and removes the plugin's registered recipes. The static instance, random,
 * fileManager and FILE fields are shared with the rest of the plugin. onAcidRain, driven by a
 * one-second timer, keeps at most one damage task per player and tracks it in playersInRain.
 */
package me.melnozo.sUHCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.melnozo.InitServer;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.insomio.Insomnio;
import me.melnozo.sUHCore.insomio.InsomnioBar;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.items.modItems.CrearItem;
import me.melnozo.sUHCore.lootable.LootTable;
import me.melnozo.sUHCore.minijuegos.Minijuegos;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.stuff.FCOMMANDS;
import me.melnozo.sUHCore.stuff.FLISTENER;
import me.melnozo.sUHCore.stuff.FTABCOMPLETER;
import me.melnozo.sUHCore.utils.TemporaryAttributeManager;
import me.melnozo.sUHCore.utils.config.FFileManager;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.JSONObject;

public final class SUHCore extends JavaPlugin {
    public static final Random random = new Random();
    //Plugin ad start
    private final int idPlugin = 15;
    public static SUHCore instance;
    public static FFileManager fileManager;
    //Plugin init ad
    private InitServer initServer;
    //Plugin JSON init
    public static JSONObject FILErevividos, FILEmuertes, FILEcraftings, FILEmobs, FILEevents, FILEgenericconfig, FILElootable, FILEminijuegos;


    @Override
    public void onEnable() {
        // fileManager and instance are set before the licence check, so both exist even when
        // onEnable returns early.
        fileManager = new FFileManager(getDataFolder() + "/");
        instance = this;
        // Passing true selects local mode, so the address sent for licensing is the host's local
        // address without a port.
        this.initServer = new InitServer(idPlugin, this, "suhcore", true);

        // A failed check returns before any file is loaded, leaving every FILE field null;
        // onDisable tests FILEminijuegos for this case.
        if (!this.initServer.getEstadoDeLicencia()) {
            return;
        }

        // The files are loaded before initSUHCore so the module load calls run after the shared
        // JSON objects are set.
        FILEcraftings = fileManager.load(FFileManager.FILE.CRAFTING);
        FILEmobs = fileManager.load(FFileManager.FILE.MOBSFILE);
        FILEevents = fileManager.load(FFileManager.FILE.EVENTS_CONFIG);
        FILEgenericconfig = fileManager.load(FFileManager.FILE.GENERIC_CONFIG);
        FILEmuertes = fileManager.load(FFileManager.FILE.MUERTES_USERS);
        FILErevividos = fileManager.load(FFileManager.FILE.REVIVIDOS_USERS);
        FILElootable = fileManager.load(FFileManager.FILE.LOOTABLES);
        FILEminijuegos = fileManager.load(FFileManager.FILE.MINIJUEGOS);

        // Plugin startup logic
        runeable();
        initCommands();
        initSUHCore();

        FLogger.debugging("Plugin enabled!");
    }

    @Override
    public void onDisable() {
        // Matches the early return in onEnable; initServer is null here only if onEnable failed
        // before creating it. FILEminijuegos, loaded last, is still null if a file could not be
        // read: saving then would write what was never loaded over the files.
        if (!this.initServer.getEstadoDeLicencia() || FILEminijuegos == null) {
            return;
        }
        // disableSUHCore runs before the file saves, so every module save call has finished before
        // the JSON objects are written to disk.
        disableSUHCore();
        fileManager.save(FILEminijuegos, FFileManager.FILE.MINIJUEGOS);
        fileManager.save(FILElootable, FFileManager.FILE.LOOTABLES);
        fileManager.save(FILErevividos, FFileManager.FILE.REVIVIDOS_USERS);
        fileManager.save(FILEmuertes, FFileManager.FILE.MUERTES_USERS);
        fileManager.save(FILEcraftings, FFileManager.FILE.CRAFTING);
        fileManager.save(FILEmobs, FFileManager.FILE.MOBSFILE);
        fileManager.save(FILEevents, FFileManager.FILE.EVENTS_CONFIG);
        fileManager.save(FILEgenericconfig, FFileManager.FILE.GENERIC_CONFIG);

        // Plugin shutdown logic
        FLogger.debugging("Plugin disabled!");
        // Each key in CrearItem.itemStackHashMap names a recipe under this plugin's namespace;
        // removeRecipe returns true only when such a recipe existed, so only recipes actually
        // removed are logged.
        CrearItem.itemStackHashMap.forEach((key, value) -> {
            if (Bukkit.removeRecipe(new NamespacedKey(this, key))) {
                FLogger.info("Receta " + key + " eliminada!");
            }
        });
    }

    void initCommands() {
        // The same ClientUtils object is the suhf66 executor and a listener, so both roles share
        // its state.
        ClientUtils cliente = new ClientUtils();
        this.getCommand("suhcore").setExecutor(new FCOMMANDS());
        this.getCommand("suhf66").setExecutor(cliente);
        this.getCommand("suhcore").setTabCompleter(new FTABCOMPLETER());
        this.getServer().getPluginManager().registerEvents(new FLISTENER(), this);
        this.getServer().getPluginManager().registerEvents(cliente, this);
        this.getServer().getPluginManager().registerEvents(new TemporaryAttributeManager(), this);
        this.getServer().getPluginManager().registerEvents(new Insomnio(), this);
    }

    /**
     * The empty loops only call each enum's values, which forces those enum classes to initialize
     * and build their constants before the loot, death, revive, event and config loads below run.
     */
    void initSUHCore() {
        //Load enums
        for (SUHItems value : SUHItems.values()) {
        }
        for (SUHMobs value : SUHMobs.values()) {
        }
        for (SUHMobs value : SUHMobs.values()) {
        }

        LootTable.load();

        Muertos.load();
        Revivir.load();

        //Load Eventos
        for (SUHEvents value : SUHEvents.values()) {
            value.getCrearEvento().load();
        }
        for (SUHGenericConfig suhGenericConfig : SUHGenericConfig.values()) {
            suhGenericConfig.getConfig().load();
        }

    }

    void disableSUHCore() {
        // Minigame state is saved only once FCOMMANDS has set hasinitedMinigames, so minigames
        // never set up during this run are not saved.
        if (FCOMMANDS.hasinitedMinigames) {
            for (Minijuegos value : Minijuegos.values()) {
                value.getBase().save();
            }
        }
        for (SUHEvents value : SUHEvents.values()) {
            value.getCrearEvento().save();
        }
        for (SUHGenericConfig value : SUHGenericConfig.values()) {
            value.getConfig().save();
        }
        for (SUHMobs value : SUHMobs.values()) {
            value.saveData();
        }
        for (SUHMobs value : SUHMobs.values()) {
            value.saveData();
        }
        Muertos.save();
        Revivir.save();
        LootTable.save();
    }

    void runeable() {
        // Every 200 ticks (10 seconds) each online player is checked against every artifact in
        // CrearItem.artifacts, and each artifact found in that player's hotbar runs its effect for
        // them.
        BukkitRunnable artifacts = new BukkitRunnable() {
            @Override
            public void run() {
                for (final Player player : Bukkit.getOnlinePlayers()) {
                    if (player == null) continue;

                    for (int i = 0; i < CrearItem.artifacts.size(); i++) {
                        if (CrearItem.artifacts.get(i).hasPlayerThisItemInHotbar(player)) {
                            CrearItem.artifacts.get(i).scheduleThatDoesThisItem(player);
                        }
                    }

                }
            }
        };
        //InsomnioBar
        BukkitRunnable insomniobar = new BukkitRunnable() {
            @Override
            public void run() {
                // Every 20 ticks (1 second) each online player gets the acid rain check and the
                // insomnia check.
                Bukkit.getOnlinePlayers().forEach(p -> {
                    onAcidRain(p);
                    InsomnioBar.shouldSleep(p);
                });
            }
        };
        // Both timers are synchronous and start with no delay, so they and the acid rain tasks
        // they start all run on the main thread when they touch playersInRain.
        artifacts.runTaskTimer(this, 0, 200);
        insomniobar.runTaskTimer(this, 0, 20);

    }

    /**
     * UUIDs of players who currently have an acid rain damage task; onAcidRain adds one when it
     * starts a task and the task removes it when it stops, so a player never has two tasks at
     * once.
     */
    private final List<UUID> playersInRain = new ArrayList<>();

    public void onAcidRain(Player player) {
        if (!SUHEvents.ACID_RAIN.isEnabled()) {
            return;
        }
        if (playersInRain.contains(player.getUniqueId())) {
            return;
        }

        if (player.isInRain() && !player.isDead() && player.getGameMode() == GameMode.SURVIVAL) {
            playersInRain.add(player.getUniqueId());
            // Starts at once and repeats every 20 ticks, so the first hit lands immediately and
            // then once per second while the player stays online, alive, in survival and in rain,
            // the event stays enabled and there is no umbrella in either hand and no umbrella hat
            // on the head.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (player.isOnline() && !player.isDead() && player.getGameMode() == GameMode.SURVIVAL && player.isInRain() && SUHEvents.ACID_RAIN.isEnabled()
                            && !SUHItems.UMBRELLA.isThisItem(player.getInventory().getItemInMainHand()) && !SUHItems.UMBRELLA.isThisItem(player.getInventory().getItemInOffHand()) && !SUHItems.UMBRELLA_HAT.isThisItem(player.getInventory().getHelmet())) {
                        // The configured damage is read through toString and parsed on every run,
                        // so a config change reaches running tasks; a value of 2 takes 2 health,
                        // one heart, per second.
                        player.damage(Double.parseDouble(SUHGenericConfig.ACIDRAINDAMAGE.getValue().toString()));
                        player.sendHurtAnimation(1.0f);
                        return;
                    }
                    // Once any condition fails the UUID is removed and the task cancelled, so the
                    // next one-second check can start a new task if the player returns to the
                    // rain.
                    playersInRain.remove(player.getUniqueId());
                    this.cancel();

                }
            }.runTaskTimer(instance, 0L, 20L);

        }
    }

    public FFileManager getFileManager() {
        return fileManager;
    }
}
