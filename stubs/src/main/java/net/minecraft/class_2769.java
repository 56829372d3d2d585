/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.List;

/** Property: a named state property and its values. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) { this.name = name; this.type = type; }

    public String method_11899() { return name; }
    public Class<T> method_11902() { return type; }

    /** getValues. */
    public abstract List<T> method_11898();

    @Override public String toString() { return "Property{name=" + name + ", clazz=" + type + ", values=" + method_11898() + "}"; }
}
