/*
 * Drives the mingle minigame's host commands on one simulated server, in a fixed order where each
 * test starts from the world the previous one left. The setup builds a 3 by 3 stone floor at y 64
 * over lights at y 63, stands the host inside block (10, 20) and stores that block as the center
 * with radius 1. Later tests turn the floor into block displays, turn it, switch the lights, reset
 * it, and finally shut the server down to read the saved file. Run alone or reordered, most tests
 * would see a different floor and fail.
 */
package me.melnozo.sUHCore.minijuegos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.SUHCore;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** One floor of radius 1 around (10, 64, 20) in world mingle, worked on in the order a host would. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MingleTest {
    /**
     * Static so the setup and every test share one data folder; the last test reads
     * minijuegos.json from it after shutdown.
     */
    @TempDir
    static Path dir;
    static Server server;
    static World world;
    static Player host;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        host = BehindGate.join(server, "Host", "suhc.admin");
        server.dispatchCommand(host, "suhcore initMinijuegos");
        // The mingle world is looked up only after initMinijuegos has run.
        world = server.getWorld("mingle");
        // x 9 to 11 and z 19 to 21 is radius 1 around (10, 20); the x 9 column gets glowstone and
        // the rest ochre froglight, so the luz test can tell whether each light comes back as its
        // own kind.
        for (int x = 9; x <= 11; x++) {
            for (int z = 19; z <= 21; z++) {
                world.getBlockAt(x, 64, z).setType(Material.STONE);
                world.getBlockAt(x, 63, z).setType(x == 9 ? Material.GLOWSTONE : Material.OCHRE_FROGLIGHT);
            }
        }
        // The host stands 0.2 east and 0.2 north of the block's middle (10.5, 20.5), so a turn
        // visibly moves him, while the stored center is still the whole block (10, 64, 20).
        host.teleport(new Location(world, 10.7, 64, 20.3));
        server.dispatchCommand(host, "mingle setMingleCenter 1");
    }

    /**
     * Searched anew on each call, so counts follow the entities the commands add or remove.
     */
    static List<BlockDisplay> displays() {
        return world.getEntities().stream().filter(e -> e instanceof BlockDisplay).map(e -> (BlockDisplay) e).toList();
    }

    @Test
    @Order(1)
    void setMingleCenterStoresTheHostsBlockAndRadius() {
        // The newest message is the reply to the setMingleCenter sent in the setup.
        assertEquals("hecho", EntityState.of(host).messages.get(EntityState.of(host).messages.size() - 1));
        JSONObject center = SUHCore.FILEminijuegos.getJSONObject("mingle").getJSONObject("center");
        // Compared as text, so key order matters, and the host's 10.7 and 20.3 are stored as the
        // block coordinates 10 and 20.
        assertEquals("{\"world\":\"mingle\",\"x\":10,\"y\":64,\"z\":20,\"radio\":1}", center.toString());
    }

    @Test
    @Order(2)
    void debugTellsTheCenter() {
        server.dispatchCommand(host, "mingle debug");
        assertEquals(new Location(world, 10, 64, 20).toString(), EntityState.of(host).messages.get(EntityState.of(host).messages.size() - 1));
    }

    /** Fault mended: with no armor stand yet each tick threw before the turn advanced, and 0 seconds sent the host to NaN. */
    @Test
    @Order(3)
    void rotarBeforeTransformarTurnsTheHostAndEnds() {
        server.dispatchCommand(host, "mingle rotar 1 1");
        server.tick(25);
        // The asserted place matches a quarter turn about (10.5, 20.5) taking offset (dx, dz) to
        // (-dz, dx): (0.2, -0.2) becomes (0.2, 0.2), so z goes from 20.3 to 20.7.
        assertEquals(10.7, host.getLocation().getX(), 1e-9);
        assertEquals(20.7, host.getLocation().getZ(), 1e-9);
        server.dispatchCommand(host, "mingle rotar 1 0");
        server.tick(2);
        // The same quarter turn again takes (0.2, 0.2) to (-0.2, 0.2), so x becomes 10.3, here
        // after only 2 ticks.
        assertEquals(10.3, host.getLocation().getX(), 1e-9);
        // Puts the host back where the setup left him, so the later turns start from the same
        // offset.
        host.teleport(new Location(world, 10.7, 64, 20.3));
    }

    /** Fault mended: a second transformar saved the barriers as the floor and doubled the displays. */
    @Test
    @Order(4)
    void transformarTurnsTheFloorIntoDisplaysOverBarriers() {
        server.dispatchCommand(host, "mingle transformar");
        server.tick();
        server.dispatchCommand(host, "mingle transformar");
        server.tick();
        // One display per floor block, 9 in all, even though transformar ran twice.
        assertEquals(9, displays().size());
        assertTrue(displays().stream().allMatch(d -> d.getBlock().getMaterial() == Material.STONE));
        // (9, 64, 21) is a floor corner; a barrier now stands where its stone was.
        assertEquals(Material.BARRIER, world.getBlockAt(9, 64, 21).getType());
        assertEquals(1, world.getEntities().stream().filter(e -> e instanceof ArmorStand).count());
    }

    @Test
    @Order(5)
    void rotarTurnsFloorAndHostThenPutsTheFloorBackAndSwitchesTheLightsOff() {
        BlockDisplay corner = displays().stream().filter(d -> d.getLocation().getX() == 9.5 && d.getLocation().getZ() == 19.5).findFirst().orElseThrow();
        server.dispatchCommand(host, "mingle rotar 4 1");
        server.tick(5);
        // The same quarter turn as before: the corner's offset (-1, -1) from (10.5, 20.5) becomes
        // (1, -1), putting it at x 11.5, z 19.5.
        assertEquals(11.5, corner.getLocation().getX(), 1e-9);
        assertEquals(19.5, corner.getLocation().getZ(), 1e-9);
        assertNotEquals(0f, host.getLocation().getYaw());
        // After 25 ticks in all the corner is back on its block, and the light under the middle is
        // black wool.
        server.tick(20);
        assertEquals(new Location(world, 9.5, 64, 19.5), corner.getLocation());
        assertEquals(Material.BLACK_WOOL, world.getBlockAt(10, 63, 20).getType());
    }

    @Test
    @Order(6)
    void luzOnLightsTheDarkFloor() {
        server.dispatchCommand(host, "mingle luz on");
        server.tick();
        // Each light comes back as its own kind: froglight at x 10 and glowstone at x 9, as laid
        // in the setup.
        assertEquals(Material.OCHRE_FROGLIGHT, world.getBlockAt(10, 63, 20).getType());
        assertEquals(Material.GLOWSTONE, world.getBlockAt(9, 63, 20).getType());
    }

    @Test
    @Order(7)
    void resetRemovesTheDisplaysAndPutsTheBlocksBack() {
        server.dispatchCommand(host, "mingle reset false");
        server.tick(3);
        assertTrue(displays().isEmpty());
        assertEquals(Material.STONE, world.getBlockAt(9, 64, 21).getType());
        // The light at (10, 63, 20), lit by the luz test, is black wool again after the reset.
        assertEquals(Material.BLACK_WOOL, world.getBlockAt(10, 63, 20).getType());
    }

    /** Fault mended: the displays made by "true" had no saved place, and the end of the turn teleported them to null. */
    @Test
    @Order(8)
    void rotarTrueTransformsFirstAndPutsTheNewFloorBack() {
        // After the reset the floor is plain stone with no displays, so the trailing true has to
        // build 9 new displays before turning them.
        server.dispatchCommand(host, "mingle rotar 1 1 true");
        server.tick(22);
        assertEquals(9, displays().size());
        // After 22 ticks a display sits again on the corner's starting place (9.5, 64, 19.5).
        assertTrue(displays().stream().anyMatch(d -> d.getLocation().equals(new Location(world, 9.5, 64, 19.5))));
        assertEquals(Material.BARRIER, world.getBlockAt(10, 64, 20).getType());
    }

    @Test
    @Order(9)
    void theCenterIsSavedOnDisable() throws Exception {
        // Shutdown disables the plugin, which writes the file read below; the server can't be used
        // after this.
        server.shutdown();
        JSONObject saved = new JSONObject(Files.readString(dir.resolve("SUHCore/config/minijuegos.json")));
        assertEquals(10, saved.getJSONObject("mingle").getJSONObject("center").getInt("x"));
        assertEquals(1, saved.getJSONObject("mingle").getJSONObject("center").getInt("radio"));
    }
}
