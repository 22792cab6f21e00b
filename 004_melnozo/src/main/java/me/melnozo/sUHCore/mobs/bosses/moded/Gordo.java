/*
 * Declares a boss entity with key "gordo1" built from fixed constructor values, whose animations()
 * returns a five-name list of the clips it supports.
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.mobs.bosses.FBossEntity;

import org.bukkit.Location;

public class Gordo extends FBossEntity {


    public Gordo(Location loc) {
        // Passes the key "gordo1", the numbers 10, 1 and 2, a null third argument and the location
        // up to FBossEntity.
        super("gordo1", 10, null, 1f, 2f, loc);
    }

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }

    public static final List<String> ANIMATIONS = List.of(
            "infart",
            "idle",
            "angry",
            "drop",
            "get"
    );
}
