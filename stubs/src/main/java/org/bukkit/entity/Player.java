// Stand-in for the Paper server: a connected player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void setOp(boolean op);
}
