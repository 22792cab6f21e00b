/*
 * Starts SUHCore and SUHQuests without the grant step. One tick after enabling, the suhquest
 * command is handled by SUHCore's FPluginManagerCommands, which answers with the plugin id 19.
 * After 3600 more ticks the plugin is disabled and neither data file has been written.
 */
package me.melnozo.sUHQuests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.SUHCore;
import me.melnozo.stuff.FPluginManagerCommands;

import org.bukkit.Server;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SUHQuestsStartTest {
    @TempDir
    Path dir;

    @Test
    void refusedLicenceAnswersThroughTheManagerAndSwitchesOff() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        // Loaded directly, not through BehindGate.startSUHCore, so nothing grants SUHQuests.
        server.loadPlugin(SUHCore.class);
        SUHQuests quests = (SUHQuests) server.loadPlugin(SUHQuests.class);
        server.enablePlugins();
        assertTrue(quests.isEnabled());
        // The executor is checked only after this one tick has run.
        server.tick();
        assertTrue(server.getCommand("suhquest").getExecutor() instanceof FPluginManagerCommands);

        Player admin = BehindGate.join(server, "Admin", "sUHQuests.admin");
        server.dispatchCommand(admin, "suhquest set kills zombie_1_kill true");
        String answer = EntityState.of(admin).messages.get(0);
        assertTrue(answer.contains("ID del Plugin: 19"), answer);

        server.tick(3600);
        assertFalse(quests.isEnabled());
        assertFalse(Files.exists(dir.resolve("SUHQuests/kills.json")));
        assertFalse(Files.exists(dir.resolve("SUHQuests/missions.json")));
    }
}
