/*
 * Checks the loot chest that an admin summons. Each player's first click opens a 27-slot chest
 * filled from kknero_submundo, and later clicks by the same player open a 5-slot inventory
 * instead. Who has opened each chest is kept in LootTable.lootables under the armour stand's UUID.
 * That list is written to lootables.json at shutdown and read back by LootTable.load. The lootable
 * command for a type with no loots opens an empty chest.
 */
package me.melnozo.sUHCore.lootable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.SUHCore;

import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootChestTest {
    @TempDir
    Path dir;

    @Test
    void lootChestOpensOncePerPlayerAndIsRememberedInLootablesJson() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        Player steve = BehindGate.join(server, "Steve", "suhc.admin");
        Player alex = BehindGate.join(server, "Alex");
        server.dispatchCommand(steve, "suhcore summon lootchest");
        server.tick();
        List<Entity> entities = server.getWorld("world").getEntities();
        // The summoned chest is the last entity in the world's list, read after one tick.
        ArmorStand chest = (ArmorStand) entities.get(entities.size() - 1);
        // Seeding SUHCore.random makes the rolled items the same on every run.
        SUHCore.random.setSeed(6);

        rightClick(server, steve, chest);
        Inventory loot = steve.getOpenInventory().getTopInventory();
        assertEquals(27, loot.getSize());
        List<ItemStack> items = java.util.Arrays.stream(loot.getContents()).filter(Objects::nonNull).toList();
        assertTrue(!items.isEmpty());
        for (ItemStack item : items) {
            // Each item must match what some kknero_submundo loot generates, so nothing comes from
            // another table.
            assertTrue(LootDrops.kknero_submundo.getItems().stream().anyMatch(li -> li.generate().isSimilar(item)), item.toString());
        }
        steve.closeInventory();
        rightClick(server, steve, chest);
        // A second click by the same player gives the 5-slot inventory, while a different player
        // still gets 27 slots: the claim is kept per player.
        assertEquals(5, steve.getOpenInventory().getTopInventory().getSize());
        rightClick(server, alex, chest);
        assertEquals(27, alex.getOpenInventory().getTopInventory().getSize());
        // A loot type with no loots yet opens an empty chest.
        server.dispatchCommand(steve, "suhcore lootable nether 0 1");
        assertEquals(27, steve.getOpenInventory().getTopInventory().getSize());
        assertTrue(java.util.Arrays.stream(steve.getOpenInventory().getTopInventory().getContents()).allMatch(Objects::isNull));

        server.shutdown();
        JSONObject saved = new JSONObject(Files.readString(dir.resolve("SUHCore/config/lootables.json")));
        // Under "lootables", the chest's UUID string maps to an array of player UUID strings; a
        // set is compared here because only membership is checked in the file.
        Set<String> claimed = saved.getJSONObject("lootables").getJSONArray(chest.getUniqueId().toString()).toList().stream().map(Object::toString).collect(Collectors.toSet());
        assertEquals(Set.of(steve.getUniqueId().toString(), alex.getUniqueId().toString()), claimed);
        // The next start reads them back.
        LootTable.lootables.clear();
        SUHCore.FILElootable = saved;
        LootTable.load();
        // After load the list holds UUID objects in claim order: the first clicker, then the
        // second.
        assertEquals(List.of(steve.getUniqueId(), alex.getUniqueId()), LootTable.lootables.get(chest.getUniqueId()));
    }

    static void rightClick(Server server, Player player, Entity entity) {
        // Every click in this test is a PlayerInteractAtEntityEvent with the main hand.
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, entity, EquipmentSlot.HAND));
    }
}
