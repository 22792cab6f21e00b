// Stand-in for the Paper server: a player started or stopped sprinting.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * This stub cannot be cancelled, unlike Paper's sprint event.
 */
public class PlayerToggleSprintEvent extends PlayerEvent {
    private final boolean sprinting;

    public PlayerToggleSprintEvent(Player player, boolean sprinting) {
        super(player);
        this.sprinting = sprinting;
    }

    /** True when the player is starting to sprint, false when stopping. */
    public boolean isSprinting() {
        return sprinting;
    }
}
