/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Registry: values by id. */
public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return ((class_2370<V>) registry).add(id, entry);
    }

    /** get: the value under an id, or null. */
    T method_10223(class_2960 id);

    /** getId: the id of a value, or null. */
    class_2960 method_10221(T value);

    /** entryOf: the reference to the value under a key. */
    default class_6880.class_6883<T> method_40290(class_5321<T> key) {
        T value = method_10223(key.method_29177());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key);
        return new class_6880.class_6883<>(value);
    }
}
