/*
 * Tests the Mingle plugin on a fresh server for each test: @BeforeEach builds a new Server in its
 * own folder, enables Mingle and joins Steve with the admin permission, so no state carries over
 * between tests. Commands run as Steve through run, and the blocks and BlockDisplay entities
 * around the saved centre are checked afterwards. transformar swaps the floor for barriers drawn
 * by displays, rotar turns the displays and brings them back, reset removes them and restores the
 * blocks, and luz switches light blocks to dark ones and back.
 */
package me.melnozo.mingle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MingleTest {
    @TempDir
    Path dir;
    Server server;
    World world;
    Player steve;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir.toFile(), "world");
        server.loadPlugin(Mingle.class);
        server.enablePlugins();
        world = server.getWorld("world");
        steve = server.joinPlayer("Steve");
        // Only Steve is given admin; the refusal test uses Alex, who lacks it.
        EntityState.of(steve).permissions.add("admin");
    }

    void run(String line) {
        server.dispatchCommand(steve, line);
    }

    List<BlockDisplay> displays() {
        // Every BlockDisplay in the world, read again on each call so counts reflect the latest
        // command.
        return world.getEntities().stream().filter(e -> e instanceof BlockDisplay).map(e -> (BlockDisplay) e).toList();
    }

    /** A 3x3 floor at y 64 round the spawn (0, 64, 0): glowstone in the middle, wool round it. */
    void floor() {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                world.getBlockAt(x, 64, z).setType(x == 0 && z == 0 ? Material.GLOWSTONE : Material.WHITE_WOOL);
            }
        }
    }

    @Test
    void startWritesDefaultConfigAndRegistersCommand() {
        assertTrue(server.getPluginManager().isPluginEnabled("Mingle"));
        assertTrue(new File(dir.toFile(), "Mingle/config.yml").exists());
        assertTrue(server.getCommand("mingle").getExecutor() instanceof me.melnozo.mingle.Stuff.Comandos);
    }

    @Test
    void setMingleCenterStoresWorldCoordinatesAndRadius() throws Exception {
        // Standing at 10.7, 70, -3.2, the saved centre is the block the player occupies: x 10, y
        // 70 and z -4, because block coordinates round down, so -3.2 becomes -4.
        steve.teleport(new Location(world, 10.7, 70, -3.2));
        run("mingle setMingleCenter 3");
        String saved = Files.readString(dir.resolve("Mingle/config.yml"));
        assertTrue(saved.contains("world: world") && saved.contains("x: 10") && saved.contains("y: 70") && saved.contains("z: -4") && saved.contains("r: 3"), saved);
        assertTrue(EntityState.of(steve).messages.contains("hecho"));
    }

    @Test
    void transformarTurnsTheLayerIntoBarriersWithDisplays() {
        floor();
        run("mingle setMingleCenter 1");
        // Radius 1 around the centre covers the 3x3 floor, so all nine blocks become barriers and
        // each gets one display.
        run("mingle transformar");
        assertEquals(9, displays().size());
        assertEquals(Material.BARRIER, world.getBlockAt(1, 64, 1).getType());
        // Each display sits at its block's centre, so the middle block (0, 0) has its display at
        // 0.5, 0.5, and a -0.5 translation draws the block back on its grid cell.
        BlockDisplay middle = displays().stream().filter(d -> d.getLocation().getX() == 0.5 && d.getLocation().getZ() == 0.5).findFirst().orElseThrow();
        assertEquals(Material.GLOWSTONE, middle.getBlock().getMaterial());
        assertEquals(-0.5f, middle.getTransformation().getTranslation().x);
    }

    @Test
    void rotarTurnsTheDisplaysAndPutsThemBack() {
        floor();
        run("mingle setMingleCenter 1");
        run("mingle transformar");
        // The corner display at 1.5, 1.5 is farthest from the centre, so it moves most when the
        // layer turns.
        BlockDisplay corner = displays().stream().filter(d -> d.getLocation().getX() == 1.5 && d.getLocation().getZ() == 1.5).findFirst().orElseThrow();
        Location before = corner.getLocation();
        // Ten ticks in, the corner is more than half a block from its start; after 25 ticks in all
        // it is back within 1e-9.
        run("mingle rotar 1 1");
        server.tick(10);
        assertTrue(Math.hypot(corner.getLocation().getX() - before.getX(), corner.getLocation().getZ() - before.getZ()) > 0.5, "half way round the corner has moved");
        server.tick(15);
        assertEquals(before.getX(), corner.getLocation().getX(), 1e-9);
        assertEquals(before.getZ(), corner.getLocation().getZ(), 1e-9);
    }

    @Test
    void rotarBeforeAnyTransformarLeavesNoFailingTask() {
        List<String> warnings = new ArrayList<>();
        // Collects the throwable of every WARNING the Mingle logger records; rotar before any
        // transformar must log none within 5 ticks.
        server.getPluginManager().getPlugin("Mingle").getLogger().addHandler(new Handler() {
            public void publish(LogRecord r) { if (r.getLevel() == Level.WARNING) warnings.add(String.valueOf(r.getThrown())); }
            public void flush() { }
            public void close() { }
        });
        run("mingle setMingleCenter 1");
        run("mingle rotar 1 1");
        server.tick(5);
        assertEquals(List.of(), warnings);
    }

    @Test
    void resetRemovesDisplaysAndRestoresBlocks() {
        floor();
        run("mingle setMingleCenter 1");
        run("mingle transformar");
        // reset removes every display and restores the original types: glowstone in the middle and
        // wool around it.
        run("mingle reset");
        assertEquals(0, displays().size());
        assertEquals(Material.GLOWSTONE, world.getBlockAt(0, 64, 0).getType());
        assertEquals(Material.WHITE_WOOL, world.getBlockAt(-1, 64, 1).getType());
        // A centre saved with the extra true argument, followed by another transformar and reset,
        // must still leave glowstone in the middle.
        run("mingle setMingleCenter 1 true");
        run("mingle transformar");
        run("mingle reset");
        assertEquals(Material.GLOWSTONE, world.getBlockAt(0, 64, 0).getType(), "a second transformar keeps the floor");
    }

    @Test
    void luzSwapsLightsForDarkBlocksAndBack() {
        // Both lights lie outside the radius-1 square, one of them a block above the floor, and
        // luz still switches them: froglight becomes black wool and glowstone becomes black
        // terracotta, and luz on restores each one.
        world.getBlockAt(2, 64, 2).setType(Material.OCHRE_FROGLIGHT);
        world.getBlockAt(-2, 65, 0).setType(Material.GLOWSTONE);
        run("mingle setMingleCenter 1");
        run("mingle luz off");
        assertEquals(Material.BLACK_WOOL, world.getBlockAt(2, 64, 2).getType());
        assertEquals(Material.BLACK_TERRACOTTA, world.getBlockAt(-2, 65, 0).getType());
        run("mingle luz on");
        assertEquals(Material.OCHRE_FROGLIGHT, world.getBlockAt(2, 64, 2).getType());
        assertEquals(Material.GLOWSTONE, world.getBlockAt(-2, 65, 0).getType());
    }

    @Test
    void playerWithoutAdminIsRefused() {
        Player alex = server.joinPlayer("Alex");
        floor();
        // Alex lacks admin, so neither command takes effect and no hecho is sent.
        server.dispatchCommand(alex, "mingle setMingleCenter 1");
        server.dispatchCommand(alex, "mingle transformar");
        assertEquals(0, displays().size());
        assertFalse(EntityState.of(alex).messages.contains("hecho"));
    }

    @Test
    void tabCompletionOffersTheFirstWords() {
        // Only these two first words are offered, and nothing is offered after setMingleCenter.
        assertEquals(List.of("setMingleCenter", "transformar"), server.tabComplete(steve, "mingle "));
        assertEquals(List.of(), server.tabComplete(steve, "mingle setMingleCenter "));
    }
}
