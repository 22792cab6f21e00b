// Stand-in for the Paper server: a kind of data component an item stack can carry.
package io.papermc.paper.datacomponent;

import net.kyori.adventure.key.Key;

/**
 * Each type is one constant of DataComponentTypes, so types compare by identity.
 */
public class DataComponentType {
    private final Key key;

    DataComponentType(Key key) {
        this.key = key;
    }

    public Key key() {
        return key;
    }

    @Override
    public String toString() {
        return "DataComponentType[" + key.asString() + "]";
    }

    /**
     * A component that holds a value of type T.
     */
    public static final class Valued<T> extends DataComponentType {
        Valued(Key key) {
            super(key);
        }
    }
}
