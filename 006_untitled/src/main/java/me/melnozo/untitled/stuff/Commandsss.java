/*
 * Handles the plugin's command for players, with the subcommands run, summonSlot, summonBJ and
 * drops. Nothing happens unless at least one argument is given and the license state is true.
 * onCommand always returns true, so Bukkit never prints a usage message.
 */
package me.melnozo.untitled.stuff;

import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.blackjack.view.Table;
import me.melnozo.untitled.slotMachine.SlotMachine;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class Commandsss implements CommandExecutor {

    private Untitled plugin;

    public Commandsss(Untitled plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {

        // Non-player senders and calls without arguments fall through silently.
        if (strings.length >= 1 && Untitled.instance.getInitServer().getEstadoDeLicencia()) {

            if (commandSender instanceof Player player) {

                // Unknown subcommands are ignored without any reply.
                switch (strings[0]) {

                    case "run" -> run(player);
                    case "summonSlot" -> summonSLOT(player);
                    case "summonBJ" -> summonBJ(player);
                    case "drops" -> {
                        // Integer.parseInt inside drops() throws NumberFormatException on
                        // non-numeric arguments. It is caught here and reported to the player.
                        try {
                            drops(player,strings);
                        } catch (NumberFormatException e) {
                            player.sendMessage("Tier and indexes must be numbers.");
                        }
                    }
                }
            }
        }

        return true;
    }

    void drops(Player player,String[] strings) {
        // Needs at least four arguments: drops, then add, remove or get, then tier and index. For
        // example, "drops get 2 0 1" gives tier 2, index 0 and index2 1.
        if (strings.length >= 4)
            switch (strings[1]) {
                case "add" -> {
                    int tier = Integer.parseInt(strings[2]);
                    int index = Integer.parseInt(strings[3]);
                    // Passes whatever is in the main hand, which Bukkit reports as an AIR stack
                    // when the hand is empty.
                    ItemStack item = player.getInventory().getItemInMainHand();
                    plugin.getSlotDrops().addDrops(item,tier,index);
                    player.sendMessage("Drop added!");
                }
                case "remove" -> {
                    int tier = Integer.parseInt(strings[2]);
                    int index = Integer.parseInt(strings[3]);
                    plugin.getSlotDrops().removeDrop(tier, index);
                    player.sendMessage("Drop removed!");
                }
                case "get" -> {
                    // With only four arguments, get leaves the switch without sending any message.
                    if (strings.length < 5) break;
                    int tier = Integer.parseInt(strings[2]);
                    int index = Integer.parseInt(strings[3]);
                    int index2 = Integer.parseInt(strings[4]);
                    ItemStack drop = plugin.getSlotDrops().getDrop(tier, index,index2);
                    if (drop != null) {
                        player.getInventory().addItem(drop);
                        player.sendMessage("Drop given to you!");
                    } else {
                        player.sendMessage("No drop found for the specified parameters.");
                    }

                }
            }
    }

    private void run(Player player) {
        // Prints the loaded list through ArrayList.toString.
        player.sendMessage(plugin.getLoadedArraySlotMachines().toString());
    }

    private void summonSLOT(Player player) {

        SlotMachine slotMachine = SlotMachine.create(player.getLocation(),true);
        // Registers the machine in the stored map, and add() also puts it in the loaded list.
        plugin.getUnloadedArraySlotMachines().add(slotMachine);
        player.sendMessage("SlotMachine summoned!");
    }

    private void summonBJ(Player player) {
        // The Table is built for its side effects; no reference to it is kept.
        new Table(player.getLocation());
    }
}
