/*
 * Declares a boss entity with key "jennys" that supplies FBossEntity with fixed values and returns
 * a long list of animation names.
 */
package me.melnozo.sUHCore.mobs.bosses.moded;

import java.util.List;

import me.melnozo.sUHCore.mobs.bosses.FBossEntity;

import org.bukkit.Location;

public class JennysMod extends FBossEntity {

    public JennysMod(Location loc) {
        // Uses the same numeric arguments as Gordo, with a null third argument.
        super("jennys", 10, null, 1f, 2f, loc);
    }

    @Override
    public List<String> animations() {
        return ANIMATIONS;
    }

    /**
     * Names returned by animations(); the entry "null" is an ordinary string literal, not a null
     * reference, and List.of rejects real null elements.
     */
    public static final List<String> ANIMATIONS =
            List.of("idle", "fhappy", "blowjobintro", "blowjobsuck", "doggygoonbed", "strip", "null", "doggywait",
                    "doggystart", "doggyslow", "doggyfast", "doggycum", "attack0", "attack1", "attack2", "throwpearl",
                    "blowjobthrust", "downed", "payment", "paizurislow", "paizurifast", "paizuricum", "blowjobcum",
                    "paizuristart", "walk", "fastwalk", "run", "bowcharge", "ride", "sit", "fly", "fly2", "backwardswalk",
                    "fortnite", "wave", "waveidle", "missionaryslow", "nazi", "carryintro", "sitdown", "hugidle");
}
