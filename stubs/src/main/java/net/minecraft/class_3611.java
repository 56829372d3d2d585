/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Fluid. */
public class class_3611 {
    /** onScheduledTick. */
    public void method_15792(class_1937 world, class_2338 pos) { }
}
