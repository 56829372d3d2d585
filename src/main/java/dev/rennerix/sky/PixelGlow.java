package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_5944;

import org.joml.Vector3f;

/**
 * Pixelated sun and moon glows. Each is one quad with the pixel-glow shader on it,
 * which shades the glow in a few discrete steps on a fixed texel grid.
 */
public final class PixelGlow {
    static final float SUN_TEXEL = 1.875F;
    static final float MOON_TEXEL = 1.25F;
    static final float SUBDIVIDE = 2.0F;
    /** Texel sizes of the glow grid, in sky units. */
    static final float SUN_PIXEL = 0.9375F;
    static final float MOON_PIXEL = 0.625F;
    static final float ECLIPSE_PIXEL = 0.46875F;
    /** Core and reach scales of the sun glow outside an eclipse; an eclipse eases
     *  them back to 1. */
    private static final float SUN_CORONA_CORE = 0.85F;
    private static final float SUN_CORONA_REACH = 0.65F;
    /** Reach scale for the other sun glow kinds. */
    private static final float SUN_HAZE_REACH = 0.55F;

    /** Core and reach scales of the moon glow outside a lunar eclipse. */
    private static final float MOON_CORE_SCALE = 0.95F;
    private static final float MOON_REACH_SCALE = 0.6F;
    static final float SHADES = 6.0F;
    static final float GAIN = 1.5F;

    private PixelGlow() {
    }

    /**
     * Relative moon brightness per moon phase index, full moon at 0 and new moon at 4.
     */
    private static final float[] MOON_ILLUM = {1.0F, 0.2265F, 0.091F, 0.0263F, 0.00028F, 0.0263F, 0.091F, 0.2265F};

    /** Peak moon glow brightness. */
    private static final float MOON_STRENGTH = 1.05F;
    private static final float MOON_CORE = 11.0F;
    private static final float MOON_REACH = 60.0F;
    private static final float MOON_CORE_LEVEL = 0.45F;

    private static final Vector3f MOON_LOW = new Vector3f(1.00F, 0.68F, 0.40F);
    private static final Vector3f MOON_HIGH = new Vector3f(0.80F, 0.87F, 1.00F);

    /** Whether the pixel glows are drawn: trailer sky, enabled in the config and the shader loaded. */
    public static boolean active(SkyState st) {
        return st.trailer() && RenneRixConfig.pixelGlows() && SkyShaders.pixelGlow != null;
    }

    /**
     * True when the procedural moon glow is drawn, so the vanilla moon should skip
     * its own halo.
     */
    public static boolean replacesMoonHalo() {
        SkyState st = SkyRenderer.current();
        return st != null && active(st);
    }

    /**
     * The dither strength, scaled by the galaxy dither setting.
     */
    static float dither() {
        return 0.35F * RenneRixConfig.galaxyDitherPercent() / 100.0F;
    }

    static void sun(SkyState st, int kind, float rCore, float reach, Vector3f colour, float alpha) {
        float ecl = st.eclipse.solar() ? SkyMath.smoothstep(0.0F, 0.15F, st.eclipse.coverage) : 0.0F;
        // Only kind 0 shrinks its core outside an eclipse; the other kinds keep the full rCore.
        float coreScale = kind == 0 ? class_3532.method_16439(ecl, SUN_CORONA_CORE, 1.0F) : 1.0F;
        float reachScale = class_3532.method_16439(ecl, kind == 0 ? SUN_CORONA_REACH : SUN_HAZE_REACH, 1.0F);
        // The sun quad sits at +100 on the celestial y axis and the moon's at -100, so the two
        // glows stay opposite. An eclipse of 0.15 coverage already eases both scales fully to 1.
        draw(st, 100.0F, SUN_PIXEL, kind, rCore * coreScale, reach * reachScale, 0.0F, colour, alpha * GAIN);
    }

    /** The moon glow, or nothing when the sky cannot show it. */
    public static void moon(SkyState st) {
        if (!active(st)) {
            return;
        }
        
        float moonHeight = -st.sunDir.y;
        // the umbra of a lunar eclipse dims the moon
        float illum = MOON_ILLUM[st.level.method_30273() & 7] * (1.0F - 0.92F * st.eclipse.umbral);
        
        // fade with airmass, at the horizon, in rain and by day
        float master = MOON_STRENGTH * illum 
            * extinction(moonHeight)
            * SkyMath.smoothstep(0.0F, 0.06F, moonHeight)
            * (1.0F - st.rain)
            * st.nightness;
        // Below one 8-bit colour step the glow cannot show, so nothing is drawn.
        if (master < 1.0F / 255.0F) {
            return;
        }
        Vector3f tint = new Vector3f(MOON_LOW).lerp(MOON_HIGH, SkyMath.smoothstep(0.0F, 0.35F, moonHeight));
        float ecl = st.eclipse.lunar() ? SkyMath.smoothstep(0.0F, 0.15F, st.eclipse.penumbral) : 0.0F;
        
        // Kind 2 is the moon profile, and its nonzero core level gives it a flat inner disc that
        // the sun glows do not get.
        draw(st, -100.0F, MOON_PIXEL, 2,
            MOON_CORE * class_3532.method_16439(ecl, MOON_CORE_SCALE, 1.0F),
            MOON_REACH * class_3532.method_16439(ecl, MOON_REACH_SCALE, 1.0F),
            MOON_CORE_LEVEL, tint, master);
    }

    /**
     * Atmospheric extinction from the airmass at the given sine of the altitude:
     * 1 overhead, 0 at and below the horizon.
     */
    private static float extinction(float sinH) {
        if (sinH <= 0.0F) {
            return 0.0F;
        }
        // Clamping to 1 keeps asin defined when rounding puts sinH just above 1.
        double hDeg = Math.toDegrees(Math.asin(Math.min(1.0F, sinH)));
        // At sinH = 1 (90 degrees) the correction term is about 0.0003, so airmass is nearly 1 and
        // extinction nearly 1. Near the horizon the airmass grows towards 38 and the glow dims to
        // almost nothing.
        double airmass = 1.0 / (sinH + 0.50572 * Math.pow(hDeg + 6.07995, -1.6364));
        return (float) Math.exp(-0.25 * (airmass - 1.0));
    }

    private static void draw(SkyState st, float y, float texel, int kind, float rCore, float reach, float coreLevel,
                             Vector3f colour, float alpha) {
        class_5944 shader = SkyShaders.pixelGlow;
        if (shader == null || alpha < 1.0F / 255.0F) {
            return;
        }
        // Radii go to the shader in texels, so the shader's grid steps are whole texels.
        shader.method_35785("Profile").method_1254(rCore / texel, reach / texel, kind, coreLevel);
        shader.method_35785("Shades").method_1251(SHADES);
        shader.method_35785("Dither").method_1251(dither());
        RenderSystem.setShader(() -> shader);
        // Alpha can exceed 1 after the sun gain of 1.5; it is capped here.
        RenderSystem.setShaderColor(colour.x, colour.y, colour.z, Math.min(1.0F, alpha));

        // whole texels around the glow, so the grid stays centred on the body
        float h = (float) Math.ceil(reach / texel);
        float half = h * texel;
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
        bb.method_22918(st.celestial, -half, y, -half).method_22913(-h, -h);
        bb.method_22918(st.celestial, half, y, -half).method_22913(h, -h);
        bb.method_22918(st.celestial, half, y, half).method_22913(h, h);
        bb.method_22918(st.celestial, -half, y, half).method_22913(-h, h);
        class_286.method_43433(bb.method_60800());
    }
}
