// Stand-in for the Paper server: a arrow.
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
