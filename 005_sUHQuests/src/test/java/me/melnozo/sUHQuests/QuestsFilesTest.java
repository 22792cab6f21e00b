/*
 * Checks that the quest data files survive a start and a shutdown. Kill counts written to
 * kills.json before the start are loaded, and a new missions.json is created holding an "ignore"
 * entry. After one zombie kill each and a shutdown, the counts and the mission winners are written
 * back. Steve starts at 4 and ends at 5, while Alex, stored at 10, ends still at 10.
 */
package me.melnozo.sUHQuests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDeathEvent;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestsFilesTest {
    @TempDir
    Path dir;

    @Test
    void filesAreCreatedLoadedAndSavedWithTheProgress() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        UUID uuid = server.getOfflinePlayer("Steve").getUniqueId();
        UUID winner = server.getOfflinePlayer("Alex").getUniqueId();
        Path kills = dir.resolve("SUHQuests/kills.json");
        Files.createDirectories(kills.getParent());
        // Written before QuestsGate.start so that the load during start reads these counts.
        Files.writeString(kills, "{\"zombie_1_kill\": {\"" + uuid + "\": 4, \"" + winner + "\": 10}}");

        QuestsGate.start(server);
        Path missions = dir.resolve("SUHQuests/missions.json");
        assertEquals("this", new JSONObject(Files.readString(missions)).getString("ignore"));
        assertEquals(4, KillsMisions.ZOMBIE_KILL.getMision().getKills().getKills(uuid));

        Player steve = server.joinPlayer("Steve");
        // Kills count only on an active mission, so it is switched on before the two deaths.
        KillsMisions.ZOMBIE_KILL.getMision().setActive(true);
        for (Player killer : List.of(steve, server.joinPlayer("Alex"))) {
            Zombie zombie = steve.getWorld().spawn(steve.getLocation(), Zombie.class);
            zombie.setKiller(killer);
            server.getPluginManager().callEvent(new EntityDeathEvent(zombie, List.of()));
        }
        // Added straight to the winners set so the shutdown has a winner to write under
        // "primeramision".
        GetMisions.PRIMERAMISION.getMision().getWinnersPlayers().add(uuid);
        // The shutdown writes both files; the reads below see only what it saved.
        server.shutdown();

        JSONObject savedKills = new JSONObject(Files.readString(kills));
        assertEquals(5, savedKills.getJSONObject("zombie_1_kill").getInt(uuid.toString()));
        assertEquals(10, savedKills.getJSONObject("zombie_1_kill").getInt(winner.toString()), "a stored winner gains no kill");
        JSONObject savedMissions = new JSONObject(Files.readString(missions));
        assertEquals(uuid.toString(), savedMissions.getJSONArray("primeramision").getString(0));
        assertTrue(savedMissions.has("ignore"));
    }
}
