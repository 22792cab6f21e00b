/*
 * Checks that a plugin start reads a minijuegos.json written before it: a mingle center, and one
 * hideseek door whose entities already stand in the world. The door entry points to those entities
 * by UUID: an axis stand, a carrier stand and a shulker tagged door that rides the carrier. So the
 * test spawns them first and writes their ids into the file. After the start it reads the center
 * back through mingle debug and works the door with the circle key.
 */
package me.melnozo.sUHCore.minijuegos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The next start: the data saved by an earlier run, and the door entities that stayed in the world. */
class MinijuegosLoadTest {
    /**
     * A fresh folder per test instance, so no data from another run is present.
     */
    @TempDir
    Path dir;

    @Test
    void savedCenterAndDoorsAreLoadedWhenTheMinigamesStartAgain() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        World world = server.getWorld("hideseek");
        ArmorStand axis = world.spawn(new Location(world, 5.0, 70, 5.5), ArmorStand.class);
        ArmorStand carry = world.spawn(new Location(world, 5.5, 69.6, 5.5), ArmorStand.class);
        Shulker shulker = world.spawn(new Location(world, 5.5, 69.6, 5.5), Shulker.class);
        shulker.getScoreboardTags().add("door");
        carry.addPassenger(shulker);
        // The door is saved locked and closed at yaw 0, with the carrier and the shulker listed
        // under collision.
        JSONObject door = new JSONObject().put("axis", axis.getUniqueId().toString()).put("symbol", "CIRCLE").put("yaw", 0)
                .put("locked", true).put("opened", false)
                .put("collision", new JSONObject().put("a", carry.getUniqueId().toString()).put("s", shulker.getUniqueId().toString()));
        // The center is the block (3, 70, 4) with radio 2, which mingle debug must echo after the
        // start.
        JSONObject data = new JSONObject().put("mingle", new JSONObject("{\"center\":{\"world\":\"mingle\",\"x\":3,\"y\":70,\"z\":4,\"radio\":2}}"))
                .put("hideseek", new JSONObject().put("doors", new org.json.JSONArray().put(door)));
        Files.createDirectories(dir.resolve("SUHCore/config"));
        // Written before startSUHCore so the data is there when the plugin loads.
        Files.writeString(dir.resolve("SUHCore/config/minijuegos.json"), data.toString());

        BehindGate.startSUHCore(server);
        Player host = BehindGate.join(server, "Host", "suhc.admin");
        server.dispatchCommand(host, "suhcore initMinijuegos");
        server.dispatchCommand(host, "mingle debug");
        assertEquals(new Location(server.getWorld("mingle"), 3, 70, 4).toString(), EntityState.of(host).messages.get(EntityState.of(host).messages.size() - 1));

        host.teleport(new Location(world, 5.5, 70, 4.5));
        host.getInventory().setItemInMainHand(SUHItems.LLAVE_CIRCULO.getItemStack());
        // Fired straight at the shulker, the entity a player clicks to reach the door.
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(host, shulker, EquipmentSlot.HAND));
        server.tick(11);
        // 4.5 lies as far on the other side of the axis's x 5.0 as the carrier's starting 5.5 did.
        assertEquals(4.5, carry.getLocation().getX(), 1e-9);
    }
}
