/*
 * Pairs a viewing player with the revive menu they opened, so the static registry in
 * RevivirIntefaz can find the menu from a Player. equals is not overridden, so list contains and
 * remove calls compare by identity, while deletoFrom and isInList match on the player's UUID.
 */
package me.melnozo.sUHCore.muertes.interfaz.inv;

import me.melnozo.sUHCore.muertes.interfaz.RevivirIntefaz;

import org.bukkit.entity.Player;

public class InventoryContainer {

    private final Player player;
    private final RevivirIntefaz revivirIntefaz;

    public  InventoryContainer(final Player player, final RevivirIntefaz revivirIntefaz) {
        this.player = player;
        this.revivirIntefaz = revivirIntefaz;
    }


    public Player getPlayer() {
        return player;
    }

    public RevivirIntefaz getRevivirIntefaz() {
        return revivirIntefaz;
    }
}
