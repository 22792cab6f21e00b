// Stand-in for the Paper server: a player died.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private final Player player;

    /** A death whose source is not known: getDamageSource() returns null. */
    public PlayerDeathEvent(Player player, List<ItemStack> drops) {
        super(player, drops);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    public Player getPlayer() {
        return player;
    }
}
