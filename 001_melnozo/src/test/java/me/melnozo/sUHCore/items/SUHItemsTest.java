/*
 * Exercises the custom items on one server started once for the whole class. The admin blaze rod
 * dumps item and mob data and sends a wolf at what its holder hits. The staffs send on and off
 * flags to the client. Hotbar artifacts add reach and speed only while in the hotbar. The portal
 * fragment takes its holder to the saved spawn unless they were hurt recently. Tests share the
 * server and its statics, so each one uses its own player name.
 */
package me.melnozo.sUHCore.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.config.modConfig.CrearConfig;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SUHItemsTest {
    @TempDir
    static Path dir;
    static Server server;
    static Location SPAWN;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        // SPAWN is not the world spawn, so a teleport there can be told apart from staying where
        // the player joined.
        SPAWN = new Location(server.getWorld("world"), 100, 70, -5);
    }

    /**
     * Each player runs suhf66 itsme before the item is put in the main hand, the same setup the
     * other item tests use.
     */
    static Player player(String name, SUHItems held) {
        Player player = server.joinPlayer(name);
        server.dispatchCommand(player, "suhf66 itsme");
        player.getInventory().setItemInMainHand(held.getItemStack());
        return player;
    }

    /**
     * The event carries whatever is in the main hand when click is called, and it is returned so a
     * test can read whether a listener cancelled it.
     */
    static PlayerInteractEvent click(Player player, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, player.getInventory().getItemInMainHand(), EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        return event;
    }

    static List<String> messages(Player player) {
        return EntityState.of(player).messages;
    }

    @Test
    void adminBlazeRodDumpsDataAndSendsAWolf() {
        Player admin = player("Admin", SUHItems.ADMIN_BLAZA_ADMIN);
        admin.getInventory().setItem(PlayerInventory.OFF_HAND, SUHItems.CAFE.getItemStack());
        // Right-clicking air with the rod is cancelled, and the dump lists entries for the held
        // items, among them "custom_item@1" and "cafe@cafe".
        assertTrue(click(admin, Action.RIGHT_CLICK_AIR).isCancelled());
        assertTrue(messages(admin).containsAll(List.of("custom_item@1", "cafe@cafe")), messages(admin).toString());

        Zombie zombie = admin.getWorld().spawn(admin.getLocation().add(2, 0, 0), Zombie.class);
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(admin, zombie, EquipmentSlot.HAND));
        // Right-clicking a mob with the rod sends its data, and the last line includes
        // attack_damage.
        assertTrue(messages(admin).get(messages(admin).size() - 1).contains("\"attack_damage\""));

        // The holder hitting the zombie spawns a wolf that targets it; 101 ticks go just past the
        // 100-tick (5 s) life after which the wolf must be dead.
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(admin, zombie, DamageCause.ENTITY_ATTACK));
        Wolf wolf = (Wolf) admin.getWorld().getEntities().stream().filter(e -> e instanceof Wolf).findFirst().orElseThrow();
        assertEquals(zombie, wolf.getTarget());
        server.tick(101);
        assertTrue(wolf.isDead(), "gone after 5 s");
    }

    @Test
    void staffsSendTheirFlagToTheClient() {
        Player admin = player("Staff", SUHItems.ADMIN_FLASHBANG);
        click(admin, Action.RIGHT_CLICK_AIR);
        click(admin, Action.LEFT_CLICK_AIR);
        admin.getInventory().setItemInMainHand(SUHItems.ADMIN_WEATHER_STAFF.getItemStack());
        click(admin, Action.RIGHT_CLICK_AIR);
        click(admin, Action.LEFT_CLICK_AIR);
        admin.getInventory().setItemInMainHand(SUHItems.ADMIN_BLOODMOON_STAFF.getItemStack());
        click(admin, Action.RIGHT_CLICK_AIR);
        click(admin, Action.LEFT_CLICK_AIR);
        // Each staff sends its flag with _1 on right-click and _0 on left-click; only the last six
        // messages are compared because setup messages come before them.
        assertEquals(List.of("suhf66_flashed_1", "suhf66_flashed_0", "suhf66_isAcidRain_1", "suhf66_isAcidRain_0",
                "suhf66_isBloodMoon_1", "suhf66_isBloodMoon_0"), messages(admin).subList(messages(admin).size() - 6, messages(admin).size()));
    }

    @Test
    void hotbarArtifactsGiveTheirBonusUntilTheyLeaveTheHotbar() {
        Player player = player("Runner", SUHItems.ARTIFAC_REACH);
        // Slot 8 is the last hotbar slot; slot 9, used later, is the first slot of the main
        // inventory.
        player.getInventory().setItem(8, SUHItems.ARTIFAC_BOTAS_HERMES.getItemStack());
        double reach = player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE).getBaseValue();
        server.tick(400);
        // 400 ticks of repeated checks must add the 0.5 reach only once; the boots raise speed
        // from the default 0.1 to 0.12.
        assertEquals(reach + 0.5, player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE).getBaseValue(), 1e-9, "once, not stacked");
        assertEquals(0.12, player.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue(), 1e-9);

        // Moving the boots from slot 8 to slot 9 takes them out of the hotbar: within 20 ticks
        // speed is back at 0.1 while the reach from the held artifact stays.
        player.getInventory().setItem(9, player.getInventory().getItem(8));
        player.getInventory().setItem(8, null);
        server.tick(20);
        assertEquals(0.1, player.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(reach + 0.5, player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE).getBaseValue(), 1e-9);

        server.quitPlayer(player);
        server.tick(20);
        player("Runner", SUHItems.ARTIFAC_REACH);
        server.tick(200);
        // After quitting and rejoining with the reach artifact, reach is the original plus 0.5,
        // not plus 1.0, so the quit removed the earlier bonus.
        assertEquals(reach + 0.5, player.getAttribute(Attribute.BLOCK_INTERACTION_RANGE).getBaseValue(), 1e-9, "taken back at the quit");
    }

    @Test
    void portalFragmentTakesToSpawnThenWaitsHalfAnHour() {
        // parseLocToString turns SPAWN into "world;100.0;70.0;-5.0;0.0;0.0", the string the
        // fragment later reads back as a Location.
        SUHGenericConfig.SPAWN_LOC.setValue(CrearConfig.parseLocToString(SPAWN));
        Player player = player("Traveller", SUHItems.ARTIFAC_FRAGMENTO_PORTAL);
        click(player, Action.RIGHT_CLICK_AIR);
        assertEquals(SPAWN, player.getLocation());
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
        // One use spends the only fragment and sets a 36000-tick cooldown: 36000 / 20 = 1800 s,
        // half an hour.
        assertEquals(36000, player.getCooldown(SUHItems.ARTIFAC_FRAGMENTO_PORTAL.getItemStack()));

        player.teleport(server.getWorld("world").getSpawnLocation());
        player.getInventory().setItemInMainHand(SUHItems.ARTIFAC_FRAGMENTO_PORTAL.getItemStack());
        // A new fragment used during the cooldown leaves the player at the world spawn and the
        // stack at 1.
        click(player, Action.RIGHT_CLICK_AIR);
        assertEquals(server.getWorld("world").getSpawnLocation(), player.getLocation());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void portalFragmentIsRefusedWhileCombatTagged() {
        SUHGenericConfig.SPAWN_LOC.setValue(CrearConfig.parseLocToString(SPAWN));
        Player player = player("Fighter", SUHItems.ARTIFAC_FRAGMENTO_PORTAL);
        Location before = player.getLocation();
        Zombie zombie = player.getWorld().spawn(before, Zombie.class);
        // A mob hitting the player tags them in combat; the fragment then only sends the refusal
        // text, with no teleport, no item spent and no cooldown.
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(zombie, player, DamageCause.ENTITY_ATTACK));
        click(player, Action.RIGHT_CLICK_AIR);
        assertEquals("Has recibido daño hace poco, no puedes usar este item aun", messages(player).get(messages(player).size() - 1));
        assertEquals(before, player.getLocation());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount(), "kept");
        assertFalse(player.hasCooldown(SUHItems.ARTIFAC_FRAGMENTO_PORTAL.getItemStack()));
    }
}
