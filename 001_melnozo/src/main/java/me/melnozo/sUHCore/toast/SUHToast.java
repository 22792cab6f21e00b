/*
 * Preset toast styles; normal holds one shared CrearToast with a white title and gray text.
 */
package me.melnozo.sUHCore.toast;

import java.awt.Color;

public enum SUHToast {

    normal(new CrearToast(Color.white.getRGB(), Color.gray.getRGB()));

    private final CrearToast toast;

    SUHToast(CrearToast toast){
        this.toast = toast;
    }

    public CrearToast toast() {
        return toast;
    }
}
