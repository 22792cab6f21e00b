// Stand-in for the Paper server: a skeleton.
package org.bukkit.entity;

public interface Skeleton extends Monster {
}
