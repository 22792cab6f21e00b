// Stand-in for the Paper server: a player is about to be teleported.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/**
 * This is no PlayerEvent in this stub; Paper's extends PlayerMoveEvent.
 */
public class PlayerTeleportEvent extends CancellableEvent {
    private final Player player;
    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, TeleportCause cause) {
        this.player = player;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public TeleportCause getCause() {
        return cause;
    }

    public enum TeleportCause {
        NETHER_PORTAL, END_PORTAL
    }
}
