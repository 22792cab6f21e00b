/*
 * Holds one fixed attribute JSON per supported mob type. It is the fallback MobAttributes.load
 * reads when the mob file has no entry for a variant's key, and the value a CrearMob subclass
 * returns from putDefaultAttributes. Every constant has spawn_prob 0, so a variant built on these
 * defaults does not convert natural spawns until a file entry sets a percentage. Only CREEPER
 * carries powered, ticks_to_explode and explosion_radius, which are the keys that enable the
 * creeper branch in MobAttributes and CrearMob.
 */
package me.melnozo.sUHCore.mobs.modMobs;

import org.json.JSONObject;

public enum EntityAttributes {
    ZOMBIE(new JSONObject("{\"knockback_resistance\":0.04979117196036515,\"spawn_prob\":0,\"armor\":2,\"attack_knockback\":0,\"health\":20,\"scale\":1,\"attack_damage\":3,\"follow_range\":34.88173741756878,\"speed\":0.23000000417232513,\"jump\":0.41999998688697815}")),
    SKELETON(new JSONObject("{\"knockback_resistance\":0,\"spawn_prob\":0,\"armor\":0,\"attack_knockback\":0,\"health\":20,\"scale\":1,\"attack_damage\":2,\"follow_range\":15.678670302964541,\"speed\":0.25,\"jump\":0.41999998688697815}")),
    CREEPER(new JSONObject("{\"knockback_resistance\":0,\"explosion_radius\" : 3,\"ticks_to_explode\":30,\"spawn_prob\":0,\"armor\":0,\"powered\":false,\"attack_knockback\":0,\"health\":20,\"scale\":1,\"attack_damage\":2,\"follow_range\":15.89479446501021,\"speed\":0.25,\"jump\":0.41999998688697815}")),
    SPIEDER(new JSONObject("{\"knockback_resistance\":0,\"spawn_prob\":0,\"armor\":0,\"attack_knockback\":0,\"health\":16,\"scale\":1,\"attack_damage\":2,\"follow_range\":15.343483542344675,\"speed\":0.30000001192092896,\"jump\":0.41999998688697815}")),
    CAVE_SPIDER(new JSONObject("{\"knockback_resistance\":0,\"spawn_prob\":0,\"armor\":0,\"attack_knockback\":0,\"health\":12,\"scale\":1,\"attack_damage\":2,\"follow_range\":16,\"speed\":0.30000001192092896,\"jump\":0.41999998688697815}")),
    ENDERMAN(new JSONObject("{\"knockback_resistance\":0,\"spawn_prob\":0,\"armor\":0,\"attack_knockback\":0,\"health\":40,\"scale\":1,\"attack_damage\":7,\"follow_range\":61.539654874645606,\"speed\":0.30000001192092896,\"jump\":0.41999998688697815}"));
    /**
     * Parsed once when the enum is initialised and shared by every MobAttributes that falls back
     * to this constant.
     */
    private final JSONObject json;
    EntityAttributes(final JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

}
