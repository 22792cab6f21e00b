// Stand-in for the Paper server: the kinds of damage.
package org.bukkit.damage;

public enum DamageType {
    GENERIC, PLAYER_ATTACK, MOB_ATTACK, ARROW, FALL, LIGHTNING_BOLT, EXPLOSION
}
