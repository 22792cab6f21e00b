/*
 * Checks the cc commands against one server shared by every test. It covers summoning a slot
 * machine and a blackjack table, listing loaded machines with run, and adding, giving and removing
 * slot drops. The admin moves far away before each summon so that entity checks see only the new
 * build. Drops are saved in item_machines.json, where the array "im" holds tier 3 at index 2.
 */
package me.melnozo.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.untitled.slotMachine.SlotDrops;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachinesTest {
    @TempDir
    static Path dir;
    static Server server;
    static Untitled plugin;
    static Player admin;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        plugin = UntitledGate.start(server);
        admin = UntitledGate.join(server, "Admin");
    }

    static List<String> messages(Player player) {
        return EntityState.of(player).messages;
    }

    /**
     * Reads a machines file fresh from disk, so assertions see what the last command saved.
     */
    static JSONObject file(String name) throws Exception {
        return new JSONObject(Files.readString(dir.resolve("Untitled/machines/" + name)));
    }

    @Test
    void summonSlotBuildsABodyAndFiveDisplaysAndRunListsIt() {
        // A shift of 20.3 in x, after which the body is expected at x 20.5.
        admin.teleport(admin.getLocation().add(20.3, 0, 0));
        // Before any summon, run lists "[]"; after it, the list shows the new SlotMachine.
        server.dispatchCommand(admin, "cc run");
        server.dispatchCommand(admin, "cc summonSlot");
        server.dispatchCommand(admin, "cc run");
        assertEquals(List.of("[]", "SlotMachine summoned!"), messages(admin).subList(0, 2));
        assertTrue(messages(admin).get(2).contains("SlotMachine@"), messages(admin).get(2));

        ArmorStand body = (ArmorStand) admin.getWorld().getEntities().stream()
                .filter(e -> e.getScoreboardTags().contains("slot")).findFirst().orElseThrow();
        assertEquals(20.5, body.getLocation().getX());
        // Each of the five item displays carries the body's UUID as a scoreboard tag.
        assertEquals(5, admin.getWorld().getEntities().stream()
                .filter(e -> e instanceof ItemDisplay && e.getScoreboardTags().contains(body.getUniqueId().toString())).count());
    }

    @Test
    void summonBJBuildsATableWithThreeChairs() {
        admin.teleport(admin.getLocation().add(0, 0, 40));
        server.dispatchCommand(admin, "cc summonBJ");
        // Within 3 blocks there is one entity tagged bj and three tagged chair.
        assertEquals(1, admin.getNearbyEntities(3, 3, 3).stream().filter(e -> e.getScoreboardTags().contains("bj")).count());
        assertEquals(3, admin.getNearbyEntities(3, 3, 3).stream().filter(e -> e.getScoreboardTags().contains("chair")).count());
    }

    @Test
    void dropsAreAddedGivenBackAndRemoved() throws Exception {
        // A new player, so his message list holds only this test's replies.
        Player player = UntitledGate.join(server, "Dropper");
        ItemStack diamonds = new ItemStack(Material.DIAMOND, 2);
        player.getInventory().setItemInMainHand(diamonds.clone());
        // The same two diamonds are added twice to tier 3; tier 3 then holds one set with the item
        // once, and removing set 0 empties the tier.
        server.dispatchCommand(player, "cc drops add 3 5");
        server.dispatchCommand(player, "cc drops add 3 0");
        assertEquals(List.of("Drop added!", "Drop added!"), messages(player));
        assertEquals(1, file("item_machines.json").getJSONArray("im").getJSONObject(2).getJSONArray("tier3").getJSONArray(0).length(),
                "the same item is kept once a set");

        // With an empty hand, the given copy lands in slot 0 and equals the original two diamonds.
        player.getInventory().setItemInMainHand(null);
        server.dispatchCommand(player, "cc drops get 3 0 0");
        assertEquals(diamonds, player.getInventory().getItem(0));
        server.dispatchCommand(player, "cc drops remove 3 0");
        server.dispatchCommand(player, "cc drops get 3 0 0");
        assertEquals("No drop found for the specified parameters.", messages(player).get(messages(player).size() - 1));
        assertEquals(0, file("item_machines.json").getJSONArray("im").getJSONObject(2).getJSONArray("tier3").length());
    }

    @Test
    void tierThreeDropsAreReloadedWhenTierTwoHasNone() throws Exception {
        Player player = UntitledGate.join(server, "Saver");
        player.getInventory().setItemInMainHand(new ItemStack(Material.FEATHER));
        // Tier 2 is dropped from memory before the add; the save must still write tier 3, so that
        // a fresh read of the file gives the same tier 3 drops.
        plugin.getSlotDrops().remove("tier2");
        server.dispatchCommand(player, "cc drops add 3 0");
        assertEquals(plugin.getSlotDrops().get("tier3"), new SlotDrops(plugin, file("item_machines.json")).get("tier3"));
    }
}
