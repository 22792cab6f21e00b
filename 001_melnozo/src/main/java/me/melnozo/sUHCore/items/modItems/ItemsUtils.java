/*
 * Helpers for an item's persistent data. A pair of methods sets or removes a mission marker
 * holding the lowercased name of the player who used the item. Another lists every key on the item
 * as "key@value", finding each value's type by trying a fixed sequence of data types until one
 * matches.
 */
package me.melnozo.sUHCore.items.modItems;

import java.util.ArrayList;
import java.util.List;

import me.melnozo.sUHCore.SUHCore;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemsUtils {
    /**
     * One shared key for the mission marker, so marking an item again overwrites the previous
     * player's name.
     */
    private static final NamespacedKey usedForMisionNameSpace = new NamespacedKey(SUHCore.instance,"used_for_mision");
    public static void hasBeenUsedForMission(ItemStack currentItem, Player player) {
        currentItem.editMeta(itemMeta -> {
            // The name is stored in lowercase, so readers must compare against a lowercased name.
            itemMeta.getPersistentDataContainer().set(usedForMisionNameSpace, PersistentDataType.STRING,player.getName().toLowerCase());
        });
    }

    public static void hasNotBeenUsedForMission(ItemStack currentItem) {
        currentItem.editMeta(itemMeta -> {
            // Removing a key that is absent leaves the item unchanged.
            itemMeta.getPersistentDataContainer().remove(usedForMisionNameSpace);
        });
    }

    /**
     * Only the key part is shown, not the namespace, so the item's own tag appears as, for
     * example, "espada@espada". Stream.toList gives an unmodifiable list.
     */
    public static List<String> getPersitantData(ItemStack stack){
        ArrayList<String> list = new ArrayList<>();
        stack.getItemMeta().getPersistentDataContainer().getKeys().forEach(namespacedKey -> {
            String value = getPersistentDataValue(stack,namespacedKey);
            list.add(namespacedKey.getKey() + "@" + value);
        });
        return list.stream().toList();
    }

    /**
     * Asking the container for the wrong type throws IllegalArgumentException, so each attempt is
     * wrapped and the first type that matches wins. Boolean flags such as custom_item are stored
     * as bytes, so they come back through the Byte branch as "1".
     */
    private static String getPersistentDataValue(ItemStack stack, NamespacedKey key) {
        PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();

        // Intentar obtener como String
        try {
            String stringValue = container.get(key, PersistentDataType.STRING);
            if (stringValue != null) return stringValue;
        } catch (IllegalArgumentException ignored) {}

        // Intentar obtener como Byte
        try {
            Byte byteValue = container.get(key, PersistentDataType.BYTE);
            if (byteValue != null) return byteValue.toString();
        } catch (IllegalArgumentException ignored) {}

        // Intentar obtener como Int
        try {
            Integer intValue = container.get(key, PersistentDataType.INTEGER);
            if (intValue != null) return intValue.toString();
        } catch (IllegalArgumentException ignored) {}

        // Intentar obtener como Double
        try {
            Double doubleValue = container.get(key, PersistentDataType.DOUBLE);
            if (doubleValue != null) return doubleValue.toString();
        } catch (IllegalArgumentException ignored) {}

        // Intentar obtener como Float
        try {
            Float floatValue = container.get(key, PersistentDataType.FLOAT);
            if (floatValue != null) return floatValue.toString();
        } catch (IllegalArgumentException ignored) {}

        // Intentar obtener como Long
        try {
            Long longValue = container.get(key, PersistentDataType.LONG);
            if (longValue != null) return longValue.toString();
        } catch (IllegalArgumentException ignored) {}

        // Intentar obtener como Short
        try {
            Short shortValue = container.get(key, PersistentDataType.SHORT);
            if (shortValue != null) return shortValue.toString();
        } catch (IllegalArgumentException ignored) {}

        // Si no se encuentra, devolver un valor indicativo
        return "unknown_type";
    }
}
