// Stand-in for the Paper server: the particles the plugins show.
package org.bukkit;

public enum Particle {
    CAMPFIRE_COSY_SMOKE, END_ROD, HAPPY_VILLAGER
}
