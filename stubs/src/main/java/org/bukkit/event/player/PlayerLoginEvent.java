// Stand-in for the Paper server: a player is trying to log in; handlers may refuse them.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    private Result result = Result.ALLOWED;
    private Component kickMessage;

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() {
        return result;
    }

    /** The message shown to a refused player, or null while the login is allowed. */
    public Component kickMessage() {
        return kickMessage;
    }

    /** Refuses the login with the given result and message. */
    public void disallow(Result result, Component message) {
        this.result = result;
        this.kickMessage = message;
    }

    public enum Result {
        /**
         * Paper also has KICK_FULL and KICK_OTHER.
         */
        ALLOWED, KICK_BANNED, KICK_WHITELIST
    }
}
