/*
 * Starts SUHQuests in a test server the way its enable runs after a granted check. SUHCore is
 * started, and the plugin is loaded, enabled and then marked as granted. Both JSON files are
 * loaded into the static fields, every kill and item mission reads its saved data, and the command
 * and the three listeners are registered.
 */
package me.melnozo.sUHQuests;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHQuests.config.FFileManager;
import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onGet.stuff.InteractEvent;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;
import me.melnozo.sUHQuests.misions.onKills.stuff.Drops;
import me.melnozo.sUHQuests.misions.onKills.stuff.KillEvent;
import me.melnozo.sUHQuests.stuff.COMMAAANDS;
import me.melnozo.sUHQuests.stuff.EVEEENTS;
import me.melnozo.sUHQuests.stuff.TABCOMPLEETER;

import org.bukkit.Server;

/**
 * Test code only: starts SUHCore behind the gate, loads SUHQuests, sets its licence flag and runs
 * what SUHQuests.onEnable runs after a granted licence.
 */
final class QuestsGate {
    private QuestsGate() {
    }

    static SUHQuests start(Server server) throws Exception {
        BehindGate.startSUHCore(server);
        SUHQuests quests = (SUHQuests) server.loadPlugin(SUHQuests.class);
        server.enablePlugins();
        BehindGate.grant(quests);
        // The trailing slash is appended here, so FFileManager gets a directory path ending in
        // "/".
        FFileManager fileManager = new FFileManager(quests.getDataFolder() + "/");
        SUHQuests.QUESTS_KILLS = fileManager.load(FFileManager.FILE.KILLS);
        SUHQuests.QUESTS_MISION = fileManager.load(FFileManager.FILE.MISSIONS);
        // Runs after both static fields are assigned, keeping the order of the steps this class
        // reproduces.
        for (KillsMisions m : KillsMisions.values()) m.getMision().getKills().load();
        for (GetMisions m : GetMisions.values()) m.getMision().load();
        quests.getCommand("suhquest").setExecutor(new COMMAAANDS());
        quests.getCommand("suhquest").setTabCompleter(new TABCOMPLEETER());
        server.getPluginManager().registerEvents(new EVEEENTS(), quests);
        server.getPluginManager().registerEvents(new KillEvent(), quests);
        server.getPluginManager().registerEvents(new InteractEvent(), quests);
        // Calling values() forces the Drops enum to initialize, so its constants are built during
        // start rather than at first use.
        Drops.values();
        return quests;
    }
}
