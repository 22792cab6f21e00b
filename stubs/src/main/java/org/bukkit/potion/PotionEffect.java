// Stand-in for the Paper server: a potion effect with its duration (ticks, -1 for ever) and level.
package org.bukkit.potion;

/**
 * A null type is accepted here, unlike Bukkit.
 */
public record PotionEffect(PotionEffectType getType, int getDuration, int getAmplifier, boolean isAmbient, boolean hasParticles, boolean hasIcon) {
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this(type, duration, amplifier, ambient, particles, particles);
    }
}
