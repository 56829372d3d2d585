/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ModifiableWorld. */
public interface class_1945 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
