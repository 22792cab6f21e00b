// Stand-in for the Paper server: a kind of value kept in a persistent data container.
package org.bukkit.persistence;

import java.util.function.Function;

/**
 * P is the primitive form the container stores, C the form callers give and read back.
 * BOOLEAN is kept as a byte (1 or 0), so reading it back as BYTE works and as STRING does not.
 */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = same("BYTE", Byte.class);
    public static final PersistentDataType<Short, Short> SHORT = same("SHORT", Short.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = same("INTEGER", Integer.class);
    public static final PersistentDataType<Long, Long> LONG = same("LONG", Long.class);
    public static final PersistentDataType<Float, Float> FLOAT = same("FLOAT", Float.class);
    public static final PersistentDataType<Double, Double> DOUBLE = same("DOUBLE", Double.class);
    public static final PersistentDataType<String, String> STRING = same("STRING", String.class);
    public static final PersistentDataType<Byte, Boolean> BOOLEAN = new PersistentDataType<>("BOOLEAN", Byte.class,
            Boolean.class, b -> (byte) (b ? 1 : 0), p -> p != 0);

    private final String name;
    private final Class<P> primitiveType;
    private final Class<C> complexType;
    private final Function<C, P> toPrimitive;
    private final Function<P, C> fromPrimitive;

    private PersistentDataType(String name, Class<P> primitiveType, Class<C> complexType, Function<C, P> toPrimitive,
            Function<P, C> fromPrimitive) {
        this.name = name;
        this.primitiveType = primitiveType;
        this.complexType = complexType;
        this.toPrimitive = toPrimitive;
        this.fromPrimitive = fromPrimitive;
    }

    private static <T> PersistentDataType<T, T> same(String name, Class<T> type) {
        return new PersistentDataType<>(name, type, type, Function.identity(), Function.identity());
    }

    public Class<P> getPrimitiveType() {
        return primitiveType;
    }

    public P toPrimitive(C complex) {
        return toPrimitive.apply(complex);
    }

    public C fromPrimitive(P primitive) {
        return fromPrimitive.apply(primitive);
    }

    @Override
    public String toString() {
        return name;
    }
}
