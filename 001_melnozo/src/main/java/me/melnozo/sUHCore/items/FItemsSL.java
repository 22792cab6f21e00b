package me.melnozo.sUHCore.items;

import java.util.Base64;

import org.bukkit.inventory.ItemStack;

/**
 * Turns items into Base64 text for the data files and back.
 */
public class FItemsSL {

    /**
     * Encodes the item's serialized bytes as standard Base64. base64ToItem reverses this.
     */
    public static String itemToBase64(ItemStack item) {
        return Base64.getEncoder().encodeToString(item.serializeAsBytes());
    }

    /**
     * Returns null when the text can't be read as an item.
     */
    public static ItemStack base64ToItem(String base64) {
        try {
            return ItemStack.deserializeBytes(Base64.getDecoder().decode(base64));
        } catch (Exception e) {
            return null;
        }
    }
}
