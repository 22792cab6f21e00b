// Stand-in for the Paper server: what an item's meta says about eating it.
package org.bukkit.inventory.meta.components;

/**
 * The plugins set no part of it, so it holds nothing and every instance is alike.
 */
public final class FoodComponent {
    @Override
    public boolean equals(Object o) {
        return o instanceof FoodComponent;
    }

    @Override
    public int hashCode() {
        return FoodComponent.class.hashCode();
    }
}
