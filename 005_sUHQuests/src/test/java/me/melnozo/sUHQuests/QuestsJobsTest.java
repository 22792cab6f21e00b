/*
 * Exercises the quest command, the join reminder, the item mission and the kill mission on one
 * shared server. The server, its files and the two missions are static and built once in start, so
 * active flags, winners and kill counts carry from one test to the next. Each test therefore sets
 * the active flags it needs first and uses its own player names to keep counts and messages apart.
 */
package me.melnozo.sUHQuests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHQuests.misions.onGet.stuff.GetMision;
import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;
import me.melnozo.sUHQuests.misions.onKills.stuff.KillsMision;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestsJobsTest {
    @TempDir
    static Path dir;
    static Server server;
    static GetMision quest;
    static KillsMision zombies;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        QuestsGate.start(server);
        quest = GetMisions.PRIMERAMISION.getMision();
        zombies = KillsMisions.ZOMBIE_KILL.getMision();
    }

    @Test
    void setTurnsMissionsOnAndOffOnlyWithThePermission() {
        // Reset here because another test may have left it active.
        quest.setActive(false);
        Player guest = BehindGate.join(server, "Guest");
        // Without the admin permission the command changes nothing and tab completion offers no
        // words.
        server.dispatchCommand(guest, "suhquest set quest primeramision true");
        assertFalse(quest.isActive());
        assertEquals(List.of(), server.tabComplete(guest, "suhquest "));

        Player admin = BehindGate.join(server, "Admin", "sUHQuests.admin");
        server.dispatchCommand(admin, "suhquest set quest primeramision true");
        server.dispatchCommand(admin, "suhquest set kills zombie_1_kill true");
        assertTrue(quest.isActive() && zombies.isActive());
        server.dispatchCommand(admin, "suhquest set kills zombie_1_kill false");
        assertFalse(zombies.isActive());

        // Completion goes one level per word: the subcommand, the kind, a mission name of that
        // kind, then true or false.
        assertEquals(List.of("set"), server.tabComplete(admin, "suhquest "));
        assertEquals(List.of("quest", "kills"), server.tabComplete(admin, "suhquest set "));
        assertEquals(List.of("primeramision"), server.tabComplete(admin, "suhquest set quest "));
        assertEquals(List.of("zombie_1_kill"), server.tabComplete(admin, "suhquest set kills "));
        assertEquals(List.of("true", "false"), server.tabComplete(admin, "suhquest set kills zombie_1_kill "));
    }

    @Test
    void joinShowsTheActiveMissionsNotWonHundredTicksLater() {
        quest.setActive(true);
        zombies.setActive(true);
        // Alex is listed as a winner of the kill mission, so only the item mission should be shown
        // to him.
        zombies.getKills().winnersPlayers.add(server.getOfflinePlayer("Alex").getUniqueId());
        // The player's message list is kept here and read after the ticks below, which add to it.
        List<String> messages = EntityState.of(server.joinPlayer("Alex")).messages;
        // After 99 ticks nothing is shown yet; the description arrives on the 100th tick after the
        // join.
        server.tick(99);
        assertFalse(messages.containsAll(quest.getDescription()));
        server.tick();
        assertTrue(messages.containsAll(quest.getDescription()), messages.toString());
        assertFalse(messages.containsAll(zombies.getDescription()));
    }

    @Test
    void rightClickOnTheStandWinsTheItemMissionOnlyWithItsItems() {
        quest.setActive(true);
        Player mia = BehindGate.join(server, "Mia");
        Entity stand = SUHMobs.MISIONATTRIL.getfEntity().summonEntity(mia.getLocation());
        PlayerInteractAtEntityEvent click = new PlayerInteractAtEntityEvent(mia, stand, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(click);
        assertTrue(EntityState.of(mia).messages.contains("[action bar] §cNo tienes los objetos necesarios para esto!"));

        // 30 iron bars and 10 coal are enough for the same click to win the mission.
        mia.getInventory().addItem(new ItemStack(Material.IRON_BARS, 30), new ItemStack(Material.COAL, 10));
        // Items already lying at Mia's spot are counted so that only the new drop is compared.
        int before = drops(mia).size();
        server.getPluginManager().callEvent(click);
        assertTrue(quest.getWinnersPlayers().contains(mia.getUniqueId()));
        assertTrue(EntityState.of(mia).messages.contains("§e§lHas Completado la mision!"));
        assertEquals(List.of(SUHItems.valueOf("EXPANSION_SLOT").getItemStack()), drops(mia).subList(before, drops(mia).size()));
        ItemStack bars = mia.getInventory().getItem(0);
        // The bars are not taken: all 30 stay in slot 0, marked with a true "redeem" boolean under
        // the plugin's key.
        assertEquals(30, bars.getAmount());
        assertTrue(bars.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(SUHQuests.instance, "redeem"), PersistentDataType.BOOLEAN));
    }

    @Test
    void tenthZombieKilledByThePlayerWinsTheKillMission() {
        Player kim = BehindGate.join(server, "Kim");
        // Three deaths that must not count: one while the mission is off, a skeleton, and a zombie
        // with no killer, which KillEvent returns on before any mission sees it.
        zombies.setActive(false);
        kill(kim, Zombie.class);
        zombies.setActive(true);
        kill(kim, Skeleton.class);
        kill(null, Zombie.class);
        assertEquals(0, zombies.getKills().getKills(kim.getUniqueId()));

        List<String> messages = EntityState.of(kim).messages;
        // Nine kills put the action bar at 9/10; the tenth wins.
        for (int i = 0; i < 9; i++) kill(kim, Zombie.class);
        assertEquals("[action bar] 9/10", messages.get(messages.size() - 1));
        int before = drops(kim).size();
        kill(kim, Zombie.class);
        assertEquals("[action bar] 10/10", messages.get(messages.size() - 1));
        // The win drops an EXPANSION_SLOT item and 10 iron bars, in that order.
        assertEquals(List.of(SUHItems.valueOf("EXPANSION_SLOT").getItemStack(), new ItemStack(Material.IRON_BARS, 10)), drops(kim).subList(before, drops(kim).size()));
        // An eleventh kill after the win leaves the count at 10.
        kill(kim, Zombie.class);
        assertEquals(10, zombies.getKills().getKills(kim.getUniqueId()));
    }

    /**
     * Spawns the mob at the world spawn and fires its death directly; a null killer stands for a
     * death no player caused.
     */
    static void kill(Player killer, Class<? extends LivingEntity> kind) {
        LivingEntity mob = server.getWorld("world").spawn(server.getWorld("world").getSpawnLocation(), kind);
        mob.setKiller(killer);
        server.getPluginManager().callEvent(new EntityDeathEvent(mob, List.of()));
    }

    static List<ItemStack> drops(Player player) {
        List<ItemStack> items = new ArrayList<>();
        // A zero-size box around the player's location, so only items lying at that exact spot are
        // collected.
        for (Entity e : player.getWorld().getNearbyEntities(player.getLocation(), 0, 0, 0)) {
            if (e instanceof Item item) items.add(item.getItemStack());
        }
        return items;
    }
}
