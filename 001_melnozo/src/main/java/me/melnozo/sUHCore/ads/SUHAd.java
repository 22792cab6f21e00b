/*
 * Lists announcements, each wrapping one CrearAd built from an animation, colour, sound, title and
 * a number; CAMBIO_DE_DIFICULTAD is the only constant.
 */
package me.melnozo.sUHCore.ads;

import me.melnozo.sUHCore.ads.mod.CrearAd;
import me.melnozo.sUHCore.animaciones.SUHAnim;

import org.bukkit.ChatColor;
import org.bukkit.Sound;

public enum SUHAd {

    CAMBIO_DE_DIFICULTAD(new CrearAd(SUHAnim.CAMBIODEDIFICULTAD, ChatColor.DARK_RED, Sound.BLOCK_NOTE_BLOCK_HAT, "Cambio de Dificultad", 100L)),

    ;

    private final CrearAd ad;

    SUHAd(CrearAd ad) {
        this.ad = ad;
    }

    public CrearAd getAd() {
        return ad;
    }
}
