/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** SimpleOption: one option's key and current value (the stand-in keeps no widget, codec or callbacks). */
public final class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    /** getValue. */
    public T method_41753() { return value; }

    /** setValue. */
    public void method_41748(T value) { this.value = value; }

    @Override public String toString() { return key + ": " + value; }
}
