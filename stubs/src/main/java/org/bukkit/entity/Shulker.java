// Stand-in for the Paper server: a shulker.
package org.bukkit.entity;

public interface Shulker extends Mob {
}
