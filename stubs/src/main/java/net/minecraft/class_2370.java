/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** SimpleRegistry: ids and values both ways; an id or value registered twice is refused. */
public class class_2370<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    <V extends T> V add(class_2960 id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        if (ids.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    @Override public T method_10223(class_2960 id) { return byId.get(id); }
    @Override public class_2960 method_10221(T value) { return ids.get(value); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
