/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** StateManager: every combination of the owner's property values, one state each. */
public class class_2689<O, S extends class_2688<O, S>> {
    /** Factory: builds one state for the owner. */
    public interface class_2691<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    private final List<S> states = new ArrayList<>();

    class_2689(O owner, List<class_2769<?>> properties, class_2691<O, S> factory) {
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        // Properties combine in the order added; the game sorts them by name first, so its state
        // list can be ordered differently, though with the same first state.
        for (class_2769<?> property : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                    m.put(property, value);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<class_2769<?>, Comparable<?>> combo : combos) {
            S state = factory.create(owner, combo);
            table.put(combo, state);
            states.add(state);
        }
        for (S state : states) state.setTable(table);
    }

    /** getDefaultState: the first combination. */
    public S method_11664() { return states.get(0); }

    public List<S> method_11662() { return states; }

    /** Builder: the properties a block declares. */
    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        public class_2689.class_2690<O, S> method_11667(class_2769<?>... added) {
            for (class_2769<?> p : added) {
                for (class_2769<?> q : properties) {
                    // Only duplicate names fail here; the game also rejects invalid names and
                    // single-valued properties.
                    if (q.method_11899().equals(p.method_11899())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.method_11899());
                }
                properties.add(p);
            }
            return this;
        }

        public class_2689<O, S> method_11668(class_2689.class_2691<O, S> factory) { return new class_2689<>(owner, properties, factory); }
    }
}
