/*
 * Fires Bukkit events by hand through the plugin manager on one shared server and checks how the
 * plugin reacts. A rejoining player is reset, moved to the configured spawn and sent client flags.
 * Damage tags a player for PvP. Portals are cancelled unless their event is on. Natural monsters
 * are multiplied, cobwebs give cave spiders and plugin items are refused in vanilla recipes.
 * Building each event directly lets a test choose its exact cause or spawn reason.
 */
package me.melnozo.sUHCore.stuff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.destroystokyo.paper.event.block.BlockDestroyEvent;

import java.nio.file.Path;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.sever_client.ClientUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FLISTENERTest {
    @TempDir
    static Path dir;
    static Server server;
    static World world;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        world = server.getWorld("world");
    }

    @Test
    void returningPlayerGetsBlockedSlotsSpawnClientFlagsAndResetMovement() {
        Player steve = server.joinPlayer("Steve");
        server.dispatchCommand(steve, "suhf66 itsme");
        steve.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0.5);
        steve.getAttribute(Attribute.JUMP_STRENGTH).setBaseValue(2);
        // Steve quits carrying changed speed and jump, and only afterwards are the spawn and blood
        // moon changed, so the rejoin alone must apply all four.
        server.quitPlayer(steve);
        // Semicolon-separated world and numbers; the third field, 80.0, is the y checked after the
        // rejoin.
        SUHGenericConfig.SPAWN_LOC.setValue("world;5.0;80.0;5.0;0.0;0.0");
        SUHEvents.BLOOD_MOON.setEnabled(true);

        server.joinPlayer("Steve");
        // Slots 36 to 39 are the armour slots; each holds BLOCKEDARMOR numbered 39 minus the slot,
        // so slot 36 holds BLOCKEDARMOR3 and slot 39 holds BLOCKEDARMOR0.
        for (int slot = 36; slot <= 39; slot++) {
            assertTrue(SUHItems.valueOf("BLOCKEDARMOR" + (39 - slot)).isThisItem(steve.getInventory().getItem(slot)));
        }
        assertEquals(80.0, steve.getLocation().getY());
        // Movement speed comes back as 0.1 and jump strength as its default, undoing the values
        // set before the quit.
        assertEquals(0.1, steve.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertEquals(Attribute.JUMP_STRENGTH.getDefaultValue(), steve.getAttribute(Attribute.JUMP_STRENGTH).getBaseValue());
        // Client flags follow within 20 ticks: the blood moon flag is sent and the acid rain flag
        // is not.
        server.tick(20);
        assertTrue(EntityState.of(steve).messages.contains("suhf66_isBloodMoon_1"));
        assertFalse(EntityState.of(steve).messages.contains("suhf66_isAcidRain_1"));
    }

    @Test
    void damageTagsThePlayerForTenSecondsFromTheLastHit() {
        Player alex = server.joinPlayer("Alex");
        server.dispatchCommand(alex, "suhf66 itsme");
        // Two hits 100 ticks apart. The tag lasts 200 ticks from the second hit, so it is still
        // present 199 ticks after that hit and gone at 200. The expiry message is sent once, not
        // once per hit.
        server.getPluginManager().callEvent(new EntityDamageEvent(alex, EntityDamageEvent.DamageCause.FALL));
        server.tick(100);
        server.getPluginManager().callEvent(new EntityDamageEvent(alex, EntityDamageEvent.DamageCause.FALL));
        server.tick(199);
        assertTrue(ClientUtils.inPvpPlayers.containsKey(alex.getUniqueId()));
        server.tick();
        assertFalse(ClientUtils.inPvpPlayers.containsKey(alex.getUniqueId()));
        assertEquals(1, EntityState.of(alex).messages.stream().filter("Tu tiempo ha expirado."::equals).count());
    }

    @Test
    void portalsAreBlockedUnlessAllowed() {
        Player kim = server.joinPlayer("Kim");
        // Nether portal travel is cancelled, while end portal travel goes through once ALLOW_END
        // is on.
        PlayerTeleportEvent nether = new PlayerTeleportEvent(kim, TeleportCause.NETHER_PORTAL);
        server.getPluginManager().callEvent(nether);
        assertTrue(nether.isCancelled());
        SUHEvents.ALLOW_END.setEnabled(true);
        PlayerTeleportEvent end = new PlayerTeleportEvent(kim, TeleportCause.END_PORTAL);
        server.getPluginManager().callEvent(end);
        assertFalse(end.isCancelled());
    }

    @Test
    void naturalMonstersAreMultipliedAndCobwebsGiveSpiders() {
        Location at = new Location(world, 100, 64, 100);
        SUHEvents.MULTIPLICADOR_DE_MOBS.setEnabled(true);
        SUHGenericConfig.MOBSPOR.setValue(3);
        // With MOBSPOR 3 the natural zombie becomes 3 zombies, and the spawner zombie stays
        // single: 3 + 1 = 4.
        server.getPluginManager().callEvent(new CreatureSpawnEvent(world.spawn(at, Zombie.class), CreatureSpawnEvent.SpawnReason.NATURAL));
        server.getPluginManager().callEvent(new CreatureSpawnEvent(world.spawn(at, Zombie.class), CreatureSpawnEvent.SpawnReason.SPAWNER));
        assertEquals(4, world.getEntities().stream().filter(e -> e instanceof Zombie).count());

        SUHEvents.SPIDERS_ON_COBWEB.setEnabled(true);
        // Destroying the cobweb block with SPIDERS_ON_COBWEB on gives exactly one cave spider.
        Block web = world.getBlockAt(100, 64, 100);
        web.setType(Material.COBWEB);
        server.getPluginManager().callEvent(new BlockDestroyEvent(web));
        assertEquals(1, world.getEntities().stream().filter(e -> e instanceof CaveSpider).count());
    }

    @Test
    void customIngredientsAreRefusedInVanillaRecipesOnly() {
        CraftingInventory grid = new CraftingInventory(null, 10);
        grid.setItem(8, SUHItems.SOUL.getItemStack());
        grid.setResult(new ItemStack(Material.WOODEN_SWORD));
        // SOUL, a plugin item, in a recipe whose result is a vanilla wooden sword clears the
        // result.
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(grid));
        assertNull(grid.getResult());

        // When the result is itself a plugin item, here the umbrella, the plugin ingredients are
        // allowed and the result is kept.
        grid.setItem(1, SUHItems.TELAR.getItemStack());
        grid.setResult(SUHItems.UMBRELLA.getItemStack());
        server.getPluginManager().callEvent(new PrepareItemCraftEvent(grid));
        assertTrue(SUHItems.UMBRELLA.isThisItem(grid.getResult()));
    }
}
