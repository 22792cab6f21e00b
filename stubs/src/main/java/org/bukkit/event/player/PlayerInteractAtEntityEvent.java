// Stand-in for the Paper server: a player right-clicked a point on an entity (e.g. an armor stand).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
    public PlayerInteractAtEntityEvent(Player player, Entity clickedEntity, EquipmentSlot hand) {
        super(player, clickedEntity, hand);
    }
}
