/*
 * Checks the acid rain event in a stormy world: an exposed player loses health every second, an
 * umbrella held in the main hand or an umbrella hat worn on the head stops the loss, and the loss
 * comes back once both are gone.
 */
package me.melnozo.sUHCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AcidRainTest {
    @TempDir
    Path dir;

    @Test
    void rainHurtsEachSecondUnlessUnderAnUmbrella() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        SUHEvents.ACID_RAIN.setEnabled(true);
        server.getWorld("world").setStorm(true);
        Player player = server.joinPlayer("Walker");
        server.dispatchCommand(player, "suhf66 itsme");

        // The first 20 ticks let the damage timer reach its rhythm before the baseline is read, so
        // the next 60 ticks hold exactly three one-second hits: 3 × 1.0 = 3 health.
        server.tick(20);
        double health = player.getHealth();
        server.tick(60);
        assertEquals(health - 3, player.getHealth(), "ACIDRAINDAMAGE (1.0) each second");

        player.getInventory().setItemInMainHand(SUHItems.UMBRELLA.getItemStack());
        server.tick(20);
        health = player.getHealth();
        server.tick(60);
        player.getInventory().setItemInMainHand(null);
        player.getInventory().setItem(PlayerInventory.HELMET, SUHItems.UMBRELLA_HAT.getItemStack());
        server.tick(60);
        // The same baseline covers both 60-tick spans, 120 ticks of rain in all, the first with
        // the umbrella in hand and the second with only the hat on.
        assertEquals(health, player.getHealth());

        player.getInventory().setItem(PlayerInventory.HELMET, null);
        server.tick(60);
        assertTrue(player.getHealth() < health);
    }
}
