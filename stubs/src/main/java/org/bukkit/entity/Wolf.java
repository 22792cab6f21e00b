// Stand-in for the Paper server: a wolf.
package org.bukkit.entity;

public interface Wolf extends Mob {
}
