package me.melnozo.sUHCore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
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
        server.dispatchCommand(admin, "suhcore get cafe");
        String answer = EntityState.of(admin).messages.get(0);
        assertTrue(answer.contains("ID del Plugin: 15") && answer.contains("Servidor: "), answer);
        assertTrue(java.util.Arrays.stream(admin.getInventory().getContents()).allMatch(java.util.Objects::isNull));

        server.quitPlayer(admin);
        server.joinPlayer("Admin");
        assertTrue(EntityState.of(admin).messages.get(1).contains("Autenticación de uso"));

        server.tick(3600);
        assertFalse(core.isEnabled());
        try (var files = Files.walk(dir)) {
            assertTrue(files.noneMatch(p -> p.toString().endsWith(".json")), "no data file without a licence");
        }
        assertFalse(new File(dir.toFile(), "SUHCore/config.json").exists());
    }
}
