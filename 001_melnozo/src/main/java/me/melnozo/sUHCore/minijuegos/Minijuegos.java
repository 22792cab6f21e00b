/*
 * Builds each minigame when the enum loads, registering its command through the base constructor;
 * an unloaded world name gives a null world.
 */
package me.melnozo.sUHCore.minijuegos;

import org.bukkit.Bukkit;

public enum Minijuegos {

    MINGLE(new Mingle(Bukkit.getWorld("mingle"), "mingle")),
    HIDE_SEEK(new HideAndSeek(Bukkit.getWorld("hideseek"), "hideseek"));

    private final MiniJuegoBase base;

    Minijuegos(MiniJuegoBase base) {
        this.base = base;
    }

    public MiniJuegoBase getBase() {
        return base;
    }
}
