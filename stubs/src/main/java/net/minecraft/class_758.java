/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** BackgroundRenderer: the fog colour from the sky colour, and fog on or off. */
public class class_758 {
    private static float field_4034;
    private static float field_4033;
    private static float field_4032;
    private static boolean fogEnabled = true;

    private class_758() {}

    /**
     * render: in lava and powder snow the fog takes their own colour; elsewhere it blends toward the
     * sky colour with the view distance. The clear colour follows.
     */
    public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
        class_5636 submersion = camera.method_19334();
        if (submersion == class_5636.field_27885 || submersion == class_5636.field_27887) {
            boolean lava = submersion == class_5636.field_27885;
            field_4034 = lava ? 0.6F : 0.623F;
            field_4033 = lava ? 0.1F : 0.734F;
            field_4032 = lava ? 0.0F : 0.785F;
            RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
            return;
        }
        class_243 sky = world.method_23777(camera.method_19326(), tickDelta);
        float daylight = class_3532.method_15363(class_3532.method_15362(world.method_30274(tickDelta) * (float) (Math.PI * 2)) * 2.0F + 0.5F, 0.0F, 1.0F);
        float fogR = 0.753F * (daylight * 0.94F + 0.06F);
        float fogG = 0.847F * (daylight * 0.94F + 0.06F);
        float fogB = 1.0F * (daylight * 0.91F + 0.09F);
        float v = 1.0F - (float) Math.pow(0.25F + 0.75F * viewDistance / 32.0F, 0.25);
        field_4034 = fogR + ((float) sky.field_1352 - fogR) * v;
        field_4033 = fogG + ((float) sky.field_1351 - fogG) * v;
        field_4032 = fogB + ((float) sky.field_1350 - fogB) * v;
        float rain = world.method_8430(tickDelta);
        if (rain > 0.0F) {
            float dim = 1.0F - rain * 0.5F;
            field_4034 *= dim; field_4033 *= dim; field_4032 *= 1.0F - rain * 0.4F;
        }
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
    }

    /** clearFog. */
    public static void method_23792() { fogEnabled = false; }

    /** The sky fog is back on (the game applies its sky fog here). */
    public static void applyFog() { fogEnabled = true; }

    public static boolean fogEnabled() { return fogEnabled; }

    public static float[] color() { return new float[] {field_4034, field_4033, field_4032}; }
}
