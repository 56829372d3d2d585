/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** MapColor. */
public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0, 0);
    public static final class_3620 field_15987 = new class_3620(24, 0xD87F33);

    public final int id;
    public final int color;

    private class_3620(int id, int color) { this.id = id; this.color = color; }
}
