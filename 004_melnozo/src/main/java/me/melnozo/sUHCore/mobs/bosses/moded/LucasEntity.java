/*
 * Declares a boss entity with key "lucas", built from fixed constructor values, whose animations()
 * returns a four-name list of clips it supports.
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.mobs.bosses.FBossEntity;

import org.bukkit.Location;

public class LucasEntity extends FBossEntity {


    public LucasEntity(Location loc) {
        // Passes 10, a null third argument, 1.5 and 2 with the location to FBossEntity.
        super("lucas", 10, null, 1.5f, 2f, loc);
    }

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }

    public static final List<String> ANIMATIONS = List.of(
            "drop",
            "idle",
            "no",
            "get"
    );
}
