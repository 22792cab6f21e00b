// Stand-in for the Paper server: a monster.
package org.bukkit.entity;

public interface Monster extends Mob {
}
