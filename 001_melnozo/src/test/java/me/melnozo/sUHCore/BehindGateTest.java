/*
 * Drives the start that follows a granted licence, and the shutdown after it. One test checks
 * which data files appear, which executors take the two commands, and that a change made while
 * running reaches disk at shutdown. The other shows that a data file that can't be parsed makes
 * the start throw IllegalStateException and leaves every file on disk as it was.
 */
package me.melnozo.sUHCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.stuff.FCOMMANDS;

import org.bukkit.Server;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BehindGateTest {
    @TempDir
    Path dir;

    @Test
    void filesAreCreatedLoadedAndSavedWithWhatChanged() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        SUHCore core = BehindGate.startSUHCore(server);
        // Data files live under a folder named SUHCore inside the folder given to
        // BehindGate.server.
        Path data = dir.resolve("SUHCore");
        for (String file : List.of("config.json", "config/crafting.json", "config/mobs.json", "events/config.json", "muertes/users.json",
                "muertes/revividos.json", "config/lootables.json", "config/minijuegos.json")) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        assertTrue(server.getCommand("suhcore").getExecutor() instanceof FCOMMANDS);
        assertTrue(server.getCommand("suhf66").getExecutor() instanceof ClientUtils);
        // A crafting.json made from scratch already holds the blackList key.
        assertTrue(new JSONObject(Files.readString(data.resolve("config/crafting.json"))).has("blackList"));

        // The flag is set on the event's CrearEvento and nothing else writes it before shutdown,
        // so a true value in events/config.json proves that disabling saves the events.
        SUHEvents.ACID_RAIN.getCrearEvento().setEnabled(true);
        server.shutdown();
        assertTrue(!core.isEnabled());
        JSONObject events = new JSONObject(Files.readString(data.resolve("events/config.json")));
        assertEquals(true, events.getBoolean(SUHEvents.ACID_RAIN.getCrearEvento().getKeyName()));
        // config.json must also hold ACIDRAINDAMAGE, the generic setting behind the damage
        // AcidRainTest measures.
        assertTrue(new JSONObject(Files.readString(data.resolve("config.json"))).has("ACIDRAINDAMAGE"));
    }

    @Test
    void aFileThatCantBeReadStopsTheStartAndNoFileIsSavedOver() throws Exception {
        Path config = Files.createDirectories(dir.resolve("SUHCore/config"));
        Files.writeString(config.resolve("lootables.json"), "{\"lootables\": {\"chest\": [\"Steve\"]}}");
        // minijuegos.json stops after an opening brace, so it can't be parsed; lootables.json is
        // valid, and both are compared byte for byte after the failed start.
        Files.writeString(config.resolve("minijuegos.json"), "{\"mingle\": {");
        // Static fields keep their values between tests in one JVM, so this one is cleared to
        // start the way a new server would.
        SUHCore.FILEminijuegos = null; // a fresh start
        Server server = BehindGate.server(dir.toFile());
        assertThrows(IllegalStateException.class, () -> BehindGate.startSUHCore(server));
        server.shutdown();
        assertEquals("{\"mingle\": {", Files.readString(config.resolve("minijuegos.json")));
        assertEquals("{\"lootables\": {\"chest\": [\"Steve\"]}}", Files.readString(config.resolve("lootables.json")));
    }
}
