/*
 * Follows the insomnio event through one night. The sleep bars of three players run down; the one
 * who drinks coffee stays awake while the other two fall asleep, held still and each marked by a
 * shulker. Coffee beans used on a sleeper wake only that player at once, and the other sleeper
 * wakes alone 200 ticks later. A player who quits while asleep comes back with default movement
 * and jump values.
 */
package me.melnozo.sUHCore.insomio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.entity.Shulker;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InsomnioTest {
    @TempDir
    Path dir;

    @Test
    void exhaustedPlayersFallAsleepCoffeeKeepsAwakeBeansOrTenSecondsWake() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        // Time 18000 is midnight in the 24000-tick day.
        server.getWorld("world").setTime(18000);
        SUHEvents.INSOMNIO.setEnabled(true);
        List<Player> players = List.of(server.joinPlayer("Sleepy"), server.joinPlayer("Woken"), server.joinPlayer("Drinker"));
        players.forEach(p -> server.dispatchCommand(p, "suhf66 itsme"));
        Player sleepy = players.get(0), woken = players.get(1), drinker = players.get(2);
        // Sleepy sleeps at block x 100, z 40; chunk 100, 40 lies far off, force-loaded by someone else.
        sleepy.teleport(new Location(server.getWorld("world"), 100.5, 64, 40.5));
        server.getWorld("world").setChunkForceLoaded(100, 40, true);

        // After 27 seconds the bars are nearly spent, and slowness on the drinker is the sign
        // checked before the coffee.
        server.tick(20 * 27);
        assertTrue(drinker.hasPotionEffect(PotionEffectType.SLOWNESS), "bar nearly spent");
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(drinker, SUHItems.CAFE.getItemStack()));
        // Drinking sends the client flag suhf66_hasDrinkCoffee and the chat line "comite".
        assertTrue(EntityState.of(drinker).messages.containsAll(List.of("suhf66_hasDrinkCoffee", "comite")));

        server.tick(20 * 6 + 10); // half-way to the next run of the 20-tick timer
        assertTrue(Insomnio.isDormido(sleepy) && Insomnio.isDormido(woken));
        // A sleeper's base movement speed is set to 0; the 0.1 checked later is the default it
        // returns to.
        assertEquals(0, sleepy.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertFalse(Insomnio.isDormido(drinker));
        // Two shulkers, one for each sleeper; the drinker gets none.
        assertEquals(2, server.getWorld("world").getEntities().stream().filter(e -> e instanceof Shulker).count());

        drinker.getInventory().setItemInMainHand(SUHItems.GRANOS_DE_CAFE.getItemStack());
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(drinker, woken, EquipmentSlot.HAND));
        server.tick();
        assertFalse(Insomnio.isDormido(woken));
        // Beans used on one sleeper wake only that one: speed goes back to 0.1 while sleepy stays
        // asleep.
        assertEquals(0.1, woken.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertTrue(Insomnio.isDormido(sleepy));

        // 200 more ticks, ten seconds, end the remaining sleep: the client gets
        // suhf66_cancelAnimation and both shulkers are gone.
        server.tick(200);
        assertFalse(Insomnio.isDormido(sleepy));
        assertEquals(0.1, sleepy.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertTrue(EntityState.of(sleepy).messages.contains("suhf66_cancelAnimation"));
        assertEquals(0, server.getWorld("world").getEntities().stream().filter(e -> e instanceof Shulker).count());
        // The chunk another holder force-loaded is still force-loaded, so waking doesn't release
        // chunks it never loaded.
        assertTrue(server.getWorld("world").isChunkForceLoaded(100, 40));

        // dormirUser puts the player to sleep directly; after quitting and rejoining under the
        // same name, speed is 0.1 and jump strength is back at its attribute default.
        Insomnio.dormirUser(sleepy);
        server.quitPlayer(sleepy);
        server.tick();
        server.joinPlayer("Sleepy");
        assertEquals(0.1, sleepy.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue(), "awake again after quitting asleep");
        assertEquals(Attribute.JUMP_STRENGTH.getDefaultValue(), sleepy.getAttribute(Attribute.JUMP_STRENGTH).getBaseValue());
    }
}
