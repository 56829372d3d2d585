package dev.rennerix.sky;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_156;

import org.joml.Vector3f;

/**
 * Night hooks: the light tint for blue-night styles and the most recently captured fog color.
 */
public final class TrailerNight {

    private TrailerNight() {}

    /** Cool skylight tint used on blue nights: cuts red and green, keeps blue. */
    public static final Vector3f LIGHT_TINT = new Vector3f(0.38f, 0.50f, 1.0f);

    /**
     * Most recently captured fog color and weight; the weight reads as 0 once the capture is
     * older than {@link #FOG_FRESH_MS}.
     */
    private static final long FOG_FRESH_MS = 400;
    private static float fogR, fogG, fogB, fogW;
    /**
     * MIN_VALUE makes fogWeight read 0 until the first capture. The subtraction overflows to
     * negative, which is still below the limit.
     */
    private static long fogAt = Long.MIN_VALUE;

    static void setFog(float r, float g, float b, float weight) {
        fogR = r;
        fogG = g;
        fogB = b;
        fogW = weight;
        fogAt = class_156.method_658();
    }

    /** 0..1 fog weight; 0 once the capture has gone stale. */
    public static float fogWeight() {
        // Stale captures return 0 weight but keep their old RGB, so callers should scale the color
        // by the weight.
        return class_156.method_658() - fogAt < FOG_FRESH_MS ? fogW : 0f;
    }

    public static float fogRed() {
        return fogR;
    }

    public static float fogGreen() {
        return fogG;
    }

    public static float fogBlue() {
        return fogB;
    }

    /** True when the mod is on, the style uses blue nights and the night sky share is above zero. */
    public static boolean tintsLight() {
        // This reads the global style, not the per-frame SkyState, so it applies outside sky
        // rendering as well.
        return RenneRixConfig.enabled()
                && RenneRixConfig.style().blueNight()
                && RenneRixConfig.nightSkyPercent() > 0;
    }

}
