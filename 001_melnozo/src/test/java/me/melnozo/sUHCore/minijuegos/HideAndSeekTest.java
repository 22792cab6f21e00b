/*
 * Runs the hide-and-seek minigame through ordered tests that share one server and one door. A door
 * is summoned with its symbol, opened by the right key but not the wrong one, then closed and
 * locked by bloquearTodo. Teams are given glow and sprint steps, the console and a door without a
 * symbol are refused, and the doors are written to minijuegos.json at shutdown. The @Order values
 * matter, since each test starts from the door state and entities the earlier ones leave, down to
 * the locked flag the last test reads.
 */
package me.melnozo.sUHCore.minijuegos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import io.papermc.paper.datacomponent.DataComponentTypes;
import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;
import net.kyori.adventure.key.Key;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** One triangle door summoned at (5, 70, 5) facing yaw 0 in world hideseek. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HideAndSeekTest {
    @TempDir
    static Path dir;
    static Server server;
    static World world;
    static Player host;
    static ArmorStand axis;
    static ArmorStand carry;
    static Shulker shulker;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        host = BehindGate.join(server, "Host", "suhc.admin");
        // initMinijuegos comes first; the hideseek world and its command are used only after it.
        server.dispatchCommand(host, "suhcore initMinijuegos");
        world = server.getWorld("hideseek");
        // The host stands at (5.2, 70, 5.2) facing yaw 3; the summoned door is set at (5.0, 70,
        // 5.5) with yaw 0, as test 1 checks.
        host.teleport(new Location(world, 5.2, 70, 5.2, 3, 0));
        server.dispatchCommand(host, "hideseek summonDoor triangle");
        // The door leaves three entities in the world: the shulker, the armour stand tagged "move"
        // that carries it, and the other armour stand, which is the axis the door turns around.
        for (Entity e : world.getEntities()) {
            if (e instanceof Shulker s) shulker = s;
            else if (e.getScoreboardTags().contains("move")) carry = (ArmorStand) e;
            else if (e instanceof ArmorStand a) axis = a;
        }
    }

    /** A player who joins and walks up to the door. */
    static Player near(String name) {
        Player player = server.joinPlayer(name);
        // The point (5.5, 70, 4.5) is one block in front of the door along z, close enough to
        // click it.
        player.teleport(new Location(world, 5.5, 70, 4.5));
        return player;
    }

    static void click(Player player) {
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, shulker, EquipmentSlot.HAND));
    }

    static boolean heard(String sound) {
        // A played sound shows up in the host's recorded calls with its name between ", "
        // separators, so the search matches the name exactly at that spot.
        return EntityState.of(host).calls.stream().anyMatch(c -> c.contains(", " + sound + ", "));
    }

    @Test
    @Order(1)
    void summonDoorPlacesAClosedDoorWithItsSymbol() {
        assertEquals(new Location(world, 5.0, 70, 5.5), axis.getLocation());
        assertEquals(Key.key("suhcore", "hsdoor_t"), axis.getEquipment().getHelmet().getData(DataComponentTypes.ITEM_MODEL));
        // The carrier sits 0.4 below the axis at block centre x 5.5, and the shulker rides it so
        // the collision moves with the door.
        assertEquals(new Location(world, 5.5, 69.6, 5.5), carry.getLocation());
        assertSame(carry, shulker.getVehicle());
        assertTrue(shulker.getScoreboardTags().contains("door") && shulker.isInvisible());
    }

    @Test
    @Order(2)
    void aLockedDoorOpensOnlyForItsKeyAndSwingsBack() {
        Player thief = near("Thief");
        thief.getInventory().setItemInMainHand(SUHItems.LLAVE_CUADRADO.getItemStack());
        click(thief);
        server.tick(11);
        assertTrue(heard("doors.force"));
        // 11 ticks give the swing time to finish; the wrong key only plays doors.force and the
        // axis stays at yaw 0.
        assertEquals(0f, axis.getLocation().getYaw());

        Player keeper = near("Keeper");
        keeper.getInventory().setItemInMainHand(SUHItems.LLAVE_TRIANGULO.getItemStack());
        click(keeper);
        server.tick(11);
        assertEquals(90f, axis.getLocation().getYaw(), 1e-3);
        // The right key turns the axis to yaw 90 and moves the carrier from x 5.5 to 4.5, one
        // block, and the key then has a cooldown; 51 more ticks bring the door back to x 5.5.
        assertEquals(4.5, carry.getLocation().getX(), 1e-9);
        assertTrue(keeper.hasCooldown(keeper.getInventory().getItemInMainHand()));
        server.tick(51);
        assertEquals(5.5, carry.getLocation().getX(), 1e-9);
    }

    /** Fault mended: the collision shulker was left where the open door had carried it. */
    @Test
    @Order(3)
    void bloquearTodoClosesAndLocksAnOpenedDoor() {
        Player walker = near("Walker");
        click(walker);
        server.tick(11);
        // With an empty hand the door opens now, and the shulker has moved with the carrier to x
        // 4.5.
        assertEquals(4.5, shulker.getLocation().getX(), 1e-9);

        // bloquearTodo shuts the open door at once, axis at yaw 0 and carrier back at (5.5, 69.6,
        // 5.5) with the shulker riding it again, and locks it so a later click leaves it shut.
        server.dispatchCommand(host, "hideseek bloquearTodo");
        assertEquals(0f, axis.getLocation().getYaw());
        assertEquals(new Location(world, 5.5, 69.6, 5.5), carry.getLocation());
        assertEquals(carry.getLocation(), shulker.getLocation());
        assertSame(carry, shulker.getVehicle());
        click(near("Late"));
        server.tick(11);
        assertEquals(0f, axis.getLocation().getYaw());
    }

    @Test
    @Order(4)
    void gruposGlowsTheTeamAndClearGrupoVPutsTheGlowOut() {
        Player red = server.joinPlayer("Red");
        // The command puts Red in team red and gives the glow; Nobody is not on the server and
        // doesn't stop the command.
        server.dispatchCommand(host, "hideseek grupos red Red Nobody");
        assertTrue(red.hasPotionEffect(PotionEffectType.GLOWING));
        assertTrue(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("red").hasEntry("Red"));

        // clearGrupoV takes the glow off and removes the red team from the main scoreboard.
        server.dispatchCommand(host, "hideseek clearGrupoV");
        assertFalse(red.hasPotionEffect(PotionEffectType.GLOWING));
        assertNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("red"));
    }

    @Test
    @Order(5)
    void sprintingTeamPlayersStepUntilClearGrupoF() {
        Player runner = server.joinPlayer("Runner");
        // The runner is marked on the ground before sprinting; after one tick a sound starting
        // with entity.runners. has been played in world "world".
        EntityState.of(runner).prop("OnGround", true);
        server.dispatchCommand(host, "hideseek grupos blue Runner");
        runner.setSprinting(true);
        server.getPluginManager().callEvent(new PlayerToggleSprintEvent(runner, true));
        server.tick();
        assertTrue(EntityState.of(host).calls.stream().anyMatch(c -> c.contains("world=world") && c.contains(", entity.runners.")));

        runner.setSprinting(false);
        server.getPluginManager().callEvent(new PlayerToggleSprintEvent(runner, false));
        // After clearGrupoF the host's calls are emptied, so any entity sound in the next ten
        // ticks of sprinting would show the steps still running.
        server.dispatchCommand(host, "hideseek clearGrupoF");
        EntityState.of(host).calls.clear();
        runner.setSprinting(true);
        server.getPluginManager().callEvent(new PlayerToggleSprintEvent(runner, true));
        server.tick(10);
        assertTrue(EntityState.of(host).calls.stream().noneMatch(c -> c.contains(", entity.")));
    }

    @Test
    @Order(6)
    void theConsoleIsRefusedAndADoorWithoutSymbolIsNotSummoned() {
        // The console gets the refusal text shown below instead of a door.
        server.dispatchCommand(server.getConsoleSender(), "hideseek summonDoor circle");
        assertEquals("Solo se puede ejecutar desde la consola", server.getConsoleSender().messages.get(server.getConsoleSender().messages.size() - 1));
        server.dispatchCommand(host, "hideseek summonDoor");
        // summonDoor without a symbol adds nothing: the three non-player entities are still the
        // axis, the carrier and the shulker from the start.
        assertEquals(3, world.getEntities().stream().filter(e -> !(e instanceof Player)).count());
    }

    @Test
    @Order(7)
    void theDoorsAreSavedOnDisable() throws Exception {
        // Shutdown writes minijuegos.json: the first door names the axis UUID, the shulker UUID
        // under collision.s, the symbol as its enum name TRIANGLE, and locked true as left by
        // bloquearTodo in test 3.
        server.shutdown();
        JSONObject door = new JSONObject(Files.readString(dir.resolve("SUHCore/config/minijuegos.json")))
                .getJSONObject("hideseek").getJSONArray("doors").getJSONObject(0);
        assertEquals(axis.getUniqueId().toString(), door.getString("axis"));
        assertEquals(shulker.getUniqueId().toString(), door.getJSONObject("collision").getString("s"));
        assertEquals("TRIANGLE", door.getString("symbol"));
        assertTrue(door.getBoolean("locked"));
    }
}
