// Stand-in for the Paper server: a scoreboard team (its colour outlines glowing members).
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new HashSet<>();
    private ChatColor color = ChatColor.RESET;

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setColor(ChatColor color) {
        this.color = color;
    }

    public void addPlayer(OfflinePlayer player) {
        entries.add(player.getName());
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    /**
     * Unlike Bukkit, where an unregistered team throws IllegalStateException on later use, this
     * team keeps working.
     */
    public void unregister() {
        scoreboard.remove(this);
    }
}
