// Stand-in for the Paper server: a player right-clicked a point on an entity (e.g. an armor stand).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    private final Vector position;

    public PlayerInteractAtEntityEvent(Player player, Entity clickedEntity, Vector position, EquipmentSlot hand) {
        super(player, clickedEntity, hand);
        this.position = position;
    }

    /** Where on the entity the click landed, relative to the entity's position. */
    public Vector getClickedPosition() {
        return position;
    }
}
