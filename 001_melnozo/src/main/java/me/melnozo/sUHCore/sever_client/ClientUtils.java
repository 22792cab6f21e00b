/*
 * Talks to a client-side mod over ordinary chat messages and gates access on a handshake. Outgoing
 * data is sent as chat text that starts with a fixed prefix, with its parts joined by underscores.
 * On join the server sends "whoreu" and starts a timer. A player who has not sent the "itsme"
 * command by the time it fires is banned. The hasMod set links the join timer, the quit handler
 * and the command dispatcher. Only players in that set can run the jumpReg and equip subcommands,
 * and any other use of the command by a player bans them.
 */
package me.melnozo.sUHCore.sever_client;

import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.items.SUHItems;
import me.melnozo.sUHCore.sever_client.maps.EncadenadoMap;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

public class ClientUtils implements CommandExecutor, Listener {

    /*
    Sistema que tiene como objetivo controlar los datos enviados al cliente para realizar acciones
     */

    final private HashSet<UUID> hasMod = new HashSet<>();

    //Send to client data
    public static void sendDataToClient(Player player, String data){
        // Every outgoing message starts with the same prefix so the receiving side can tell it
        // apart from normal chat.
        player.sendMessage("suhf66_" + data);
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + data);
    }

    public static void sendDataToClient(Player player, String data, Integer value){
        player.sendMessage("suhf66_" + data  +"_"+ value);
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + data + "_" + value);
    }

    /**
     * Joins the toString of each element with "_"; for example (player, "a", 3) sends
     * "suhf66_a_3".
     */
    public static void sendDataToClient(Player player, Object... data) {
        StringBuilder sb = new StringBuilder();
        for (Object datum : data) {
            sb.append(datum.toString()).append("_");
        }
        // Drops the trailing underscore left by the loop, so the data needs at least one element.
        sb.deleteCharAt(sb.length() - 1);
        player.sendMessage("suhf66_" + sb.toString());
        FLogger.info("Enviando datos al cliente: " + player.getName() + " -> " + sb.toString());
    }

    /**
     * Same wire format as the two-argument overload, but nothing is logged.
     */
    public static void sendDataToClientSILENT(Player player, String data, Integer value){
        player.sendMessage("suhf66_" + data  +"_"+ value);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event){
        // Removing the entry on quit means a player who rejoins has to repeat the handshake.
        hasMod.remove(event.getPlayer().getUniqueId());
    }

    //check respond
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        sendDataToClient(event.getPlayer(), "whoreu");
        new BukkitRunnable() {
            @Override
            public void run() {
                // The isOnline check stops the ban for a player who already left, whose entry quit
                // has removed from hasMod.
                if (!hasMod.contains(event.getPlayer().getUniqueId()) && event.getPlayer().isOnline()) {
                    // A null expiry makes the ban permanent, and the final true also kicks the
                    // player.
                    event.getPlayer().ban("ESTRASTES CON UN LAUCHER NO AUTORIZADO, escribe un admin parar apelar", (Instant) null, "consola", true);
                    FLogger.debugging("Usuario " + event.getPlayer().getName() + " entró sin autentificacion");
                }
            }
        }.runTaskLater(SUHCore.instance, 300);
    }


    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        // With no arguments, a player sender is banned, while the console gets true and nothing
        // happens.
        if (strings.length < 1) {
            if (commandSender instanceof Player player) {
                player.ban("PORQUE ESTAS USANDO ESTE COMANDO???, habla con el staff para apelar", (Instant) null, "Automaticamente desde la consola", true);
                FLogger.debugging("Usuario " + player.getName() + " esta indagando sobre los comandos de /suhf66");
            }
            return true;
        }

        if (strings.length >= 1) {
            if (commandSender instanceof Player player) {
                // Registered players go only to this switch: unknown subcommands, including a
                // repeated "itsme", do nothing and never reach the ban below.
                if (hasMod.contains(player.getUniqueId())) {
                    switch (strings[0]) {
                        case "jumpReg" -> jumpReg(player);
                        case "equip" -> equip(player, strings);
                    }
                    return true;
                }
                if (strings[0].equals("itsme")) {
                    hasMod.add(player.getUniqueId());
                    player.sendMessage("added");
                    return true;
                }
                // An unregistered player whose first word is anything other than "itsme" is
                // banned.
                player.ban("PORQUE ESTAS USANDO ESTE COMANDO???, habla con el staff para apelar", (Instant) null, "Automaticamente desde la consola", true);
                FLogger.debugging("Usuario " + player.getName() + " esta indagando sobre los comandos de /suhf66");
            }
        }
        return true;
    }

    void jumpReg(Player player) {
        EncadenadoMap.updateJumps(player);
    }

    final static public HashMap<UUID, BukkitRunnable> inPvpPlayers = new HashMap<>();

    void equip(Player player, String[] args) {
        String msg="";

        if (SUHItems.EXPANSION_SLOT.hasPlayerThisItem(player, 0)) {
            // args[1] counts down from slot 39, so 0 gives slot 39 and 3 gives slot 36, the armor
            // range of a player inventory.
            int equipSlot = 39 - Integer.parseInt(args[1]);
            // unlock the slot
            ItemStack itemStack = player.getInventory().getItem(equipSlot);
            // Only a barrier item marks a locked slot, so an empty slot or any other item counts
            // as already unlocked.
            if (itemStack == null || !itemStack.getType().equals(Material.BARRIER)) {
                msg = "&cYa tienes esta ranura desbloqueada";
            } else {
                SUHItems.EXPANSION_SLOT.hasPlayerThisItem(player, 1);
                player.getInventory().setItem(equipSlot, new ItemStack(Material.AIR));
                msg = "&bRanura liberada!";
            }
        } else {
            msg = "&cNo tienes un " + SUHItems.EXPANSION_SLOT.getCrearItem().getItemsName() + " para esto!";
        }
        // "closeScreen" goes out in every branch, before the chat result.
        sendDataToClient(player, "closeScreen");
        player.sendMessage(Texto.aColor(msg));
    }

}
