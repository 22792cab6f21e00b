// Stand-in for the Paper server: a connected player.
package org.bukkit.entity;

import java.time.Instant;

import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerKickEvent;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void setOp(boolean op);

    boolean isConnected();

    boolean isFlying();

    boolean isSprinting();

    void setSprinting(boolean sprinting);

    boolean isInRain();

    int calculateTotalExperiencePoints();

    void sendActionBar(String message);

    void sendActionBar(Component message);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void sendHurtAnimation(float yaw);

    void playSound(Entity entity, Sound sound, float volume, float pitch);

    void playSound(Entity entity, String sound, float volume, float pitch);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    void ban(String reason, Instant expires, String source, boolean kickPlayer);

    void kick(Component reason, PlayerKickEvent.Cause cause);
}
