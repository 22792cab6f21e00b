/*
 * Checks Untitled when no licence is granted. SUHCore's FPluginManagerCommands answers cc, and a
 * summonSlot spawns nothing but names plugin id 17 and the server. After 3610 ticks the plugin is
 * off, and no JSON file has been written anywhere under the temporary folder.
 */
package me.melnozo.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

class UntitledStartTest {
    @TempDir
    Path dir;

    @Test
    void refusedLicenceAnswersThroughTheManagerAndSwitchesOff() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        server.loadPlugin(SUHCore.class);
        Untitled plugin = (Untitled) server.loadPlugin(Untitled.class);
        server.enablePlugins();
        server.tick();
        assertTrue(plugin.isEnabled());
        assertTrue(server.getCommand("cc").getExecutor() instanceof FPluginManagerCommands);

        Player steve = server.joinPlayer("Steve");
        server.dispatchCommand(steve, "cc summonSlot");
        String answer = EntityState.of(steve).messages.get(0);
        assertTrue(answer.contains("ID del Plugin: 17") && answer.contains("Servidor: "), answer);
        // Steve himself is the one entity in the world, so any spawned machine would make the
        // count 2.
        assertEquals(1, steve.getWorld().getEntities().size(), "no machine without a licence");

        // No grant is ever given here, so this many ticks must pass before the plugin is found
        // disabled.
        server.tick(3610);
        assertFalse(plugin.isEnabled());
        try (var files = Files.walk(dir)) {
            assertTrue(files.noneMatch(p -> p.toString().endsWith(".json")), "no data file without a licence");
        }
    }
}
