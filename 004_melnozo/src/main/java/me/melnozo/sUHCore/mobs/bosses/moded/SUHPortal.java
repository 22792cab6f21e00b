/*
 * Declares a portal entity on FBossEntity with key "suhportal" that tags its underlying entity and
 * lists two animations, "idle" and "revive".
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.mobs.bosses.FBossEntity;

import org.bukkit.Location;

public class SUHPortal extends FBossEntity {

    public SUHPortal(Location loc) {
        super("suhportal", 20, null, 10f, 5f, loc);
        // Runs after super so getEntity() already exists; the "portal" scoreboard tag lets other
        // code tell this entity apart.
        getEntity().getScoreboardTags().add("portal");
    }

    public static final List<String> ANIMATIONS = List.of(
            "idle",
            "revive"
    );

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }
}
