// Stand-in for the Paper server: a zombie.
package org.bukkit.entity;

public interface Zombie extends Monster {
    void setBaby();
}
