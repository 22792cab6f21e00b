/*
 * Builds the plugin's custom items, registers shaped crafting recipes for them and records each
 * item under a string key in one shared static map. Each builder derives its NamespacedKey from
 * SUHCore.instance, so that field must be set first. The get command, tab completion and shutdown
 * all read the map, so an item appears there only after its builder has run.
 */
package me.melnozo.sUHCore.items;

import java.util.HashMap;

import me.melnozo.sUHCore.SUHCore;
import me.melnozo.sUHCore.utils.Texto;
import me.melnozo.sUHCore.utils.logger.FLogger;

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
     * Keyed by the NamespacedKey's plain key string, e.g. "swordTest"; a later put under the same
     * key replaces the item.
     */
    public static HashMap<String, ItemStack> itemStackHashMap = new HashMap<>();
    /**
     * When a recipe already exists under key, nothing is stored and the map is left unchanged.
     * Otherwise the item is stored even if Bukkit.addRecipe returns false.
     */
    static void addRecipe(NamespacedKey key, ItemStack item, ShapedRecipe recipe) {
        if (Bukkit.getRecipe(key) == null) {
            if (Bukkit.addRecipe(recipe)) {
                FLogger.info("Receta " + key.getKey() + " agregada correctamente!");
            }
            itemStackHashMap.put(key.getKey(), item);
        } else {
            FLogger.info("Receta " + key.getKey() + " ya existe!");
        }
    }
    public static class Swords {
        public static ItemStack swordTest() {
                String itemsKeyName = "swordTest";
                NamespacedKey key = new NamespacedKey(SUHCore.instance, itemsKeyName);
                ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
                item.editMeta(meta -> {
                    meta.setCustomModelData(1);
                    meta.setDisplayName(Texto.aColor("&6Espada de prueba"));
                    // MULTIPLY_SCALAR_1 scales the total by 1 + 0.2, so a scale of 1.0 becomes 1.2
                    // while the sword is in a hand; the same key names both modifiers.
                    meta.addAttributeModifier(Attribute.GENERIC_SCALE, new AttributeModifier(key, 0.2, AttributeModifier.Operation.MULTIPLY_SCALAR_1, EquipmentSlotGroup.HAND));
                    meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(key, 5, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.HAND));
                });
                ShapedRecipe recipe = new ShapedRecipe(key, item);
                recipe.shape(" D ", "SDS", " S ");
                recipe.setIngredient('D', Material.DIAMOND);
                recipe.setIngredient('S', Material.STICK);
                addRecipe(key, item, recipe);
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

    public static class Totems {
        public static  ItemStack totemSkeleton() {
            String itemsKeyName = "totemSkeleton";

            ItemStack item = new ItemStack(Material.TOTEM_OF_UNDYING);
            item.editMeta(meta -> {
                meta.setCustomModelData(101);
                meta.setDisplayName(Texto.aColor("&6Totem Esqueleto"));
            });
            NamespacedKey key = new NamespacedKey(SUHCore.instance, itemsKeyName);
            ShapedRecipe recipe = new ShapedRecipe(key, item);
            recipe.shape("   ", "CTC", "   ");
            recipe.setIngredient('T', Material.TOTEM_OF_UNDYING);
            // Calling slotChip here also stores the chip in the item map, which makes it reachable
            // through the get command.
            recipe.setIngredient('C', Items.slotChip());

            addRecipe(key, item, recipe);
            return item;
        }
    }
}
