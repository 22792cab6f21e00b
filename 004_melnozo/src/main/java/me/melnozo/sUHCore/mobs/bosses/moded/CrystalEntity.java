/*
 * Declares a boss entity with key "cristal" that passes fixed numbers, a null and its location to
 * FBossEntity, exposing only "idle".
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.mobs.bosses.FBossEntity;

import org.bukkit.Location;

public class CrystalEntity extends FBossEntity {

    public CrystalEntity(Location loc) {
        // The third argument is null here, where some other bosses pass 30.
        super("cristal", 10, null, 2f, 4f, loc);
    }

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }

    public static final List<String> ANIMATIONS = List.of(
            "idle"
    );

}
