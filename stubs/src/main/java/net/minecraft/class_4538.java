/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** WorldView. */
public interface class_4538 extends class_1922 {
    class_4543 method_22385();

    class_2874 method_8597();

    boolean method_8608();

    /** getChunk. */
    default class_2791 method_8392(int chunkX, int chunkZ) { throw new UnsupportedOperationException("no chunks here"); }
}
