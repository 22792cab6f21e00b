// Stand-in for the Paper server: a crafting recipe laid out as rows of ingredient letters.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * The shape is one to three rows of equal length (one to three letters each); a space is an empty
 * cell. An ingredient can only be given for a letter that appears in the shape.
 */
public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private Map<Character, ItemStack> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = Objects.requireNonNull(key, "key");
        if (result == null || result.getType().isAir()) {
            throw new IllegalArgumentException("A recipe needs a result that is not air");
        }
        this.result = result.clone();
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    /**
     * Letters kept from the previous shape keep their ingredient; others start without one.
     */
    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("A shape has one to three rows");
        }
        final int width = shape[0] == null ? 0 : shape[0].length();
        for (final String row : shape) {
            if (row == null || row.isEmpty() || row.length() > 3) {
                throw new IllegalArgumentException("Each shape row has one to three letters: " + row);
            }
            if (row.length() != width) {
                throw new IllegalArgumentException("Shape rows must all have the same length");
            }
        }
        final Map<Character, ItemStack> kept = new LinkedHashMap<>();
        for (final String row : shape) {
            for (final char c : row.toCharArray()) {
                if (c != ' ') {
                    kept.put(c, ingredients.get(c));
                }
            }
        }
        this.rows = shape.clone();
        this.ingredients = kept;
        return this;
    }

    /**
     * A recipe never given a shape has none: reading it throws NullPointerException.
     */
    public String[] getShape() {
        return rows.clone();
    }

    /**
     * Any stack of this material fits the cell.
     */
    public ShapedRecipe setIngredient(char letter, Material material) {
        Objects.requireNonNull(material, "material");
        return putIngredient(letter, new ItemStack(material));
    }

    /**
     * Only a stack like this one (same material, meta and components) fits the cell.
     */
    public ShapedRecipe setIngredient(char letter, ItemStack item) {
        if (item == null || item.getType().isAir()) {
            throw new IllegalArgumentException("An ingredient must not be empty");
        }
        final ItemStack copy = item.clone();
        copy.setAmount(1);
        return putIngredient(letter, copy);
    }

    private ShapedRecipe putIngredient(char letter, ItemStack ingredient) {
        if (!ingredients.containsKey(letter)) {
            throw new IllegalArgumentException("Letter '" + letter + "' does not appear in the shape "
                    + Arrays.toString(rows));
        }
        ingredients.put(letter, ingredient);
        return this;
    }

    /**
     * Each letter of the shape with a copy of its ingredient, or null if none was set.
     */
    public Map<Character, ItemStack> getIngredientMap() {
        final Map<Character, ItemStack> copy = new HashMap<>();
        ingredients.forEach((letter, item) -> copy.put(letter, item == null ? null : item.clone()));
        return copy;
    }

    @Override
    public String toString() {
        return "ShapedRecipe{" + key + ", shape=" + Arrays.toString(rows) + ", ingredients=" + ingredients
                + ", result=" + result + "}";
    }
}
