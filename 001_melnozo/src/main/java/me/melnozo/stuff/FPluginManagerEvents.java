/*
 * On each join, an operator gets the same gold notice the command executor sends, built from the
 * InitServer address and plugin ID.
 */
package me.melnozo.stuff;

import me.melnozo.InitServer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells operators who join that the plugin is still waiting for its use authorisation.
 */
public class FPluginManagerEvents implements Listener {

    private final InitServer initServer;

    public FPluginManagerEvents(InitServer initServer) {
        this.initServer = initServer;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Operator status is read only at join time, so a player made operator later is told on
        // their next join.
        if (player.isOp())
            player.sendMessage(ChatColor.GOLD + "El Plugin está esperando su Autenticación de uso. Servidor: " + initServer.getIpServer() + " | ID del Plugin: " + initServer.getIdPlugin());
    }
}
