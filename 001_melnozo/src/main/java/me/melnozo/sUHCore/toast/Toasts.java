/*
 * Binds one player to a SUHToast preset and plays or stops that preset's toast for them only.
 * Every constructed instance is added to the static toasts set.
 */
package me.melnozo.sUHCore.toast;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Toasts {
    public static Set<Toasts> toasts = new HashSet<>();

    private final Player player;

    private final SUHToast toast;

    public Toasts(Player player, SUHToast toast){
        this.player = player;
        this.toast = toast;

        toasts.add(this);
    }

    public void playToast(String title, String text) {
        toast.toast().sendTitle(player, title, text);
    }

    public void stopToast() {
        toast.toast().stop(Set.of(player));
    }
}
