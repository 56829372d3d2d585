/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

public class class_1838 {
    public class_2350 method_8042() { throw new UnsupportedOperationException("stand-in: class_1838.method_8042"); }
}
