/*
 * Static helpers for Bukkit players. They colour a player's glow through a team on the main
 * scoreboard and remove that glow again, fill the four armour slots with items, and snap a yaw to
 * the nearest 45-degree step or its opposite. getNearestYawAngle returns only the eight values
 * that getOpsiteYaw accepts, so the two can be chained.
 */
package me.melnozo.sUHCore.utils;

import me.melnozo.sUHCore.items.SUHItems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class OffTopic {
    public static void applyGlow(Player entity, ChatColor color, String teamName) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        Team team = scoreboard.getTeam(teamName);
        if (team == null) {
            // The colour is set only when the team is first registered, so a later call with
            // another colour for an existing team keeps the old one.
            team = scoreboard.registerNewTeam(teamName);
            team.setColor(color);
        }
        team.addPlayer(entity);
        // Amplifier 1 with ambient and particles off gives a glow without visible potion
        // particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, -1, 1, false, false));
    }

    public static void removeGlow(String teamName) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        Team team = scoreboard.getTeam(teamName);
        if (team == null) return;
        team.unregister();
        // Clears glowing from every online player, not just the team's members.
        Bukkit.getOnlinePlayers().forEach(player -> player.removePotionEffect(PotionEffectType.GLOWING));
    }

    public static void blockPlayerSlots(Player player) {
        // Slots 39 down to 36 are the armour slots from helmet to boots, so slot 39 gets
        // BLOCKEDARMOR0 and slot 36 gets BLOCKEDARMOR3; valueOf throws IllegalArgumentException if
        // a constant is missing.
        for (int i = 39; i >= 36; i--) {
            int enumIndex = 39 - i;
            player.getInventory().setItem(i, SUHItems.valueOf("BLOCKEDARMOR" + enumIndex).getItemStack());
        }
    }

    public static int getNearestYawAngle(float yaw) {
        int[] possibleAngles = {-135, -90, -45, 0, 45, 90, 135, 180};
        int closest = possibleAngles[0];
        float minDiff = getAngleDifference(yaw, closest);
        for (int angle : possibleAngles) {
            float diff = getAngleDifference(yaw, angle);
            // Strict less-than keeps the earlier angle on a tie, so yaw 22.5 gives 0 rather than
            // 45, while yaw -180 gives 180 with a difference of 0.
            if (diff < minDiff) {
                minDiff = diff;
                closest = angle;
            }
        }
        return closest;
    }

    private static float getAngleDifference(float a, float b) {
        // Wraps a-b into the range -180 to 180 before taking the absolute value; for a=170 and
        // b=-135 it gives 485%360=125, then (125+360)%360=125, then 125-180=-55, so 55.
        return Math.abs(((a - b + 180) % 360 + 360) % 360 - 180);
    }

    public static int getOpsiteYaw(int yaw) {
        return switch (yaw) {
            case -135 -> 45;
            case -90 -> 90;
            case -45 -> 135;
            case 0 -> 180;
            case 180 -> 0;
            case 135 -> -45;
            case 90 -> -90;
            case 45 -> -135;
            // Any yaw outside the eight 45-degree steps throws, so raw player yaws must go through
            // getNearestYawAngle first.
            default -> throw new IllegalStateException("Unexpected value: " + yaw);
        };
    }
}
