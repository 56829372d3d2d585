/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** State: an owner and one value per property; "with" looks up the sibling state. */
public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> entries;
    private Map<Map<class_2769<?>, Comparable<?>>, S> table;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.field_24739 = owner;
        this.entries = entries;
    }

    void setTable(Map<Map<class_2769<?>, Comparable<?>>, S> table) { this.table = table; }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        return property.method_11902().cast(value);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        if (!property.method_11898().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739 + ", it is not an allowed value");
        Map<class_2769<?>, Comparable<?>> next = new HashMap<>(entries);
        next.put(property, value);
        return table.get(next);
    }

    public Map<class_2769<?>, Comparable<?>> method_11656() { return entries; }

    /**
     * Prints the owner then the raw map with keys in full Property form; the game prints
     * owner[name=value,...], without brackets when there are no properties.
     */
    @Override public String toString() { return field_24739 + "" + entries; }
}
