// Stand-in for the Paper server: a player is about to be kicked from the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/**
 * This is no PlayerEvent in this stub, unlike Paper.
 */
public class PlayerKickEvent extends CancellableEvent {
    private final Player player;
    private final Cause cause;

    public PlayerKickEvent(Player player, Cause cause) {
        this.player = player;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public Cause getCause() {
        return cause;
    }

    public enum Cause {
        BANNED, WHITELIST
    }
}
