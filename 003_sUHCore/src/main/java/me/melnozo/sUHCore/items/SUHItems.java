/*
 * Builds custom items, each with a shaped crafting recipe under a key in the plugin's namespace,
 * and records them in one shared static map by name. Each builder edits the item's meta and builds
 * its recipe. It registers the recipe and stores the item only when no recipe exists under that
 * key yet, and it returns the item either way. SUHCore.onEnable sets SUHCore.instance before
 * calling the builders, and the keys need it. On disable, the plugin removes a recipe for every
 * name in the map.
 */
package me.melnozo.sUHCore.items;

import java.util.HashMap;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.logger.FLogger;
import me.melnozo.sUHCore.utils.Texto;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class SUHItems {

    /**
     * Keys are the same names used for the recipe keys, plus "slotChip", which slotChip writes
     * each time it runs.
     */
    public static HashMap<String, ItemStack> itemStackHashMap = new HashMap<>();

    public static class Totems {
        public static ItemStack totemTest() {
            String itemsKeyName = "totemTest";

            ItemStack item = new ItemStack(Material.TOTEM_OF_UNDYING);

            item.editMeta(meta -> {
                meta.setCustomModelData(1);
                meta.setDisplayName(Texto.aColor("&6Totem de prueba"));
            });

            NamespacedKey key = new NamespacedKey(SUHCore.instance, itemsKeyName);
            ShapedRecipe recipe = new ShapedRecipe(key, item);
            // Spaces are empty slots, so the recipe is a totem in the centre with one chip on each
            // side.
            recipe.shape("   ", "CTC", "   ");
            recipe.setIngredient('T', Material.TOTEM_OF_UNDYING);
            // This calls slotChip while the recipe is built, so the chip lands in the shared map
            // even when the recipe is later skipped.
            recipe.setIngredient('C', Items.slotChip());

            // On a repeat call the key is already registered, so it only logs and leaves the map
            // unchanged.
            if (Bukkit.getRecipe(key) == null) {
                if (Bukkit.addRecipe(recipe))
                    FLogger.info("Receta " + itemsKeyName + " agregada correctamente!");
                // The put sits outside the inner if, so the item is recorded even when addRecipe
                // returns false.
                itemStackHashMap.put(itemsKeyName, item);
            } else {
                FLogger.info("Receta " + itemsKeyName + " ya existe!");
            }

            return item;
        }
    }

    public static class Swords {
        public static ItemStack swordTest() {
            String itemName = "swordTest";

            NamespacedKey key = new NamespacedKey(SUHCore.instance, itemName);
            ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
            item.editMeta(meta -> {
                meta.setCustomModelData(1);
                meta.setDisplayName(Texto.aColor("&6Espada de prueba"));
                // Multiplies the total scale by one plus the amount while held in the hand; for
                // example, a base of 1.0 becomes 1.2.
                meta.addAttributeModifier(Attribute.GENERIC_SCALE, new AttributeModifier(key, 0.2, AttributeModifier.Operation.MULTIPLY_SCALAR_1, EquipmentSlotGroup.HAND));
                // Adds a flat 5 to attack damage while held in the hand; both modifiers reuse the
                // recipe key.
                meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(key, 5, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.HAND));
            });

            ShapedRecipe recipe = new ShapedRecipe(key, item);
            // Two diamonds stacked in the middle column over a stick, with a stick on each side of
            // the lower diamond.
            recipe.shape(" D ", "SDS", " S ");
            recipe.setIngredient('D', Material.DIAMOND);
            recipe.setIngredient('S', Material.STICK);

            if (Bukkit.getRecipe(key) == null) {
                if(Bukkit.addRecipe(recipe))
                    FLogger.info("Receta " + itemName + " agregada correctamente!");
                itemStackHashMap.put(itemName, item);
            }else {
                FLogger.info("Receta " + itemName + " ya existe!");
            }

            return item;
        }
    }

    public static class Items {
        public static ItemStack slotChip() {
            ItemStack itemStack = new ItemStack(Material.GOLD_NUGGET);
            itemStackHashMap.put("slotChip", itemStack);
            return itemStack;
        }
    }
}
