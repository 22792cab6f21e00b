/*
 * Spins a slot machine with a red chip and checks the prize against the three reels. The reel
 * faces decide the tier, and the prize named in the chat message must be of that tier. Its items
 * lie in the world, and only the winner may pick them up. A TARGET item in hand removes the
 * machine, but only with sm.admin.
 */
package me.melnozo.untitled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.melnozo.sUHCore.BehindGate;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.untitled.slotMachine.SlotMachine;
import me.melnozo.untitled.slotMachine.drops.Drops;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EntityState;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlotMachineTest {
    @TempDir
    Path dir;

    @Test
    void aRedChipSpinsTheReelsAndDropsAPrizeOfTheirTierForTheWinnerOnly() throws Exception {
        Server server = BehindGate.server(dir.toFile());
        Untitled plugin = UntitledGate.start(server);
        Player winner = UntitledGate.join(server, "Winner");
        Player other = UntitledGate.join(server, "Other");
        server.dispatchCommand(winner, "cc summonSlot");
        SlotMachine machine = plugin.getLoadedArraySlotMachines().get(0);
        winner.getInventory().setItemInMainHand(SUHItems.CASINE_CHIP_RED.getItemStack());

        UntitledGate.rightClick(server, winner, machine.getBody());
        // A second click 60 ticks into the spin must not start another; 128 more ticks, 188 in
        // all, let the spin end.
        server.tick(60);
        UntitledGate.rightClick(server, winner, machine.getBody());
        server.tick(128);
        List<String> prizes = EntityState.of(winner).messages.stream().filter(m -> m.contains(" % de ")).toList();
        assertEquals(1, prizes.size(), "a click while it spins is ignored");
        assertFalse(machine.getBody().hasPotionEffect(PotionEffectType.RESISTANCE), "free again after its spin");

        int a = face(machine.getSpin1()), b = face(machine.getSpin2()), c = face(machine.getSpin3());
        // Three equal faces give tier 3. If a differs from b and b differs from c, the tier is 1,
        // even when a equals c; otherwise it is 2. For 2 5 2 the tier is 1, and for 2 2 5 it is 2.
        int tier = a == b && b == c ? 3 : a != b && b != c ? 1 : 2;
        // The prize message ends with the Drops constant's name.
        Drops drop = Drops.valueOf(prizes.get(0).substring(prizes.get(0).lastIndexOf(' ') + 1));
        assertEquals(tier, drop.getTier(), a + " " + b + " " + c);

        List<Item> items = winner.getWorld().getEntities().stream().filter(e -> e instanceof Item).map(e -> (Item) e).toList();
        assertEquals(drop.getDropContainer().getListDrops(), items.stream().map(Item::getItemStack).toList());
        // A pickup by anyone but the winner is cancelled.
        EntityPickupItemEvent byOther = new EntityPickupItemEvent(other, items.get(0));
        server.getPluginManager().callEvent(byOther);
        assertTrue(byOther.isCancelled());
        EntityPickupItemEvent byWinner = new EntityPickupItemEvent(winner, items.get(0));
        server.getPluginManager().callEvent(byWinner);
        assertFalse(byWinner.isCancelled());

        winner.getInventory().setItemInMainHand(new ItemStack(Material.TARGET));
        UntitledGate.rightClick(server, winner, machine.getBody());
        assertTrue(machine.getBody().getWorld().getEntities().contains(machine.getBody()), "only sm.admin removes");
        EntityState.of(winner).permissions.add("sm.admin");
        UntitledGate.rightClick(server, winner, machine.getBody());
        // Removal kills the body and its reels and empties both machine lists.
        assertTrue(machine.getBody().isDead() && machine.getSpin2().isDead());
        assertTrue(plugin.getLoadedArraySlotMachines().isEmpty() && plugin.getUnloadedArraySlotMachines().isEmpty());
    }

    /** The reel's face from its final rotation about x: 0, 45 ... 315 degrees give 1 ... 8. */
    private static int face(ItemDisplay reel) {
        Quaternionf q = reel.getTransformation().getLeftRotation();
        // For a 90 degree turn, q.x = sin 45° and q.w = cos 45°, so atan2 gives 45°. Doubled that
        // is 90°, divided by 45 it is 2, and plus 1 it gives face 3.
        return (int) Math.round(Math.toDegrees(2 * Math.atan2(q.x, q.w)) / 45) + 1;
    }
}
