/*
 * Declares a boss entity with key "bomba" that passes fixed numbers and its spawn location to
 * FBossEntity and exposes a one-name animation list.
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.mobs.bosses.FBossEntity;

import org.bukkit.Location;

public class BombaEntity extends FBossEntity {

    public BombaEntity(Location loc) {
        // Hands the key, the numbers 500, 30, 4 and 12, and the location to the FBossEntity
        // constructor.
        super("bomba", 500, 30, 4f, 12f, loc);
    }

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }

    public static final List<String> ANIMATIONS = List.of(
            "idle"
    );

}
