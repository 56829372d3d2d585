/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Framebuffer: the stand-in renderer rasterises nothing, so it stays blank (black). */
public class class_276 {
    public final int field_1482;
    public final int field_1481;

    public class_276(int width, int height) { this.field_1482 = width; this.field_1481 = height; }
}
