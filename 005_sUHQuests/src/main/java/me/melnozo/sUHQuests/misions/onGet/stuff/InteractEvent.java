/*
 * Runs every collection mission's check for a player who right-clicks the quest mob; clicks on any
 * other entity are ignored.
 */
package me.melnozo.sUHQuests.misions.onGet.stuff;

import me.melnozo.sUHCore.mobs.SUHMobs;
import me.melnozo.sUHQuests.misions.onGet.GetMisions;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class InteractEvent implements Listener {
    @EventHandler
    public void interact(PlayerInteractAtEntityEvent e) {
        if(!SUHMobs.MISIONATTRIL.getfEntity().isThisEntity(e.getRightClicked())) return;
        for(GetMisions m : GetMisions.values()) m.getMision().comprobar(e.getPlayer());
    }
}
