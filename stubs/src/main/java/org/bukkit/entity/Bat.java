// Stand-in for the Paper server: a bat.
package org.bukkit.entity;

public interface Bat extends Mob {
}
