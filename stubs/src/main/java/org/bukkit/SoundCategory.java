// Stand-in for the Paper server: the volume channel of a sound.
package org.bukkit;

public enum SoundCategory {
    PLAYERS
}
