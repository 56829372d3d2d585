/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.List;

/** DirectionProperty. */
public class class_2753 extends class_2754<class_2350> {
    protected class_2753(String name, List<class_2350> values) { super(name, class_2350.class, values); }

    /** of. */
    public static class_2753 method_11845(String name, class_2350... values) { return new class_2753(name, List.of(values)); }
}
