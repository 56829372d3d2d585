/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** MathHelper. */
public final class class_3532 {
    private class_3532() {}

    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float method_15355(float value) { return (float) Math.sqrt(value); }
    public static int method_15357(double value) { int i = (int) value; return value < i ? i - 1 : i; }
    public static int method_15375(float value) { int i = (int) value; return value < i ? i - 1 : i; }
    public static int method_15384(double value) { int i = (int) value; return value > i ? i + 1 : i; }
    /**
     * These use exact Math.cos and Math.sin, while Minecraft's versions read a precomputed sine
     * table, so their results are approximate.
     */
    public static float method_15362(float value) { return (float) Math.cos(value); }
    public static float method_15374(float value) { return (float) Math.sin(value); }
    public static double method_15367(double dividend, double divisor) { return (dividend % divisor + divisor) % divisor; }

    /** wrapDegrees: into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }

    /** lerpAngleDegrees: the short way round. */
    public static float method_17821(float delta, float start, float end) { return start + delta * method_15393(end - start); }
}
