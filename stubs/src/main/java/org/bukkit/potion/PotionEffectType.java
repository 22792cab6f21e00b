// Stand-in for the Paper server: the potion effects the plugins give.
package org.bukkit.potion;

/**
 * Lists only ten of Paper's effect types.
 */
public enum PotionEffectType {
    BLINDNESS, GLOWING, JUMP_BOOST, POISON, REGENERATION, RESISTANCE, SLOWNESS, SLOW_FALLING, SPEED, WEAKNESS
}
