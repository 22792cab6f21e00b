/*
 * Runs each /suhcore subcommand against one shared server as Admin, who holds suhc.admin and has
 * answered the suhf66 handshake. It checks the reply lines, the game state each command changes
 * and the tab completions at every argument position. The helpers said and spawned isolate one
 * command's effect by comparing the message list or the entity list before and after it. Tests
 * share the plugin's state, so method ordering is used only to run the save-on-disable test last,
 * once the server is shut down.
 */
package me.melnozo.sUHCore.stuff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.config.SUHGenericConfig;
import me.melnozo.sUHCore.events.SUHEvents;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.minijuegos.HideAndSeek;
import me.melnozo.sUHCore.minijuegos.Mingle;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffectType;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FCommandsTest {
    @TempDir
    static Path dir;
    static Server server;
    static Player admin;
    /**
     * The single usage line the command returns both to a sender without permission and to a bare
     * /suhcore.
     */
    static final List<String> USAGE = List.of("/suhcore <get|generic_config|summon|blackListCraftings|anim|lootable|deadinventory|initMinijuegos|events|revive|ad> ...");

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        admin = BehindGate.join(server, "Admin", "suhc.admin");
        // Admin answers the handshake at once; an unanswered client is banned, as ClientUtilsTest
        // shows.
        server.dispatchCommand(admin, "suhf66 itsme");
    }

    /**
     * Returns only what this command sent. The message list is live and shared, so its size is
     * taken first and the new tail is copied before later commands grow the list.
     */
    static List<String> said(Player player, String command) {
        List<String> messages = EntityState.of(player).messages;
        int before = messages.size();
        server.dispatchCommand(player, command);
        return List.copyOf(messages.subList(before, messages.size()));
    }

    /**
     * Any entity present before the command is removed from the list read afterwards. One tick
     * runs between the two reads, so a mob that appears on the next tick is also counted.
     */
    static List<Entity> spawned(String command) {
        List<Entity> before = admin.getWorld().getEntities();
        server.dispatchCommand(admin, command);
        server.tick();
        List<Entity> spawned = admin.getWorld().getEntities();
        spawned.removeAll(before);
        return spawned;
    }

    @Test
    void refusedWithoutPermissionAndUsageWithoutArgument() {
        Player guest = server.joinPlayer("Guest");
        // Guest lacks suhc.admin, so even a valid get answers with usage and leaves the inventory
        // empty.
        assertEquals(USAGE, said(guest, "suhcore get cafe"));
        assertTrue(Arrays.stream(guest.getInventory().getContents()).allMatch(Objects::isNull));
        assertEquals(USAGE, said(admin, "suhcore"));
    }

    @Test
    void getPutsTheItemInTheInventory() {
        assertTrue(said(admin, "suhcore get cafe").contains("Getting item: cafe"));
        assertTrue(Arrays.stream(admin.getInventory().getContents()).anyMatch(SUHItems.CAFE::isThisItem));
        assertTrue(said(admin, "suhcore get nada").contains("Item not found: nada"));
    }

    @Test
    void genericConfigSetsEachType() {
        // The name is matched without case, since spawn_loc below reaches SPAWN_LOC. The last word
        // is the value's type.
        server.dispatchCommand(admin, "suhcore generic_config ACIDRAINDAMAGE _ 2.5 double");
        assertEquals(2.5, SUHGenericConfig.ACIDRAINDAMAGE.getValue());
        admin.teleport(new Location(server.getWorld("world"), 10, 70, -4, 90, 0));
        // The value aqui with type loc stores where the admin stands now, which is the location
        // set by the teleport above, yaw 90 included.
        server.dispatchCommand(admin, "suhcore generic_config spawn_loc _ aqui loc");
        assertEquals(admin.getLocation(), SUHGenericConfig.SPAWN_LOC.getConfig().parseToLocation());
        // x does not parse as an int, so the value is refused and MOBSPOR keeps 1.
        assertTrue(said(admin, "suhcore generic_config MOBSPOR _ x int").contains("Config no existe o valor no es correcto"));
        assertEquals(1, SUHGenericConfig.MOBSPOR.getValue());
    }

    @Test
    void summonSpawnsTheMobWithTheAttributesOfMobsJson() throws Exception {
        // The mob table is edited on disk, and the change applies only after summon reload.
        Path mobs = dir.resolve("SUHCore/config/mobs.json");
        JSONObject json = new JSONObject(Files.readString(mobs));
        json.put("zombieScramble", new JSONObject("{spawn_prob:0,health:44,attack_damage:3,armor:2,scale:1,follow_range:35,speed:0.23,jump:0.42,knockback_resistance:0,attack_knockback:0}"));
        Files.writeString(mobs, json.toString());
        assertTrue(said(admin, "suhcore summon reload").contains("Reloaded mobs file"));

        // zombieScramble in the file is summoned as zombiescramble, and the spawned zombie carries
        // that lower-case name as a scoreboard tag.
        List<Entity> spawned = spawned("suhcore summon zombiescramble");
        assertEquals(1, spawned.size());
        Zombie zombie = (Zombie) spawned.get(0);
        assertEquals(admin.getLocation(), zombie.getLocation());
        assertTrue(zombie.getScoreboardTags().contains("zombiescramble"));
        // health 44 from the file becomes the zombie's base max health.
        assertEquals(44, zombie.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertTrue(said(admin, "suhcore summon nada").contains("Mob no existe"));
    }

    @Test
    void summonSpecialSpawnsTheZombieWithItsPassives() {
        // The words after special name passives and abilities. The zombie spawns at scale 1.5, and
        // PASIVE_REGENERATION appears as a regeneration potion effect.
        List<Entity> spawned = spawned("suhcore summon special PASIVE_REGENERATION ABILITY_FIRE_BALL");
        Zombie zombie = (Zombie) spawned.get(0);
        assertEquals(1.5, zombie.getAttribute(Attribute.SCALE).getBaseValue());
        assertTrue(zombie.hasPotionEffect(PotionEffectType.REGENERATION));
    }

    @Test
    void blackListCraftingsAddsAndRemoves() {
        server.dispatchCommand(admin, "suhcore blackListCraftings add umbrella");
        // The blacklist is the blackList array of FILEcraftings. Removing a name that is no longer
        // in it answers Item no existe.
        assertEquals(List.of("umbrella"), SUHCore.FILEcraftings.getJSONArray("blackList").toList());
        server.dispatchCommand(admin, "suhcore blackListCraftings remove umbrella");
        assertTrue(SUHCore.FILEcraftings.getJSONArray("blackList").isEmpty());
        assertTrue(said(admin, "suhcore blackListCraftings remove umbrella").contains("Item no existe"));
    }

    @Test
    void animSendsClientAndServerAnimations() {
        // DEATH goes to the client as suhf66_sendAnimation_DEATH_0. SALTO instead shows a title,
        // seen only after a tick.
        assertTrue(said(admin, "suhcore anim DEATH").containsAll(List.of("suhf66_sendAnimation_DEATH_0", "Anim enviado")));
        said(admin, "suhcore anim SALTO");
        server.tick();
        assertTrue(EntityState.of(admin).messages.stream().anyMatch(m -> m.startsWith("[title] ")));
        assertTrue(said(admin, "suhcore anim NADA").contains("Anim no existe"));
    }

    @Test
    void lootableOpensTheLootDrawer() {
        // The drawer opens as a 27-slot inventory with every slot filled; abajo is one of the
        // three kinds the completion offers.
        server.dispatchCommand(admin, "suhcore lootable abajo 0 1");
        Inventory top = admin.getOpenInventory().getTopInventory();
        assertEquals(27, top.getSize());
        assertEquals("\uE000\uE000", admin.getOpenInventory().getTitle());
        assertTrue(Arrays.stream(top.getContents()).allMatch(Objects::nonNull));
        admin.closeInventory();
    }

    @Test
    void deadinventoryOpensTheSavedInventory() {
        Player victim = server.joinPlayer("Victim");
        victim.getInventory().addItem(SUHItems.UMBRELLA.getItemStack());
        // Once the victim has died, deadinventory shows the umbrella the victim held at slot 0 of
        // a 54-slot view.
        Muertos.playerDead(victim);
        assertTrue(said(admin, "suhcore deadinventory Victim").contains("Inv enviada"));
        Inventory top = admin.getOpenInventory().getTopInventory();
        assertEquals(54, top.getSize());
        assertTrue(SUHItems.UMBRELLA.isThisItem(top.getItem(0)));
        admin.closeInventory();
    }

    @Test
    void initMinijuegosStartsTheMinigames() {
        // Sent from the console rather than Admin. Afterwards the mingle and hideseek commands run
        // through Mingle and HideAndSeek executors.
        server.dispatchCommand(server.getConsoleSender(), "suhcore initMinijuegos");
        assertTrue(FCOMMANDS.hasinitedMinigames);
        assertTrue(server.getCommand("mingle").getExecutor() instanceof Mingle);
        assertTrue(server.getCommand("hideseek").getExecutor() instanceof HideAndSeek);
    }

    @Test
    void eventsSetTogglesTheEvent() {
        // Setting an event also informs the client: blood_moon true sends suhf66_isBloodMoon_1.
        // Event names are matched without case.
        assertTrue(said(admin, "suhcore events blood_moon set true").contains("suhf66_isBloodMoon_1"));
        assertTrue(SUHEvents.BLOOD_MOON.isEnabled());
        assertTrue(said(admin, "suhcore events nada set true").contains("Evento no existe o valor no es true or false"));
    }

    @Test
    void reviveQueuesTheDeadPlayer() {
        Player ghost = server.joinPlayer("Ghost");
        Muertos.addMuerto(ghost.getUniqueId());
        server.quitPlayer(ghost);
        // Ghost is dead and offline, and revive still finds him by name, marks him revived and
        // clears him from the dead list.
        assertTrue(said(admin, "suhcore revive Ghost").contains("Revivido el jugador Ghost"));
        assertTrue(Revivir.isRevivido(ghost.getUniqueId()));
        assertFalse(Muertos.isMuerto(ghost.getUniqueId()));
        // A name that was never seen gets no revive confirmation.
        assertFalse(said(admin, "suhcore revive Nadie").contains("Revivido el jugador Nadie"));
    }

    @Test
    void adGoesToEveryPlayer() {
        Player other = server.joinPlayer("Other");
        // The words after the ad name become the chat text in §4 with a trailing space. Every
        // online player, Other included, gets that text and the RELOJ animation within 100 ticks.
        assertTrue(said(admin, "suhcore ad CAMBIO_DE_DIFICULTAD se viene el caos").contains("Ad enviado"));
        server.tick(100);
        for (Player player : List.of(admin, other)) {
            List<String> messages = EntityState.of(player).messages;
            assertTrue(messages.contains("suhf66_sendAnimation_RELOJ_0"));
            assertTrue(messages.contains("§4se viene el caos "), messages.toString());
        }
    }

    @Test
    void tabCompletionOffersTheWordsOfEachPosition() {
        Player dead = server.joinPlayer("Tabby");
        // Tabby dies so the player-name completions for deadinventory and revive have a dead name
        // to offer.
        Muertos.playerDead(dead);
        assertTrue(server.tabComplete(admin, "suhcore deadinventory ").contains("Tabby"));
        assertTrue(server.tabComplete(admin, "suhcore revive ").contains("Tabby"));
        assertTrue(server.tabComplete(admin, "suhcore ").containsAll(List.of("get", "summon", "revive", "initMinijuegos")));
        assertTrue(server.tabComplete(admin, "suhcore get ").contains("expansion_slot"));
        assertTrue(server.tabComplete(admin, "suhcore summon ").containsAll(List.of("reload", "special", "zombiescramble")));
        // lootable and ad offer exactly these lists, in this order.
        assertEquals(List.of("superficie", "abajo", "iron"), server.tabComplete(admin, "suhcore lootable "));
        assertTrue(server.tabComplete(admin, "suhcore anim ").contains("SALTO"));
        assertEquals(List.of("CAMBIO_DE_DIFICULTAD"), server.tabComplete(admin, "suhcore ad "));
        assertTrue(server.tabComplete(admin, "suhcore generic_config ").contains("ACIDRAINDAMAGE"));
        assertEquals(List.of("set"), server.tabComplete(admin, "suhcore events allow_end "));
        // The fifth word of generic_config is the type, and exactly these five types are offered.
        assertEquals(List.of("bool", "str", "double", "int", "loc"), server.tabComplete(admin, "suhcore generic_config MOBSPOR _ 2 "));
        assertTrue(server.tabComplete(admin, "suhcore summon special PASIVE_ARMOR ").contains("DEFENSE_INVULNERABLE_FISICO"));
        // Entries 1 to 7 of the event completions are each switched off, and each must confirm by
        // name; entry 0 is not used.
        for (String event : server.tabComplete(admin, "suhcore events ").subList(1, 8)) {
            assertTrue(said(admin, "suhcore events " + event + " set false").contains("Evento " + event + " set to false"), event);
        }
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void settingsAndBlackListAreSavedOnDisable() throws Exception {
        server.dispatchCommand(admin, "suhcore generic_config ACIDRAINDAMAGE _ 3.5 double");
        server.dispatchCommand(admin, "suhcore blackListCraftings add cafe");
        // Shutting down disables the plugin, which must write the new ACIDRAINDAMAGE to
        // config.json and the blacklist to config/crafting.json.
        server.shutdown();
        Path data = dir.resolve("SUHCore");
        assertEquals(3.5, new JSONObject(Files.readString(data.resolve("config.json"))).getDouble("ACIDRAINDAMAGE"));
        assertEquals(List.of("cafe"), new JSONObject(Files.readString(data.resolve("config/crafting.json"))).getJSONArray("blackList").toList());
    }
}
