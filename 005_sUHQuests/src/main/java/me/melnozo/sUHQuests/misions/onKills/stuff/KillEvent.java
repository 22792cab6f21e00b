package me.melnozo.sUHQuests.misions.onKills.stuff;

import me.melnozo.sUHQuests.misions.onKills.KillsMisions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * A kill made by a player is handed to every kill mission, which decides whether it counts.
 */
public class KillEvent implements Listener {
    @EventHandler
    public void kill(EntityDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        // getKiller is null when no player caused the death, so such deaths reach no mission.
        if(killer == null) return;
        for(KillsMisions m : KillsMisions.values()) m.getMision().playerKill(killer, e.getEntity());
    }
}
