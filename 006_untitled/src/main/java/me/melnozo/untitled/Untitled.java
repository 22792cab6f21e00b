/*
 * Acts as the plugin entry point and holds shared state. On enable it stores the static instance
 * and builds an InitServer, and only if getEstadoDeLicencia() is true does it load four JSON files
 * through FFileManager, build the slot drops and machine lists, register two listeners and bind
 * the "cc" command. On disable the same check gates saving: the drops, the unloaded machines and
 * Loaded save first, then the four JSON objects are written back through the same file manager.
 */
package me.melnozo.untitled;

import me.melnozo.InitServer;
import me.melnozo.sUHCore.utils.logger.FLogger;
import me.melnozo.untitled.blackjack.EVENTOSS;
import me.melnozo.untitled.blackjack.loader.Loaded;
import me.melnozo.untitled.slotMachine.Arrays.LOADEDArraySlotMachines;
import me.melnozo.untitled.slotMachine.Arrays.UNLOADEDArraySlotMachines;
import me.melnozo.untitled.slotMachine.SlotDrops;
import me.melnozo.untitled.stuff.Commandsss;
import me.melnozo.untitled.stuff.Eventsss;
import me.melnozo.untitled.utils.config.FFileManager;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.JSONObject;

public final class Untitled extends JavaPlugin {

    private final int idPlugin = 17;

    /**
     * Set as the first step of onEnable, so it is null before that; Blackjack and EVENTOSS reach
     * the server and scheduler through it.
     */
    public static Untitled instance;

    private LOADEDArraySlotMachines loadedArraySlotMachines;
    private UNLOADEDArraySlotMachines unloadedArraySlotMachines;

    /**
     * Built during construction, before onEnable runs; every file is resolved under the data path
     * plus "/".
     */
    private final FFileManager fFileManager = new FFileManager(getDataPath() + "/");
    private JSONObject FILECONFIG;
    private JSONObject FILESLOTMACHINES;
    private JSONObject FILEITEMMACHINE;
    /**
     * Static, unlike the other three files, so it is readable without going through the instance.
     */
    public static JSONObject FILEBJTABLES;

    private SlotDrops slotDrops;
    private InitServer initServer;

    @Override
    public void onEnable() {
        instance = this;
        // The instance is assigned first so anything InitServer does with the plugin already finds
        // Untitled.instance set.
        this.initServer = new InitServer(idPlugin, this, "cc", true);
        // When this is false nothing is loaded or registered, so every getter below returns null
        // and "cc" keeps no executor from this plugin.
        if (initServer.getEstadoDeLicencia()) {

            FILEBJTABLES = this.fFileManager.load(FFileManager.FILE.BJ_TABLES);
            FILECONFIG = this.fFileManager.load(FFileManager.FILE.CONFIG);
            FILESLOTMACHINES = this.fFileManager.load(FFileManager.FILE.SLOT_MACHINES);
            FILEITEMMACHINE = this.fFileManager.load(FFileManager.FILE.ITEM_MACHINES);

            // Needs FILEITEMMACHINE, so the file loads must come before this line.
            this.slotDrops = new SlotDrops(this, FILEITEMMACHINE);
            this.unloadedArraySlotMachines = new UNLOADEDArraySlotMachines(this);


            this.loadedArraySlotMachines = new LOADEDArraySlotMachines();

            FLogger.debugging("Cargando maquinas de slots...");

            getServer().getPluginManager().registerEvents(new Eventsss(this), this);
            getServer().getPluginManager().registerEvents(new EVENTOSS(), this);

            // Bukkit returns null here unless "cc" is declared in the plugin descriptor.
            getCommand("cc").setExecutor(new Commandsss(this));
        }
    }

    @Override
    public void onDisable() {
        // initServer is null if onEnable failed before assigning it, so it is checked before the
        // licence state; slotDrops is null if a file could not be read, and nothing is saved.
        if (initServer != null && initServer.getEstadoDeLicencia() && slotDrops != null) {
            getLogger().info("NO FORZAR CIERRE, GUARDANDO DATOS...");
            this.slotDrops.save();
            this.unloadedArraySlotMachines.save();
            Loaded.save();

            this.fFileManager.save(FILECONFIG, FFileManager.FILE.CONFIG);
            this.fFileManager.save(FILESLOTMACHINES, FFileManager.FILE.SLOT_MACHINES);
            this.fFileManager.save(FILEITEMMACHINE, FFileManager.FILE.ITEM_MACHINES);
            this.fFileManager.save(FILEBJTABLES, FFileManager.FILE.BJ_TABLES);
        }
    }

    public LOADEDArraySlotMachines getLoadedArraySlotMachines() {
        return loadedArraySlotMachines;
    }

    public UNLOADEDArraySlotMachines getUnloadedArraySlotMachines() {
        return unloadedArraySlotMachines;
    }

    public SlotDrops getSlotDrops() {
        return slotDrops;
    }

    public JSONObject getFILECONFIG() {
        return FILECONFIG;
    }

    public JSONObject getFILESLOTMACHINES() {
        return FILESLOTMACHINES;
    }

    public JSONObject getFILEITEMMACHINE() {
        return FILEITEMMACHINE;
    }

    public FFileManager getCcFileManager() {
        return fFileManager;
    }

    public InitServer getInitServer() {
        return initServer;
    }
}
