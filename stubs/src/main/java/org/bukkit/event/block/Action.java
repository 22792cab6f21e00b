// Stand-in for the Paper server: what a player did in a PlayerInteractEvent.
package org.bukkit.event.block;

public enum Action {
    /**
     * Paper also has the block clicks and PHYSICAL, which this stub lacks.
     */
    LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
