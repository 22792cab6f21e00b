/*
 * Reminds players on join of missions they can still do: for each active get- and kill-mission the
 * player has not won, its description lines are sent as chat messages.
 */
package me.melnozo.sUHQuests.stuff;

import me.melnozo.sUHQuests.SUHQuests;
import me.melnozo.sUHQuests.misions.onGet.GetMisions;
import me.melnozo.sUHQuests.misions.onKills.KillsMisions;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class EVEEENTS implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Runs 100 ticks after the join, about five seconds at 20 ticks per second, so the active
        // and winner state is read then and not at join time.
        new BukkitRunnable() {
            @Override
            public void run() {
				for (GetMisions m : GetMisions.values()) {
					if (!m.getMision().getWinnersPlayers().contains(event.getPlayer().getUniqueId()) && m.getMision().isActive()) {
						for (String str : m.getMision().getDescription()) {
							event.getPlayer().sendMessage(str);
						}
					}
				}
				for (KillsMisions m : KillsMisions.values()) {
					if (!m.getMision().getKills().winnersPlayers.contains(event.getPlayer().getUniqueId()) && m.getMision().isActive()) {
						for (String str : m.getMision().getDescription()) {
							event.getPlayer().sendMessage(str);
						}
					}
				}
            }
        }.runTaskLater(SUHQuests.instance, 100);
    }

}
