// Stand-in for the Paper server: the custom values kept on an item or entity, by key.
package org.bukkit.persistence;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.NamespacedKey;

/**
 * Holds each value in its primitive form. Reading a key with a type whose primitive form differs
 * from the stored one throws IllegalArgumentException, as the server does.
 */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(type, "type");
        if (value == null) {
            throw new IllegalArgumentException("The value for " + key + " must not be null");
        }
        values.put(key, Objects.requireNonNull(type.toPrimitive(value)));
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        final Object stored = values.get(key);
        if (stored == null) {
            return null;
        }
        if (!type.getPrimitiveType().isInstance(stored)) {
            throw new IllegalArgumentException("The value under " + key + " is a " + stored.getClass().getSimpleName()
                    + ", not " + type);
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(stored));
    }

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        final C value = get(key, type);
        return value == null ? defaultValue : value;
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(values.get(key));
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    public Set<NamespacedKey> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(values.keySet()));
    }

    /**
     * Copies every entry into other; with replace false, keys other already holds keep their value.
     */
    public void copyTo(PersistentDataContainer other, boolean replace) {
        for (final Map.Entry<NamespacedKey, Object> entry : values.entrySet()) {
            if (replace || !other.values.containsKey(entry.getKey())) {
                other.values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "PersistentDataContainer" + values;
    }
}
