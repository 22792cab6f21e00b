/*
 * Checks the server side of the suhf66 handshake. Each joining player is sent suhf66_whoreu. A
 * player who answers with the command "suhf66 itsme" gets "added". One who stays silent until 300
 * ticks have passed, or sends another suhf66 subcommand first, is banned. Once a client is known,
 * its jumpReg commands work through the chained state set by EncadenadoMap, and equip spends an
 * Expansion Slot item to free one barrier-blocked armour slot. All tests share one server, each
 * with its own players.
 */
package me.melnozo.sUHCore.sever_client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.sever_client.maps.EncadenadoMap;
import me.melnozo.sUHCore.utils.OffTopic;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientUtilsTest {
    @TempDir
    static Path dir;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
    }

    /**
     * Joins a player and answers the handshake at once, so the player counts as a known client for
     * the command tests.
     */
    static Player modded(String name) {
        Player player = server.joinPlayer(name);
        server.dispatchCommand(player, "suhf66 itsme");
        return player;
    }

    /**
     * The live list of every message sent to the player, in order, so later checks see messages
     * added after the call.
     */
    static List<String> messages(Player player) {
        return EntityState.of(player).messages;
    }

    @Test
    void aClientThatNeverAnswersIsBanned() {
        Player silent = server.joinPlayer("Silent");
        Player modded = modded("Modded");
        assertTrue(messages(silent).contains("suhf66_whoreu"));
        assertTrue(messages(modded).contains("added"));
        // 300 ticks, fifteen seconds at 20 ticks a second, pass with only Modded having answered.
        server.tick(300);
        assertTrue(server.isBanned(silent.getUniqueId()));
        assertFalse(silent.isOnline());
        assertFalse(server.isBanned(modded.getUniqueId()));
    }

    @Test
    void anythingButItsmeFromAnUnknownClientBans() {
        Player curious = server.joinPlayer("Curious");
        // Curious never sent itsme, so the first other suhf66 command bans the player at once,
        // with no tick in between.
        server.dispatchCommand(curious, "suhf66 jumpReg");
        assertTrue(server.isBanned(curious.getUniqueId()));
    }

    @Test
    void jumpRegCountsChainedJumpsUntilThePlayerIsFreed() {
        Player alex = modded("Alex");
        // Chaining sends suhf66_isDown_1 and sets jump strength exactly 10 below the attribute's
        // default.
        EncadenadoMap.addUser(alex);
        assertTrue(messages(alex).contains("suhf66_isDown_1"));
        assertEquals(-10.0 + Attribute.JUMP_STRENGTH.getDefaultValue(), alex.getAttribute(Attribute.JUMP_STRENGTH).getValue());
        // Thirty jumpReg commands plus a tick are not enough, and the player is still chained.
        for (int i = 0; i < 30; i++) {
            server.dispatchCommand(alex, "suhf66 jumpReg");
        }
        server.tick();
        assertFalse(messages(alex).contains("suhf66_isDown_0"));
        // The thirty-first jumpReg frees the player on the next tick. isDown_0 is sent, jump
        // strength returns to the default and no armor stand is left in the world.
        server.dispatchCommand(alex, "suhf66 jumpReg");
        server.tick();
        assertTrue(messages(alex).contains("suhf66_isDown_0"));
        assertEquals(Attribute.JUMP_STRENGTH.getDefaultValue(), alex.getAttribute(Attribute.JUMP_STRENGTH).getValue());
        assertTrue(alex.getWorld().getEntities().stream().noneMatch(e -> e instanceof ArmorStand));
    }

    @Test
    void equipSpendsAnExpansionSlotToFreeAnArmourSlot() {
        Player kim = modded("Kim");
        // Blocking fills the armour slots with barriers; equip 1 acts on slot 38, and slot 39 is
        // the control that must stay blocked.
        OffTopic.blockPlayerSlots(kim);
        // Without an Expansion Slot item the command only sends a refusal, and the barrier at 38
        // stays.
        server.dispatchCommand(kim, "suhf66 equip 1");
        assertTrue(messages(kim).get(messages(kim).size() - 1).contains("No tienes un Expansion Slot"));
        assertEquals(Material.BARRIER, kim.getInventory().getItem(38).getType());

        kim.getInventory().addItem(SUHItems.EXPANSION_SLOT.getItemStack());
        // With the item, slot 38 is emptied, the item is used up and the client is told
        // suhf66_closeScreen. Slot 39 keeps its barrier, so one item frees one slot.
        server.dispatchCommand(kim, "suhf66 equip 1");
        assertTrue(messages(kim).contains("suhf66_closeScreen"));
        assertNull(kim.getInventory().getItem(38));
        assertFalse(SUHItems.EXPANSION_SLOT.hasPlayerThisItem(kim, 0));
        assertEquals(Material.BARRIER, kim.getInventory().getItem(39).getType());
    }
}
