// Stand-in for the Paper server: a rabbit.
package org.bukkit.entity;

public interface Rabbit extends Mob {
}
