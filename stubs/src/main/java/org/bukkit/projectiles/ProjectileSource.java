// Stand-in for the Paper server: whatever can shoot a projectile.
package org.bukkit.projectiles;

/**
 * Has no launchProjectile, unlike Paper.
 */
public interface ProjectileSource {
}
