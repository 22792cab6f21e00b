// Stand-in for the Paper server: a player is about to be teleported.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class PlayerTeleportEvent extends CancellableEvent {
    private final Player player;
    private final Location from;
    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, Location from, TeleportCause cause) {
        this.player = player;
        this.from = from;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getFrom() {
        return from;
    }

    public TeleportCause getCause() {
        return cause;
    }

    public enum TeleportCause {
        NETHER_PORTAL, END_PORTAL, COMMAND, PLUGIN, UNKNOWN
    }
}
