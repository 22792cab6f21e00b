// Stand-in for the Paper server: a player is about to be kicked from the server.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class PlayerKickEvent extends CancellableEvent {
    private final Player player;
    private final Component reason;
    private final Component leaveMessage;
    private final Cause cause;

    public PlayerKickEvent(Player player, Component reason, Component leaveMessage, Cause cause) {
        this.player = player;
        this.reason = reason;
        this.leaveMessage = leaveMessage;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    /** The message shown to the kicked player. */
    public Component reason() {
        return reason;
    }

    /** The message shown to the other players. */
    public Component leaveMessage() {
        return leaveMessage;
    }

    public Cause getCause() {
        return cause;
    }

    public enum Cause {
        PLUGIN, KICK_COMMAND, BANNED, WHITELIST, UNKNOWN
    }
}
