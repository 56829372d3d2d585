/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ChunkHolder: holds a loaded chunk. */
public class class_3193 {
    private final class_2818 chunk;

    public class_3193(class_2818 chunk) { this.chunk = chunk; }

    /** getWorldChunk. */
    public class_2818 method_16144() { return chunk; }
}
