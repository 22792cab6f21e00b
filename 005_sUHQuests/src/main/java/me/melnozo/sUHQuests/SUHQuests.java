/*
 * Sets up the quest plugin. On enable it first asks InitServer for getEstadoDeLicencia(). When
 * that is true, it loads the kill and collection quest JSON into two static objects, lets every
 * mission read its saved state from them, and registers the command, tab completer and listeners.
 * On disable the missions copy their state back into the same static objects, and those objects
 * are then written to disk.
 */
package me.melnozo.sUHQuests;

import me.melnozo.InitServer;
import me.melnozo.sUHQuests.config.FFileManager;
import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onGet.stuff.InteractEvent;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;
import me.melnozo.sUHQuests.misions.onKills.stuff.Drops;
import me.melnozo.sUHQuests.misions.onKills.stuff.KillEvent;
import me.melnozo.sUHQuests.stuff.COMMAAANDS;
import me.melnozo.sUHQuests.stuff.EVEEENTS;
import me.melnozo.sUHQuests.stuff.TABCOMPLEETER;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.JSONObject;

public final class SUHQuests extends JavaPlugin {

    public static SUHQuests instance;
    /**
     * Built while the plugin object is constructed, with a trailing slash so that each FILE name
     * is appended directly to the plugin data folder path.
     */
    private final FFileManager fileManager = new FFileManager(getDataFolder() + "/");
    private InitServer initServer;
    public static JSONObject QUESTS_KILLS;
    public static JSONObject QUESTS_MISION;

    @Override
    public void onEnable() {
        SUHQuests.instance = this;

        int idPlugin = 19;
        initServer = new InitServer(idPlugin, this, "suhquest", true);
        // A false state stops here, before anything is loaded or registered; onDisable checks the
        // same state so it never saves data that was never loaded.
        if(!initServer.getEstadoDeLicencia()) return;

        // These must be filled before the mission loops below, because each mission's load() reads
        // its entry from these static objects.
        QUESTS_KILLS = fileManager.load(FFileManager.FILE.KILLS);
        QUESTS_MISION = fileManager.load(FFileManager.FILE.MISSIONS);

        for(KillsMisions m : KillsMisions.values()) m.getMision().getKills().load();
        for(GetMisions m : GetMisions.values()) m.getMision().load();

        getCommand("suhquest").setExecutor(new COMMAAANDS());
        getCommand("suhquest").setTabCompleter(new TABCOMPLEETER());
        getServer().getPluginManager().registerEvents(new EVEEENTS(), this);
        getServer().getPluginManager().registerEvents(new KillEvent(), this);
        getServer().getPluginManager().registerEvents(new InteractEvent(), this);
        // Calling values() forces the Drops enum to initialize, which runs its constant
        // constructors even though the returned array is unused.
        Drops.values();
    }

    @Override
    public void onDisable() {
        if(initServer == null || !initServer.getEstadoDeLicencia()) return;

        // Missions first copy their in-memory state into the JSON objects, and only then are the
        // objects written; the reverse order would write stale data.
        for(KillsMisions m : KillsMisions.values()) m.getMision().getKills().save();
        for(GetMisions m : GetMisions.values()) m.getMision().save();

        fileManager.save(QUESTS_KILLS, FFileManager.FILE.KILLS);
        fileManager.save(QUESTS_MISION, FFileManager.FILE.MISSIONS);
    }
}
