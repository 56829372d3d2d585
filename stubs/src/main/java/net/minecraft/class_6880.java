/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** RegistryEntry: a value held by a registry. */
public interface class_6880<T> {
    T comp_349();

    /** Reference: an entry that names its value directly. */
    class class_6883<T> implements class_6880<T> {
        private final T value;

        public class_6883(T value) { this.value = value; }

        @Override public T comp_349() { return value; }
    }
}
