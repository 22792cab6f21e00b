// Stand-in for the Paper server: a player died.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private final Player player;
    private final String deathMessage;

    /** A death whose source is not known: getDamageSource() returns null. */
    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        this(player, null, drops, droppedExp, deathMessage);
    }

    public PlayerDeathEvent(Player player, DamageSource damageSource, List<ItemStack> drops, int droppedExp, String deathMessage) {
        super(player, damageSource, drops, droppedExp);
        this.player = player;
        this.deathMessage = deathMessage;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDeathMessage() {
        return deathMessage;
    }
}
