// Stand-in for the Paper server: the kinds of damage.
package org.bukkit.damage;

public enum DamageType {
    PLAYER_ATTACK
}
