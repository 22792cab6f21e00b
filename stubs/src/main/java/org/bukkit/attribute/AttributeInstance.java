// Stand-in for the Paper server: one attribute of an entity, its base value and modifiers.
package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.List;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final List<AttributeModifier> modifiers = new ArrayList<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    /** Stand-in hook: a copy, as the server saves it with the player's data. */
    public AttributeInstance copy() {
        AttributeInstance copy = new AttributeInstance(attribute);
        copy.baseValue = baseValue;
        copy.modifiers.addAll(modifiers);
        return copy;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double value) {
        baseValue = value;
    }

    public double getDefaultValue() {
        return attribute.getDefaultValue();
    }

    public AttributeModifier getModifier(org.bukkit.NamespacedKey key) {
        return modifiers.stream().filter(m -> m.getKey().equals(key)).findFirst().orElse(null);
    }

    public void addModifier(AttributeModifier modifier) {
        if (getModifier(modifier.getKey()) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.add(modifier);
    }

    public void removeModifier(AttributeModifier modifier) {
        modifiers.removeIf(m -> m.getKey().equals(modifier.getKey()));
    }

    public void removeModifier(org.bukkit.NamespacedKey key) {
        modifiers.removeIf(m -> m.getKey().equals(key));
    }

    /** The base value with the additions, then the scalar multiplications, applied. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers) {
            if (m.getOperation() == AttributeModifier.Operation.ADD_NUMBER) {
                value += m.getAmount();
            }
        }
        double scaled = value;
        // Taken in list order: value 10 with a MULTIPLY_SCALAR_1 of 1 and then an ADD_SCALAR of
        // 0.5 gives 25, unlike the server, which applies ADD_SCALAR first (giving 30) and clamps
        // the result to the attribute's range.
        for (AttributeModifier m : modifiers) {
            if (m.getOperation() == AttributeModifier.Operation.ADD_SCALAR) {
                scaled += value * m.getAmount();
            } else if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_SCALAR_1) {
                scaled *= 1 + m.getAmount();
            }
        }
        return scaled;
    }
}
