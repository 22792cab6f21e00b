// Stand-in for the Paper server: the data component types the plugins set on items.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.Consumable;
import io.papermc.paper.datacomponent.item.Equippable;
import io.papermc.paper.datacomponent.item.FoodProperties;
import io.papermc.paper.datacomponent.item.Unbreakable;

import net.kyori.adventure.key.Key;

public final class DataComponentTypes {
    public static final DataComponentType.Valued<Consumable> CONSUMABLE = valued("consumable");
    public static final DataComponentType.Valued<Equippable> EQUIPPABLE = valued("equippable");
    public static final DataComponentType.Valued<FoodProperties> FOOD = valued("food");
    public static final DataComponentType.Valued<Key> ITEM_MODEL = valued("item_model");
    public static final DataComponentType.Valued<Integer> MAX_STACK_SIZE = valued("max_stack_size");
    public static final DataComponentType.Valued<Unbreakable> UNBREAKABLE = valued("unbreakable");

    private DataComponentTypes() {
    }

    private static <T> DataComponentType.Valued<T> valued(String name) {
        return new DataComponentType.Valued<>(Key.key(Key.MINECRAFT_NAMESPACE, name));
    }
}
