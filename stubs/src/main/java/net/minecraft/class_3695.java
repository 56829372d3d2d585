/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Profiler: the stand-in measures nothing. */
public interface class_3695 {
    class_3695 DUMMY = new class_3695() {};
}
