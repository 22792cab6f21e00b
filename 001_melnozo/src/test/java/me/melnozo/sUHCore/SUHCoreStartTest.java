/*
 * Runs the plugin with its licence refused. After the first tick the suhcore command is taken by
 * FPluginManagerCommands, commands only report the waiting state and hand out nothing, operators
 * are told on joining, and after 3600 ticks the plugin is disabled without having written any JSON
 * data file.
 */
package me.melnozo.sUHCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import me.melnozo.stuff.FPluginManagerCommands;

import org.bukkit.Server;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SUHCoreStartTest {
    @TempDir
    Path dir;

    @Test
    void refusedLicenceAnswersThroughTheManagerAndSwitchesOff() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        SUHCore core = (SUHCore) server.loadPlugin(SUHCore.class);
        server.enablePlugins();
        server.tick();
        assertTrue(server.getCommand("suhcore").getExecutor() instanceof FPluginManagerCommands);

        Player admin = BehindGate.join(server, "Admin", "suhc.admin");
        admin.setOp(true);
        // Three tries of a command that would hand out an item give three notices and leave the
        // inventory empty.
        for (int i = 0; i < 3; i++) {
            server.dispatchCommand(admin, "suhcore get cafe");
        }
        server.tick();
        String answer = EntityState.of(admin).messages.get(0);
        // Only the "Servidor: " label is checked, not the address after it; the plugin ID must be
        // 15.
        assertTrue(answer.contains("ID del Plugin: 15") && answer.contains("Servidor: "), answer);
        assertTrue(java.util.Arrays.stream(admin.getInventory().getContents()).allMatch(java.util.Objects::isNull));

        server.quitPlayer(admin);
        server.joinPlayer("Admin");
        // Told once on joining: a refused command only reports, it doesn't ask the licence again.
        assertEquals(4, EntityState.of(admin).messages.size());
        // Index 3 is the join notice, after the three command answers at indexes 0 to 2.
        assertTrue(EntityState.of(admin).messages.get(3).contains("Autenticación de uso"));

        // 3600 ticks is three minutes at 20 ticks per second; by then the plugin must have
        // switched itself off.
        server.tick(3600);
        assertFalse(core.isEnabled());
        try (var files = Files.walk(dir)) {
            assertTrue(files.noneMatch(p -> p.toString().endsWith(".json")), "no data file without a licence");
        }
    }
}
