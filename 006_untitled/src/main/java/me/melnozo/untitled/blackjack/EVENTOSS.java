/*
 * Handles the "bj" armor stands outside a running game. Right-clicking one makes sure its table is
 * in Loaded, finds the Table whose getBj() matches the stand, and seats a player who is not riding
 * anything; a rider's click starts a countdown instead. The countdown is a repeating scheduler
 * task that, at its end, creates a Blackjack for the table. While a table is in mesasActivas its
 * seated players cannot dismount.
 */
package me.melnozo.untitled.blackjack;

import me.melnozo.untitled.Untitled;
import me.melnozo.untitled.blackjack.loader.Loaded;
import me.melnozo.untitled.blackjack.view.Table;

import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class EVENTOSS implements Listener {

    @EventHandler
    public void onVehicle(EntityDismountEvent event) {
        if(event.getEntity() instanceof Player player) {
            // endOfSession removes the table from mesasActivas before calling leaveVehicle, so
            // those dismounts are allowed.
            if(Blackjack.isInBlackjack(player)) event.setCancelled(true);
        }
    }
    @EventHandler
    public void onIteract(PlayerInteractAtEntityEvent e) {
        final Entity entity = e.getRightClicked();

        // The tag is checked first; a tagged entity that is not an armor stand is ignored.
        if(entity.getScoreboardTags().contains("bj")) {

            if(!(entity instanceof ArmorStand armorStand)) return;

            if(!Loaded.isloaded(armorStand.getUniqueId())) {
                Loaded.load(armorStand);
            }

            Table table = null;
            // There is no break, so if several tables share this stand's UUID the last one wins.
            for (Table value : Loaded.tables) {
                if(value.getBj().getUniqueId().equals(armorStand.getUniqueId())) {
                    table = value;
                }
            }

            if(table == null) return;

            // Any vehicle counts, not just a seat at this table.
            if(!e.getPlayer().isInsideVehicle()) {
                table.sitAPlayer(e.getPlayer());
            } else {
                conteoRegresivo(table);
            }
        }
    }

    private void conteoRegresivo(Table table) {
        // Together these checks allow one countdown and one game per table at a time.
        if (Blackjack.mesasComenzado.contains(table)) return;
        if (Blackjack.mesasActivas.contains(table)) return;

        Blackjack.mesasComenzado.add(table);

        // Starts with no delay and repeats every 20 ticks, about one second at the normal tick
        // rate.
        new BukkitRunnable() {
            int times = 0;


            @Override
            public void run() {

                // The task runs every 20 ticks starting at once. Titles show 4, 3, 2, 1, 0, and
                // the sixth run shows "buena suerte", clears the table from mesasComenzado and
                // starts the game.
                if(times++ >= 5) {
                    cancel();
                    Blackjack.mesasComenzado.remove(table);

                    table.sittedPlayers().forEach(p -> {
                        // Only players still riding at that moment get the title and sound.
                        if (p != null && p.isInsideVehicle()) {
                            p.sendTitle("buena suerte", "", 0, 20, 5);
                            p.playSound(p, Sound.ENTITY_ENDER_DRAGON_GROWL, 1, 1);
                        }
                    });


                    new Blackjack(table);
                    return;
                }

                table.sittedPlayers().forEach(p -> {
                    if (p != null && p.isInsideVehicle()) {
                        // times is incremented in the check above, so the first run has times = 1
                        // and shows 5 - 1 = 4; the title stays 40 ticks, so each one is replaced
                        // before it fades.
                        p.sendTitle(""+(5-times), "", 0, 40, 5);
                        p.playSound(p, Sound.BLOCK_NOTE_BLOCK_BELL, 1, 1);
                    }
                });


            }
        }.runTaskTimer(Untitled.instance, 0, 20);

    }

}
