// Stand-in for the Paper server: the name, lore, enchantments and custom data of an item.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.components.EquippableComponent;
import org.bukkit.inventory.meta.components.FoodComponent;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A detached copy: changes reach an item only through ItemStack.setItemMeta (or editMeta).
 * A String display name is kept as a text component holding that string, so getDisplayName gives
 * back exactly what setDisplayName was given (colour codes included).
 */
public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<String> lore;
    private Integer customModelData;
    private Boolean enchantmentGlintOverride;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Map<Attribute, List<AttributeModifier>> attributeModifiers = new LinkedHashMap<>();
    private PersistentDataContainer persistentData = new PersistentDataContainer();

    public void displayName(Component name) {
        this.displayName = name;
    }

    public Component displayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name == null ? null : Component.text(name);
    }

    /**
     * Null when the item has no custom name.
     */
    public String getDisplayName() {
        // Plain text here, so colours given through a component are dropped; the server gives back
        // legacy section-sign colour codes.
        return displayName == null ? null : PlainTextComponentSerializer.plainText().serialize(displayName);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * A copy, or null when the item has no lore.
     */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    public int getCustomModelData() {
        if (customModelData == null) {
            throw new IllegalStateException("The item has no custom model data");
        }
        return customModelData;
    }

    /**
     * True or false forces the enchantment glint on or off; null leaves it to the enchantments.
     */
    public void setEnchantmentGlintOverride(Boolean override) {
        this.enchantmentGlintOverride = override;
    }

    public Boolean getEnchantmentGlintOverride() {
        return enchantmentGlintOverride;
    }

    /**
     * Outside the enchantment's levels the enchantment is refused unless ignoreLevelRestriction is
     * true. Returns whether the meta changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Objects.requireNonNull(enchantment, "enchantment");
        if (!ignoreLevelRestriction && (level < enchantment.getStartLevel() || level > enchantment.getMaxLevel())) {
            return false;
        }
        final Integer previous = enchants.put(enchantment, level);
        return previous == null || previous != level;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(enchants));
    }

    /**
     * A modifier whose key is already on this attribute is refused with IllegalArgumentException.
     */
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        Objects.requireNonNull(attribute, "attribute");
        Objects.requireNonNull(modifier, "modifier");
        final List<AttributeModifier> list = attributeModifiers.computeIfAbsent(attribute, a -> new ArrayList<>());
        for (final AttributeModifier existing : list) {
            if (existing.getKey().equals(modifier.getKey())) {
                throw new IllegalArgumentException("A modifier with key " + modifier.getKey() + " is already on " + attribute);
            }
        }
        list.add(modifier);
        return true;
    }

    /**
     * A copy of the modifiers by attribute, each list in the order they were added.
     */
    public Map<Attribute, List<AttributeModifier>> getAttributeModifiers() {
        final Map<Attribute, List<AttributeModifier>> copy = new LinkedHashMap<>();
        attributeModifiers.forEach((attribute, list) -> copy.put(attribute, List.copyOf(list)));
        return Collections.unmodifiableMap(copy);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentData;
    }

    @Override
    public ItemMeta clone() {
        try {
            final ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.attributeModifiers = new LinkedHashMap<>();
            attributeModifiers.forEach((attribute, list) -> copy.attributeModifiers.put(attribute, new ArrayList<>(list)));
            copy.persistentData = new PersistentDataContainer();
            persistentData.copyTo(copy.persistentData, true);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        final ItemMeta other = (ItemMeta) o;
        return Objects.equals(displayName, other.displayName)
                && Objects.equals(lore, other.lore)
                && Objects.equals(customModelData, other.customModelData)
                && Objects.equals(enchantmentGlintOverride, other.enchantmentGlintOverride)
                && enchants.equals(other.enchants)
                && attributeModifiers.equals(other.attributeModifiers)
                && persistentData.equals(other.persistentData)
                && Objects.equals(itemModel, other.itemModel)
                && Objects.equals(maxStackSize, other.maxStackSize)
                && unbreakable == other.unbreakable
                && Objects.equals(equippable, other.equippable)
                && Objects.equals(food, other.food);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, enchantmentGlintOverride, enchants,
                attributeModifiers, persistentData, itemModel, maxStackSize, unbreakable, equippable,
                food);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{displayName=" + getDisplayName() + ", lore=" + lore
                + ", customModelData=" + customModelData + ", glint=" + enchantmentGlintOverride
                + ", enchants=" + enchants + ", attributeModifiers=" + attributeModifiers
                + ", persistentData=" + persistentData + "}";
    }

    private NamespacedKey itemModel;
    private Integer maxStackSize;
    private boolean unbreakable;
    private EquippableComponent equippable;
    private FoodComponent food;

    /**
     * The same name as displayName.
     */
    public void customName(Component name) {
        displayName(name);
    }

    /**
     * Keeps each line's text, as setLore does; null removes the lore.
     */
    public void lore(List<? extends Component> lines) {
        // Only each line's plain text is kept, so colours and styles are lost; the server keeps
        // the components themselves.
        setLore(lines == null ? null : lines.stream().map(line -> PlainTextComponentSerializer.plainText().serialize(line)).toList());
    }

    /**
     * Null removes the model.
     */
    public void setItemModel(NamespacedKey itemModel) {
        this.itemModel = itemModel;
    }

    /**
     * 1 to 99; null gives back the material's own stack size.
     */
    public void setMaxStackSize(Integer max) {
        if (max != null && (max < 1 || max > 99)) {
            throw new IllegalArgumentException("The max stack size is 1 to 99: " + max);
        }
        this.maxStackSize = max;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    /**
     * A copy of the equippable set on this meta, or a new one with no slot and no model.
     */
    public EquippableComponent getEquippable() {
        return equippable == null ? new EquippableComponent() : new EquippableComponent(equippable);
    }

    /**
     * Keeps a copy; null removes it.
     */
    public void setEquippable(EquippableComponent equippable) {
        this.equippable = equippable == null ? null : new EquippableComponent(equippable);
    }

    public FoodComponent getFood() {
        return food == null ? new FoodComponent() : food;
    }

    /**
     * Null removes it.
     */
    public void setFood(FoodComponent food) {
        this.food = food;
    }
}
