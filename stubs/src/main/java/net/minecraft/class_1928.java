/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** GameRules: booleans and ints by key. */
public class class_1928 {
    public static final class_1928.class_4313<Boolean> field_19396 = new class_4313<>("doDaylightCycle", true);
    public static final class_1928.class_4313<Integer> field_19399 = new class_4313<>("randomTickSpeed", 3);
    public static final class_1928.class_4313<Boolean> field_19406 = new class_4313<>("doWeatherCycle", true);
    public static final class_1928.class_4313<Integer> field_28357 = new class_4313<>("playersSleepingPercentage", 100);

    private final Map<class_4313<?>, Object> values = new HashMap<>();

    public class_1928() {}

    public boolean method_8355(class_1928.class_4313<Boolean> rule) { return (Boolean) values.getOrDefault(rule, rule.def); }
    public int method_8356(class_1928.class_4313<Integer> rule) { return (Integer) values.getOrDefault(rule, rule.def); }

    /**
     * The game's rules have no such plain setter: a value changes through its rule object, which
     * also reports the change to the server.
     */
    public <T> void set(class_1928.class_4313<T> rule, T value) { values.put(rule, value); }

    /** Key: a rule's name and default. */
    public static final class class_4313<T> {
        public final String name;
        final T def;

        class_4313(String name, T def) { this.name = name; this.def = def; }

        @Override public String toString() { return name; }
    }
}
