/*
 * Builds a slot machine, a blackjack table and one tier-2 drop, restarts the plugin, and checks
 * the saved files and the rebuilt state. After a restart, the machines are listed in their JSON
 * files by entity UUID but are not loaded. Run shows "[]" until the first click rebuilds the
 * machine.
 */
package me.melnozo.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestartTest {
    @TempDir
    Path dir;

    @Test
    void filesAreCreatedAndMachinesTablesAndDropsAreSavedAndRebuiltAfterARestart() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        Untitled plugin = UntitledGate.start(server);
        Path data = dir.resolve("Untitled");
        // All four JSON files exist right after start, before anything is summoned.
        for (String file : List.of("config/config.json", "machines/slot_machines.json", "machines/bj_tables.json", "machines/item_machines.json")) {
            assertTrue(Files.exists(data.resolve(file)), file);
        }
        assertTrue(new JSONObject(Files.readString(data.resolve("config/config.json"))).getBoolean("esFEO"));

        Player admin = UntitledGate.join(server, "Admin");
        server.dispatchCommand(admin, "cc summonSlot");
        // Moves 10 blocks along x so the table is built apart from the slot machine.
        admin.teleport(admin.getLocation().add(10, 0, 0));
        server.dispatchCommand(admin, "cc summonBJ");
        admin.getInventory().setItemInMainHand(new ItemStack(Material.FEATHER));
        // The drop added with "2 0" is read back below as getDrop(2, 0, 0).
        server.dispatchCommand(admin, "cc drops add 2 0");
        ArmorStand body = find(admin, "slot");
        ArmorStand table = find(admin, "bj");

        UntitledGate.restart(plugin);
        JSONObject machines = new JSONObject(Files.readString(data.resolve("machines/slot_machines.json")));
        assertEquals(body.getUniqueId().toString(), machines.getJSONArray("sm").getJSONObject(0).getString("body"));
        JSONObject tables = new JSONObject(Files.readString(data.resolve("machines/bj_tables.json")));
        assertEquals(table.getUniqueId().toString(), tables.getJSONArray("tables").getJSONObject(0).getString("table"));
        assertEquals(new ItemStack(Material.FEATHER), plugin.getSlotDrops().getDrop(2, 0, 0));

        server.dispatchCommand(admin, "cc run");
        // With a red casino chip in hand, the click spins the machine, which the RESISTANCE effect
        // on the body shows.
        admin.getInventory().setItemInMainHand(SUHItems.CASINE_CHIP_RED.getItemStack());
        UntitledGate.rightClick(server, admin, body);
        server.dispatchCommand(admin, "cc run");
        List<String> said = EntityState.of(admin).messages;
        assertEquals("[]", said.get(said.size() - 2));
        assertTrue(said.get(said.size() - 1).contains("SlotMachine@"), "rebuilt on its first click");
        assertTrue(body.hasPotionEffect(org.bukkit.potion.PotionEffectType.RESISTANCE), "spinning");

        // The table has not been clicked since the restart; this click rebuilds it and seats the
        // admin on a chair.
        UntitledGate.rightClick(server, admin, table);
        assertTrue(admin.isInsideVehicle(), "seated at the rebuilt table");
        assertTrue(admin.getVehicle().getScoreboardTags().contains("chair"));

        // Saved once, whether the table was loaded (clicked) before the restart or not.
        for (int restart = 0; restart < 2; restart++) {
            UntitledGate.restart(plugin);
            assertEquals(1, new JSONObject(Files.readString(data.resolve("machines/bj_tables.json"))).getJSONArray("tables").length());
        }
    }

    /**
     * Returns the first entity in the world with that tag; throws if none exists.
     */
    private static ArmorStand find(Player player, String tag) {
        return (ArmorStand) player.getWorld().getEntities().stream()
                .filter(e -> e.getScoreboardTags().contains(tag)).findFirst().orElseThrow();
    }
}
