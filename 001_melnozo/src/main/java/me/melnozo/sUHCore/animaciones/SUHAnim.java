/*
 * Catalogues the plugin's animations, pairing each CrearAnim with a Side that tells callers such
 * as CrearAd whether to ask clients to play it or to run server-side frames.
 */
package me.melnozo.sUHCore.animaciones;

import me.melnozo.sUHCore.animaciones.modAnim.CrearAnim;

public enum SUHAnim {

    DEATH(new CrearAnim("DEATH"), Side.CLIENT),
    /**
     * This is the only server-side entry: frames 1 to 2, one every 8 ticks.
     */
    SALTO(new CrearAnim(1, 2, 8), Side.SERVER),
    RELOJ(new CrearAnim("RELOJ"), Side.CLIENT),
    ANUNCIO(new CrearAnim("ANUNCIO"), Side.CLIENT),
    VIDEO(new CrearAnim("VIDEO"), Side.CLIENT),
    FRAGMENTO(new CrearAnim("FRAGMENTO"), Side.CLIENT),
    CAMBIODEDIFICULTAD(new CrearAnim("RELOJ"), Side.CLIENT);

    private final CrearAnim anim;
    private final Side side;

    SUHAnim(CrearAnim anim, Side side) {
        this.anim = anim;
        this.side = side;
    }

    public Side getSide() {
        return side;
    }

    public CrearAnim getAnim() {
        return anim;
    }

    public enum Side{

        CLIENT,
        SERVER

    }

}
