/*
 * Helpers for placing and dressing display entities around an anchor: they hide, protect and tag
 * armor stands, turn local right/up/forward offsets into world positions, snap a yaw to one of
 * eight 45-degree steps, and map those steps to an opposite yaw or a small horizontal offset. The
 * two switch methods accept only the values getNearestYawAngle returns, and throw
 * IllegalStateException for any other int.
 */
package me.melnozo.untitled.utils;

import io.papermc.paper.datacomponent.DataComponentTypes;

import net.kyori.adventure.key.Key;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class UtilsF {
    /**
     * Every equipment slot gets both lock types, so gear can be neither placed on nor taken from
     * the stand; the namespace is added as a scoreboard tag.
     */
    public static void setCustomArmor(String namespace, ArmorStand stand) {
        stand.setInvisible(true);
        stand.setInvulnerable(true);
        for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
            stand.addEquipmentLock(equipmentSlot, ArmorStand.LockType.ADDING_OR_CHANGING);
            stand.addEquipmentLock(equipmentSlot, ArmorStand.LockType.REMOVING_OR_CHANGING);
        }
        stand.getScoreboardTags().add(namespace);
    }

    /**
     * Builds a right/up/forward basis from the origin's facing and sums the scaled axes; facing
     * south, direction (0,0,1) crossed with (0,1,0) gives right (-1,0,0), so localX = 1 moves one
     * block toward negative X.
     */
    public static Location getRelativePos(Location origin, double localX, double localY, double localZ) {
        Vector direction = origin.getDirection().normalize(); // Forward
        Vector up = new Vector(0, 1, 0);
        Vector right = direction.clone().crossProduct(up).normalize(); // Right
        Vector upDirection = right.clone().crossProduct(direction).normalize(); // Up
        // multiply and add change vectors in place, which is why origin is cloned before the
        // offset is added.
        Vector offset = right.multiply(localX)
                .add(upDirection.multiply(localY))
                .add(direction.multiply(localZ));
        return origin.clone().add(offset);
    }

    public static int getOpsiteYaw(int yaw) {
        return switch (yaw) {
            case 0 -> 180;
            case 45 -> -135;
            case -45 -> 135;
            case 90 -> -90;
            case -90 -> 90;
            case 135 -> -45;
            case -135 -> 45;
            case 180 -> 0;
            default -> throw new IllegalStateException("Unexpected value: " + yaw);
        };
    }

    /**
     * Gives the smallest separation in degrees, 0 to 180; the + 360 then % 360 keeps Java's
     * remainder non-negative, e.g. 170 and -135 give |125 - 180| = 55.
     */
    private static float getAngleDifference(float yaw1, float yaw2) {
        return Math.abs((((yaw1 - yaw2 + 180) % 360 + 360) % 360) - 180);
    }


    /**
     * Returns {x, y, z} with y always 0; diagonals use 0.42 / sqrt(2) ≈ 0.297 per axis so every
     * offset is 0.42 blocks long.
     */
    public static double[] getRelativeLoForSpins(int yaw) {
        double espacio = 0.42;

        double diagonal = espacio / Math.sqrt(2);
        return switch (yaw) {
            case 0 -> new double[]{espacio, 0, 0}; // Este
            case 45 -> new double[]{diagonal, 0, diagonal}; // Sureste
            case 90 -> new double[]{0, 0, espacio}; // Sur
            case 135 -> new double[]{-diagonal, 0, diagonal}; // Suroeste
            case 180 -> new double[]{-espacio, 0, 0}; // Oeste
            case -135 -> new double[]{-diagonal, 0, -diagonal}; // Noroeste
            case -90 -> new double[]{0, 0, -espacio}; // Norte
            case -45 -> new double[]{diagonal, 0, -diagonal}; // Noreste
            default -> throw new IllegalStateException("Unexpected value: " + yaw);
        };
    }

    public static void setCMDtoItem(String name, ItemDisplay itemDisplay) {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta meta = item.getItemMeta();
        item.setItemMeta(meta);
        // The item model key becomes suhcore:casine/<name>, so the stick shows that model instead
        // of its own.
        item.setData(DataComponentTypes.ITEM_MODEL, Key.key("suhcore", "casine/" + name));
        itemDisplay.setItemStack(item);
    }

    /**
     * Linear scan with a strict < comparison, so a tie keeps the earlier array entry: yaw 22.5 is
     * 22.5 from both 0 and 45 and returns 0, while -180 is 0 from 180 and returns 180.
     */
    public static int getNearestYawAngle(float yaw) {
        int[] possibleAngles = {-135, -90, -45, 0, 45, 90, 135, 180};

        int closest = possibleAngles[0];
        float minDiff = getAngleDifference(yaw, closest);

        for (int angle : possibleAngles) {
            float diff = getAngleDifference(yaw, angle);
            if (diff < minDiff) {
                minDiff = diff;
                closest = angle;
            }
        }

        return closest;
    }
}
