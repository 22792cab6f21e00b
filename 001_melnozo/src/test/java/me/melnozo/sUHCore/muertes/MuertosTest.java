/*
 * Runs the death and revive handling on one shared server in a fixed order. Test 1 kills Steve,
 * who stays dead, and joins Admin. Test 2 finds Admin by name, kills and revives Alex, then shuts
 * the server down so users.json is written. Deaths are fired as PlayerDeathEvent through the
 * plugin manager.
 */
package me.melnozo.sUHCore.muertes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MuertosTest {
    @TempDir
    static Path dir;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
    }

    static void die(Player player) {
        // An empty drop list, so the items later found on the ground come from the plugin, not
        // from the event.
        server.getPluginManager().callEvent(new PlayerDeathEvent(player, List.of()));
    }

    @Test
    @Order(1)
    void deathDropsSoulSavesInventoryAndKicks() {
        Player steve = server.joinPlayer("Steve");
        steve.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        PlayerDeathEvent death = new PlayerDeathEvent(steve, List.of());
        // Steve dies holding 3 diamonds in slot 0.
        server.getPluginManager().callEvent(death);

        // The plugin cancels the death, puts Steve in spectator, records him dead and empties his
        // inventory.
        assertTrue(death.isCancelled());
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertTrue(Muertos.isMuerto(steve.getUniqueId()));
        assertNull(steve.getInventory().getItem(0));
        List<ItemStack> drops = steve.getWorld().getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).toList();
        // The diamonds lie on the ground first, then the soul item.
        assertEquals(Material.DIAMOND, drops.get(0).getType());
        assertTrue(SUHItems.SOUL.isThisItem(drops.get(1)));

        Player admin = BehindGate.join(server, "Admin", "suhc.admin", "admin");
        server.dispatchCommand(admin, "suhcore deadinventory Steve");
        // The saved inventory still holds the 3 diamonds in slot 0, though the live slot was
        // emptied.
        assertEquals(3, admin.getOpenInventory().getTopInventory().getItem(0).getAmount());
        die(admin);
        assertFalse(Muertos.isMuerto(admin.getUniqueId()), "admins are never recorded as dead");

        // Within 100 ticks Steve is kicked, and joining again returns null because he is still
        // recorded dead.
        server.tick(100);
        assertFalse(steve.isOnline());
        assertTrue(EntityState.of(steve).messages.stream().anyMatch(m -> m.startsWith("[kicked]")));
        assertNull(server.joinPlayer("Steve"), "a dead player is refused at login");
    }

    @Test
    @Order(2)
    void revivedPlayerIsRestoredOnNextJoinAndTheDeadAreSaved() throws Exception {
        // The revived player's x is checked against the 10.0 here.
        SUHGenericConfig.SPAWN_LOC.setValue("world;10.0;70.0;10.0;0.0;0.0");
        Player alex = server.joinPlayer("Alex");
        die(alex);
        // Admin was joined in test 1, so this test needs that one to have run first.
        server.dispatchCommand(server.getPlayerExact("Admin"), "suhcore revive Alex");
        // Revive clears the dead mark at once, yet Alex, already dead in this session, is still
        // kicked within 100 ticks.
        assertFalse(Muertos.isMuerto(alex.getUniqueId()));
        server.tick(100);
        assertFalse(alex.isOnline());

        // The rejoin hands back the same Player object, which the checks below read.
        assertTrue(alex == server.joinPlayer("Alex"));
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
        assertEquals(10.0, alex.getLocation().getX());
        assertTrue(alex.hasPotionEffect(PotionEffectType.SLOW_FALLING));
        // On that join Alex is set to survival at the spawn x with slow falling, and his revive
        // mark is cleared.
        assertFalse(Revivir.isRevivido(alex.getUniqueId()));

        server.shutdown();
        JSONObject users = new JSONObject(Files.readString(dir.resolve("SUHCore/muertes/users.json")));
        // Only Steve is saved as dead: Alex was revived and Admin was never recorded.
        assertEquals(List.of(server.getOfflinePlayer("Steve").getUniqueId().toString()), users.getJSONArray("muertos").toList());
    }
}
