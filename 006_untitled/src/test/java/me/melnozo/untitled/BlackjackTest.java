/*
 * Plays blackjack at a summoned table with two players. Right-clicking the table seats a player in
 * seat order, and a seated player's second right-click starts a 100-tick countdown; the game
 * begins on tick 101. During play, a punch is a hit and a right-click is a stand for the player
 * whose turn it is. Every seated player is sent the table state as a JSON message with one entry
 * per seat plus the dealer.
 */
package me.melnozo.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.untitled.blackjack.Blackjack;
import me.melnozo.untitled.blackjack.loader.Loaded;

import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlackjackTest {
    @TempDir
    Path dir;

    /** Each case starts its own server: no table of an earlier one. */
    @BeforeEach
    void noEarlierTables() {
        // Both lists are static, so they would still hold the tables of the previous test's
        // server.
        Loaded.tables.clear();
        Blackjack.mesasActivas.clear();
    }

    @Test
    void seatedPlayersCountDownThenPlayWithPunchToHitAndRightClickToStandUntilTheGameEnds() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        UntitledGate.start(server);
        Player alice = UntitledGate.join(server, "Alice");
        Player bob = UntitledGate.join(server, "Bob");
        server.dispatchCommand(alice, "cc summonBJ");
        ArmorStand table = Loaded.tables.get(0).getBj();

        // Clicking the table seats the player; Alice gets the first seat and Bob the second.
        UntitledGate.rightClick(server, alice, table);
        UntitledGate.rightClick(server, bob, table);
        assertEquals(List.of(alice, bob), Loaded.tables.get(0).sittedPlayers().subList(0, 2));
        assertFalse(dismountCancelled(server, alice), "free to leave before the game");

        // Alice is already seated, so this click starts the countdown.
        UntitledGate.rightClick(server, alice, table);
        server.tick(100);
        assertFalse(Blackjack.isInBlackjack(alice));
        server.tick(1);
        assertTrue(Blackjack.isInBlackjack(alice));
        // Bob sees countdown titles, including 4 and 0, and then the good-luck title.
        assertTrue(EntityState.of(bob).messages.containsAll(List.of("[title] 4 | ", "[title] 0 | ", "[title] buena suerte | ")));

        // The first deal gives two cards to the left seat (Alice) and two to the center seat
        // (Bob), and turns the dealer's second card face down as card_fliped.
        JSONObject dealt = last(bob);
        assertEquals(2, dealt.getJSONObject("left").getJSONArray("texture").length());
        assertEquals(2, dealt.getJSONObject("center").getJSONArray("texture").length());
        assertEquals("card_fliped", dealt.getJSONObject("dealer").getJSONArray("texture").getString(1));
        assertEquals(dealt.toString(), last(alice).toString());

        // Alice's turn comes first, so Bob's punch is cancelled and sends no new state.
        EntityDamageByEntityEvent bobPunch = punch(server, bob, table);
        assertTrue(bobPunch.isCancelled());
        assertEquals(dealt.toString(), last(bob).toString(), "not Bob's turn");
        punch(server, alice, table);
        assertEquals(3, last(alice).getJSONObject("left").getJSONArray("texture").length());
        // Once the game runs, getting up is cancelled.
        assertTrue(dismountCancelled(server, bob), "seated while the game runs");

        UntitledGate.rightClick(server, bob, table);
        // Alice is still in the game only if her third card did not bust her; in that case Bob's
        // seat shows stand and her own stand ends the game.
        if (Blackjack.isInBlackjack(alice)) {
            assertEquals("stand", last(bob).getJSONObject("center").getString("state"));
            UntitledGate.rightClick(server, alice, table); // Alice didn't bust: she stands too
        }
        // Every hand stood or busted: the game ends, the players get up and the table is free.
        assertFalse(Blackjack.isInBlackjack(bob));
        assertFalse(alice.isInsideVehicle() || bob.isInsideVehicle());
        // Sit and start again; the second game starts after the same 101 ticks.
        UntitledGate.rightClick(server, alice, table);
        UntitledGate.rightClick(server, alice, table);
        server.tick(101);
        assertTrue(Blackjack.isInBlackjack(alice), "a second game on the same table");
    }

    @Test
    void aGameWithoutPlayersEndsAndOneWithTheFirstSeatEmptyStartsOnTheNextSeat() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        UntitledGate.start(server);
        Player alice = UntitledGate.join(server, "Alice");
        Player bob = UntitledGate.join(server, "Bob");
        server.dispatchCommand(alice, "cc summonBJ");
        ArmorStand table = Loaded.tables.get(0).getBj();

        // Alice sits and starts the countdown, then gets up before it ends; with no one seated,
        // the table is not kept active.
        UntitledGate.rightClick(server, alice, table);
        UntitledGate.rightClick(server, alice, table);
        alice.leaveVehicle(); // gets up during the countdown
        server.tick(101);
        assertTrue(Blackjack.mesasActivas.isEmpty(), "the table stays free");

        UntitledGate.rightClick(server, alice, table);
        UntitledGate.rightClick(server, bob, table);
        alice.leaveVehicle();
        // Alice left the first seat, so Bob's click starts the game and the first turn is his.
        UntitledGate.rightClick(server, bob, table);
        server.tick(101);
        assertTrue(Blackjack.isInBlackjack(bob));
        UntitledGate.rightClick(server, bob, table);
        assertTrue(EntityState.of(bob).messages.contains("You Stand!"), "Bob's turn");
        assertFalse(Blackjack.isInBlackjack(bob), "his stand ends the game");
    }

    /**
     * Returns the event so the caller can read whether a listener cancelled it.
     */
    private static EntityDamageByEntityEvent punch(Server server, Player player, ArmorStand table) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, table, EntityDamageEvent.DamageCause.ENTITY_ATTACK);
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static boolean dismountCancelled(Server server, Player player) {
        EntityDismountEvent event = new EntityDismountEvent(player);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /** The last table state (JSON) the player was sent. */
    private static JSONObject last(Player player) {
        // Only messages starting with "{" are table states; the last one is parsed.
        List<String> said = EntityState.of(player).messages.stream().filter(m -> m.startsWith("{")).toList();
        return new JSONObject(said.get(said.size() - 1));
    }
}
