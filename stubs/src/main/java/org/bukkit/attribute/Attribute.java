// Stand-in for the Paper server: the attributes of living entities, with their default values.
package org.bukkit.attribute;

public enum Attribute {
    ARMOR(0), ATTACK_DAMAGE(2), ATTACK_KNOCKBACK(0), BLOCK_INTERACTION_RANGE(4.5), FALL_DAMAGE_MULTIPLIER(1), FOLLOW_RANGE(32),
    JUMP_STRENGTH(0.42), KNOCKBACK_RESISTANCE(0), MAX_HEALTH(20), MOVEMENT_SPEED(0.1), SCALE(1);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public org.bukkit.NamespacedKey getKey() {
        return org.bukkit.NamespacedKey.minecraft(name().toLowerCase());
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
