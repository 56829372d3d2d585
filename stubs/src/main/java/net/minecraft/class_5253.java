/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ColorHelper. */
public final class class_5253 {
    private class_5253() {}

    /** Abgr: colours packed alpha, blue, green, red from the high byte down. */
    public static final class class_8045 {
        private class_8045() {}

        public static int method_48344(int a, int b, int g, int r) { return a << 24 | b << 16 | g << 8 | r; }
    }
}
