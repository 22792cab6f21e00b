/*
 * Holds one variant's spawn percentage and mob stats, read from and written to its entry, keyed by
 * name, in the shared SUHCore.FILEmobs JSON object. load takes the file entry when one exists and
 * otherwise copies the EntityAttributes default, and save merges the current values back into that
 * entry. CrearMob reads the getters in setAttributes and the percentage in onSpawn, so after load
 * the stat getters must be non-null for setAttributes to work.
 */
package me.melnozo.sUHCore.mobs.modMobs;

import me.melnozo.sUHCore.SUHCore;

import org.json.JSONObject;

public class MobAttributes {
    /**
     * Null when built with the single-argument constructor; it is read only in load's fallback
     * branch.
     */
    private final EntityAttributes vanillaAttributes;
    private final String keyName;
    private Double spawn_prob;
    private Double health;
    private Double attack_damage;
    private Double armor;
    private Double scale;
    private Double follow_range;
    private Double speed;
    private Double jump;
    private Double knockback_resistance;
    private Double attack_knockback;
    /**
     * Stays null unless the source JSON has a powered key; save uses this to decide whether to
     * write the three creeper values.
     */
    private Boolean powered;
    private Integer ticks_to_explode, explosion_radius;

    public MobAttributes(String keyName, EntityAttributes vanillaAttributes) {
        this.keyName = keyName;
        this.vanillaAttributes = vanillaAttributes;
        load();
    }

    /**
     * Reads only the spawn percentage; every stat field stays null.
     */
    public MobAttributes(String keyName) {
        this.keyName = keyName;
        this.vanillaAttributes = null;
        loadProb();
    }

    /**
     * Missing entry or missing key both give 0, which makes the variant never convert natural
     * spawns.
     */
    public void loadProb() {
        JSONObject json = SUHCore.FILEmobs;
        if (json.has(keyName)) {
            JSONObject attr = json.getJSONObject(keyName);
            this.spawn_prob = attr.optDouble("spawn_prob", 0d);
        } else {
            this.spawn_prob = 0d;
        }
    }

    /**
     * Reuses the existing entry when present, so the stat keys already stored next to spawn_prob
     * are kept.
     */
    public void saveProb() {
        final JSONObject attr;
        if (SUHCore.FILEmobs.has(keyName)) {
            attr = SUHCore.FILEmobs.getJSONObject(keyName);
        } else {
            attr = new JSONObject();
        }
        attr.put("spawn_prob", this.spawn_prob);

        SUHCore.FILEmobs.put(keyName, attr);
    }

    /**
     * optDouble makes spawn_prob optional, but getDouble and getInt throw a JSONException when a
     * stat key is missing, so a hand-edited entry must contain every stat.
     */
    public void load() {
        final JSONObject json = SUHCore.FILEmobs;
        if (json.has(keyName)) {
            JSONObject attr = json.getJSONObject(keyName);
            this.spawn_prob = attr.optDouble("spawn_prob", 0d);
            this.health = attr.getDouble("health");
            this.attack_damage = attr.getDouble("attack_damage");
            this.armor = attr.getDouble("armor");
            this.scale = attr.getDouble("scale");
            this.follow_range = attr.getDouble("follow_range");
            this.speed = attr.getDouble("speed");
            this.jump = attr.getDouble("jump");
            this.knockback_resistance = attr.getDouble("knockback_resistance");
            this.attack_knockback = attr.getDouble("attack_knockback");
            // The powered key gates the whole creeper group: if it is present, ticks_to_explode
            // and explosion_radius must be present as well.
            if(attr.has("powered")) {
                this.powered = attr.getBoolean("powered");
                this.ticks_to_explode = attr.getInt("ticks_to_explode");
                this.explosion_radius = attr.getInt("explosion_radius");
            }
        } else {
            // With no file entry, the values come from the enum default, so a fresh variant starts
            // with that mob type's listed stats and percentage 0.
            this.spawn_prob = vanillaAttributes.getJson().optDouble("spawn_prob", 0d);
            this.health = vanillaAttributes.getJson().getDouble("health");
            this.attack_damage = vanillaAttributes.getJson().getDouble("attack_damage");
            this.armor = vanillaAttributes.getJson().getDouble("armor");
            this.scale = vanillaAttributes.getJson().getDouble("scale");
            this.follow_range = vanillaAttributes.getJson().getDouble("follow_range");
            this.speed = vanillaAttributes.getJson().getDouble("speed");
            this.jump = vanillaAttributes.getJson().getDouble("jump");
            this.knockback_resistance = vanillaAttributes.getJson().getDouble("knockback_resistance");
            this.attack_knockback = vanillaAttributes.getJson().getDouble("attack_knockback");
            if(vanillaAttributes.getJson().has("powered")) {
                this.powered = vanillaAttributes.getJson().getBoolean("powered");
                this.ticks_to_explode = vanillaAttributes.getJson().getInt("ticks_to_explode");
                this.explosion_radius = vanillaAttributes.getJson().getInt("explosion_radius");
            }
        }
    }

    /**
     * spawn_prob is not written here; when the entry already exists its stored percentage is kept,
     * so a value from setSpawn_prob reaches the file only through saveProb.
     */
    public void save() {
        final JSONObject attr;
        if (SUHCore.FILEmobs.has(keyName)) {
            attr = SUHCore.FILEmobs.getJSONObject(keyName);
        } else {
            attr = new JSONObject();
        }
        attr.put("health", this.health);
        attr.put("attack_damage", this.attack_damage);
        attr.put("armor", this.armor);
        attr.put("scale", this.scale);
        attr.put("follow_range", this.follow_range);
        attr.put("speed", this.speed);
        attr.put("jump", this.jump);
        attr.put("knockback_resistance", this.knockback_resistance);
        attr.put("attack_knockback", this.attack_knockback);
        if(powered != null) {
            attr.put("powered", this.powered);
            attr.put("ticks_to_explode" , this.ticks_to_explode);
            attr.put("explosion_radius" , this.explosion_radius);
        }
        SUHCore.FILEmobs.put(keyName, attr);
    }

    public String getKeyName() {
        return keyName;
    }

    public Double getSpawn_prob() {
        return spawn_prob;
    }

    public Double getHealth() {
        return health;
    }

    public Double getAttack_damage() {
        return attack_damage;
    }

    public Double getArmor() {
        return armor;
    }

    public Double getScale() {
        return scale;
    }

    public Double getFollow_range() {
        return follow_range;
    }

    public Double getSpeed() {
        return speed;
    }

    public Double getJump() {
        return jump;
    }

    public Double getKnockback_resistance() {
        return knockback_resistance;
    }

    public Double getAttack_knockback() {
        return attack_knockback;
    }

    /**
     * Unboxes the stored Boolean, so it only returns a value once powered has been loaded.
     */
    public boolean isPowered() {
        return powered;
    }

    public int getTicks_to_explode() {
        return ticks_to_explode;
    }

    public Integer getExplosion_radius() {
        return explosion_radius;
    }

    public void setSpawn_prob(Double spawn_prob) {
        this.spawn_prob = spawn_prob;
    }
}
