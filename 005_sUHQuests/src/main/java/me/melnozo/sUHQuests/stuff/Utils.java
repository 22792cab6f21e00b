/*
 * Feedback helpers: yes and no send a colour-translated message, then play the villager yes or no
 * sound at the player with volume 1 and pitch 1.
 */
package me.melnozo.sUHQuests.stuff;

import me.melnozo.sUHCore.utils.Texto;

import net.kyori.adventure.text.Component;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Utils {

    public static void yes(Player player, String msg, boolean accionbar) {
        msg(player, msg, accionbar);
        player.playSound(player, Sound.ENTITY_VILLAGER_YES, 1, 1);
    }

    public static void no(Player player, String msg, boolean accionbar) {
        msg(player, msg, accionbar);
        player.playSound(player, Sound.ENTITY_VILLAGER_NO, 1, 1);
    }

    private static void msg(Player player, String msg, boolean accionbar) {
        // accionbar chooses the action bar, which shows one passing line, instead of a chat
        // message.
        if (accionbar) {
            player.sendActionBar(Component.text(Texto.aColor(msg)));
        } else {
            player.sendMessage(Texto.aColor(msg));
        }
    }
}
