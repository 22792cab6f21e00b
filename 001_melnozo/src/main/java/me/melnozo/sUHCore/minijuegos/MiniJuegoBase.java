/*
 * Base for minigames. Each one reads its settings from a nested JSON object under its key in the
 * shared SUHCore.FILEminijuegos, answers the command of the same name and is registered as an
 * event listener. Player commands with arguments go to comando, which subclasses override. save()
 * lets a subclass write its fields through saveMinigameData and puts the object back under the
 * key. A set of player UUIDs is kept for tpPlayerToHost to flash and move.
 */
package me.melnozo.sUHCore.minijuegos;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.sever_client.ClientUtils;
import me.melnozo.sUHCore.utils.logger.FLogger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class MiniJuegoBase implements CommandExecutor, Listener {
    private final World world;
    private final String keyName;
    private final String cmd;
    private final Set<UUID> jugadores = new HashSet<>();
    protected final JSONObject jsonMinigame;

    public MiniJuegoBase(World world, String keyName) {
        if (!SUHCore.FILEminijuegos.has(keyName)) {
            SUHCore.FILEminijuegos.put(keyName, new JSONObject());
        }
        // The nested object is kept by reference, so changes through jsonMinigame show up in
        // FILEminijuegos directly.
        this.jsonMinigame = SUHCore.FILEminijuegos.getJSONObject(keyName);
        this.world = world;
        this.keyName = keyName;
        this.cmd = keyName;
        // The command named after the key must be declared by the plugin; otherwise neither the
        // executor nor the listener is registered.
        PluginCommand command = SUHCore.instance.getCommand(cmd);
        if (command != null) {
            command.setExecutor(this);
            SUHCore.instance.getServer().getPluginManager().registerEvents(this, SUHCore.instance);
        } else {
            FLogger.severe("El comando " + cmd + " no existe");
        }
    }


    @Override
    public final boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Calls with no arguments, and any from non-players, never reach comando; returning true
        // keeps Bukkit from printing usage.
        if (args.length >= 1) {
            if (sender instanceof Player player) {
                comando(player, args);
            } else {
                sender.sendMessage("Solo se puede ejecutar desde la consola");
            }
        }
        return true;
    }

    protected void saveMinigameData() {}
    public final void save() {
        saveMinigameData();
        SUHCore.FILEminijuegos.put(keyName, jsonMinigame);
    }

    protected void comando(@NotNull Player p, @NotNull String[] s) {}

    public final void tpPlayerToHost(Player host) {

        jugadores.forEach(uuid -> {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) return;
            // Sends each online tracked player the "flashed" value first, then 10 ticks later
            // teleports them to wherever the host is at that moment; offline UUIDs are skipped
            // both times.
            ClientUtils.sendDataToClientSILENT(player, "flashed", 1);
        });

        new BukkitRunnable() {
            @Override
            public void run() {
                jugadores.forEach(uuid -> {
                    Player player = Bukkit.getPlayer(uuid);
                    if (player == null) return;
                    player.teleport(host.getLocation());
                });
            }
        }.runTaskLater(SUHCore.instance, 10);
    }

    public Set<UUID> getJugadores() {
        // Returns the live set, so callers add and remove players directly.
        return jugadores;
    }

    public final World getWorld() {
        return world;
    }

    public final String getKeyName() {
        return keyName;
    }

    public final String getCmd() {
        return cmd;
    }
}
