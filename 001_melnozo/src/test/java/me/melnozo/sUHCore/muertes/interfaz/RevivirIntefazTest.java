/*
 * Drives the revive menu on a test server. Two players are killed once before all tests; each test
 * then opens a RevivirIntefaz for a new viewer and sends clicks to its top inventory. Slots 19 and
 * 25 page backwards and forwards through the dead, and slot 22 holds the head of the one shown.
 * Clicking that head while the viewer carries a MEDALLON_REVIVIR revives that player. The dead
 * list and the revived set are shared by all tests in the class, so each test checks only players
 * whose state it can predict.
 */
package me.melnozo.sUHCore.muertes.interfaz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.muertes.Muertos;
import me.melnozo.sUHCore.muertes.Revivir;

import org.bukkit.Server;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RevivirIntefazTest {
    @TempDir
    static Path dir;
    static Server server;
    static Player alex, bob;

    @BeforeAll
    static void start() throws Exception {
        server = BehindGate.server(dir.toFile());
        BehindGate.startSUHCore(server);
        alex = server.joinPlayer("Alex");
        bob = server.joinPlayer("Bob");
        // Alex dies before Bob, so the dead list starts Alex then Bob; that is the order the first
        // test pages through.
        server.getPluginManager().callEvent(new PlayerDeathEvent(alex, List.of()));
        server.getPluginManager().callEvent(new PlayerDeathEvent(bob, List.of()));
    }

    /** Clicks a slot of the open menu and answers the name on the head now shown. */
    static String click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        // The event targets the top inventory of the open view, which is the menu, not the
        // player's own slots.
        InventoryClickEvent click = new InventoryClickEvent(view, view.getTopInventory(), slot);
        server.getPluginManager().callEvent(click);
        // Every menu click must come back cancelled, whatever slot is hit, so Bukkit moves no item
        // out of the menu.
        assertTrue(click.isCancelled());
        // The view is read again after the event because a click may have closed the menu.
        Inventory top = player.getOpenInventory().getTopInventory();
        // A 45-slot top inventory means the menu is still open, and 22 is the centre of its five
        // rows of nine (2 × 9 + 4). Any other size gives null, which is how callers see that a
        // revive closed the menu.
        return top.getSize() == 45 ? top.getItem(22).getItemMeta().getDisplayName() : null;
    }

    @Test
    void pagesTheDeadAndRevivesTheOneShownWithAMedallon() {
        Player steve = server.joinPlayer("Steve");
        new RevivirIntefaz(steve);
        assertEquals(45, steve.getOpenInventory().getTopInventory().getSize());
        // From Alex, slot 25 steps to Bob and then wraps to Alex; slot 19 then steps back past the
        // start to the last entry, Bob.
        assertTrue(click(steve, 25).endsWith("Bob"));
        assertTrue(click(steve, 25).endsWith("Alex"), "next wraps round to the first");
        assertTrue(click(steve, 19).endsWith("Bob"), "previous wraps round to the last");

        // Bob is now shown, so the centre click revives Bob, takes the medallion and closes the
        // menu; click therefore returns null.
        steve.getInventory().addItem(SUHItems.MEDALLON_REVIVIR.getItemStack());
        assertNull(click(steve, 22));
        assertTrue(Revivir.isRevivido(bob.getUniqueId()));
        assertFalse(Muertos.isMuerto(bob.getUniqueId()));
        assertFalse(SUHItems.MEDALLON_REVIVIR.hasPlayerThisItem(steve, 0));
        assertNull(RevivirIntefaz.isInList(steve), "the closed menu is dropped");
    }

    @Test
    void withoutMedallonNobodyIsRevivedAndClosingCleansUp() {
        Player kim = server.joinPlayer("Kim");
        new RevivirIntefaz(kim);
        // Kim holds no medallion, so the centre click only sends the refusal checked next, and
        // Alex, the first head shown, stays dead.
        click(kim, 22);
        assertTrue(EntityState.of(kim).messages.get(EntityState.of(kim).messages.size() - 1).contains("No tienes un medallon"));
        assertTrue(Muertos.isMuerto(alex.getUniqueId()));

        // The menu list entry must also be dropped when the viewer closes the inventory without
        // reviving anyone.
        new RevivirIntefaz(kim);
        assertTrue(RevivirIntefaz.isInList(kim) != null);
        kim.closeInventory();
        assertNull(RevivirIntefaz.isInList(kim));
    }

    @Test
    void doneRevivesTheOneShownAfterAnotherMenuRevivedSomeone() {
        Player cid = server.joinPlayer("Cid"), dan = server.joinPlayer("Dan"), fay = server.joinPlayer("Fay");
        // Three more players are marked dead by UUID, with no death event, after whatever state of
        // Alex and Bob the other tests left.
        List.of(cid, dan, fay).forEach(p -> Muertos.addMuerto(p.getUniqueId()));
        Player eve = server.joinPlayer("Eve"), gus = server.joinPlayer("Gus");
        // Two back steps from the first entry wrap past Fay to Dan, whether the list starts Alex,
        // Bob or only Alex.
        for (Player viewer : List.of(eve, gus)) {
            new RevivirIntefaz(viewer);
            click(viewer, 19);
            assertTrue(click(viewer, 19).endsWith("Dan"));
            viewer.getInventory().addItem(SUHItems.MEDALLON_REVIVIR.getItemStack());
        }
        // Cid sits before Dan in the dead list and is revived outside both menus. Eve's click must
        // still revive Dan, the player she was shown, and not Fay, who now follows Cid's gap.
        Revivir.revivirNoConectado(cid.getUniqueId());
        click(eve, 22);
        assertTrue(Revivir.isRevivido(dan.getUniqueId()));
        assertTrue(Muertos.isMuerto(fay.getUniqueId()));

        // Dan is already revived, so Gus's click changes nothing: his medallion stays and Fay is
        // not revived in Dan's place.
        click(gus, 22);
        assertTrue(SUHItems.MEDALLON_REVIVIR.hasPlayerThisItem(gus, 0), "Dan was revived already: no medallion spent");
        assertTrue(Muertos.isMuerto(fay.getUniqueId()));
        // Fay is taken off the dead list by hand because neither click revived her and the list is
        // shared with the other tests.
        Muertos.removeMuerto(fay.getUniqueId());
    }
}
