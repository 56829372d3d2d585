package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The sun's glow: a layered corona disc plus a soft outer haze, both centered on the sun's
 * position.
 */
public final class SunGlow {

    private SunGlow() {}

    // Disc tessellation: rings from the core out to the rim, segments around each ring.
    private static final int RINGS = 10;
    private static final int SEGMENTS = 40;

    // Warm orange low in the sky, near-white higher up.
    private static final Vector3f CORONA_LOW = new Vector3f(1.00f, 0.45f, 0.15f);
    private static final Vector3f CORONA_HIGH = new Vector3f(1.00f, 0.94f, 0.82f);
    private static final Vector3f HAZE_LOW = new Vector3f(1.00f, 0.58f, 0.30f);
    private static final Vector3f HAZE_HIGH = new Vector3f(1.00f, 0.97f, 0.90f);

    // Base peak opacities.
    private static final float CORONA_ALPHA = 0.22f;
    private static final float HAZE_ALPHA = 0.06f;

    private static @Nullable class_291 corona;
    private static @Nullable class_291 haze;
    private static @Nullable RenneRixConfig.SkyStyle builtStyle;

    public static void render(SkyState st) {
        // a glow strength of 0 hides the glow
        float strength = RenneRixConfig.sunGlow();
        if (strength <= 0f) {
            return;
        }
        // dimmed by eclipse occlusion
        float eclipse = (float) Math.pow(st.eclipse.light, 0.75);
        // Fades in as the sun climbs from -0.10 to 0.05 altitude and goes to zero in full rain.
        float vis = SkyMath.smoothstep(-0.10f, 0.05f, st.sunAlt) * (1f - st.rain) * strength * eclipse;
        // Below one 8-bit color step the glow would not show, so both draws are skipped.
        if (vis < 1f / 255f) {
            return;
        }
        float high = SkyMath.smoothstep(0.0f, 0.35f, st.sunAlt);
        // Ranges from 0.6 to 1.5 as haze goes from 0 to 1.
        float hazeDay = 0.6f + 0.9f * st.conditions.haze; // hazier conditions strengthen the outer haze

        if (PixelGlow.active(st)) {
            // the same two layers, drawn through PixelGlow
            PixelGlow.sun(st, 0, 13f, 52f, new Vector3f(CORONA_LOW).lerp(CORONA_HIGH, high),
                    CORONA_ALPHA * vis * (0.85f + 0.3f * st.conditions.haze));
            PixelGlow.sun(st, 1, 0f, 125f, new Vector3f(HAZE_LOW).lerp(HAZE_HIGH, high),
                    HAZE_ALPHA * vis * hazeDay);
            return;
        }
        ensureBuilt(st.style);

        // position-color shader; the layer color and opacity come from the shader color
        RenderSystem.setShader(class_757::method_34540);
        Vector3f c = new Vector3f(CORONA_LOW).lerp(CORONA_HIGH, high);
        // Clamped because the haze factor can push the product past 1.
        RenderSystem.setShaderColor(c.x, c.y, c.z, Math.min(1f, CORONA_ALPHA * vis * (0.85f + 0.3f * st.conditions.haze)));
        corona.method_1353();
        corona.method_34427(st.celestial, st.projection, class_757.method_34540());
        Vector3f h = new Vector3f(HAZE_LOW).lerp(HAZE_HIGH, high);
        RenderSystem.setShaderColor(h.x, h.y, h.z, Math.min(1f, HAZE_ALPHA * vis * hazeDay));
        haze.method_1353();
        haze.method_34427(st.celestial, st.projection, class_757.method_34540());
        class_291.method_1354();
    }

    private static void ensureBuilt(RenneRixConfig.SkyStyle style) {
        // Both buffers are built together, so checking corona alone is enough.
        if (corona != null && builtStyle == style) {
            return;
        }
        close();
        boolean square = style.crisp();
        // corona: sharp core with a falloff; haze: wide soft disc. Crisp styles use squircles.
        corona = new class_291(class_291.class_8555.field_44793);
        corona.method_1353();
        corona.method_1352(buildDisc(13f, 52f, /*hazeProfile=*/false, square));
        haze = new class_291(class_291.class_8555.field_44793);
        haze.method_1353();
        haze.method_1352(buildDisc(0f, 125f, /*hazeProfile=*/true, square));
        class_291.method_1354();
        builtStyle = style;
    }

    /** Builds one disc as concentric alpha-ramped rings from {@code rCore} out to {@code rOuter} units at distance 100. */
    private static class_9801 buildDisc(float rCore, float rOuter, boolean hazeProfile, boolean square) {
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        for (int ring = 0; ring < RINGS; ring++) {
            // Ring 0 is a filled disc out to the core radius, floored at 1 so a zero core still
            // has area. The other rings split the core-to-rim span into RINGS-1 equal steps.
            float ra = ring == 0 ? 0f : class_3532.method_16439((ring - 1) / (float) (RINGS - 1), Math.max(rCore, 1f), rOuter);
            float rb = ring == 0 ? Math.max(rCore, 1f) : class_3532.method_16439(ring / (float) (RINGS - 1), Math.max(rCore, 1f), rOuter);
            float aa = alphaAt(ra, rCore, rOuter, hazeProfile);
            float ab = alphaAt(rb, rCore, rOuter, hazeProfile);
            for (int seg = 0; seg < SEGMENTS; seg++) {
                float t0 = (float) (seg * Math.PI * 2.0 / SEGMENTS);
                float t1 = (float) ((seg + 1) * Math.PI * 2.0 / SEGMENTS);
                // a super-ellipse directional scale turns every ring into a squircle (1.0 at the
                // axes, ~1.19 on the diagonals) for crisp styles; round keeps a scale of 1
                float s0 = square ? squircle(t0) : 1f;
                float s1 = square ? squircle(t1) : 1f;
                vertex(bb, ra * s0 * class_3532.method_15362(t0), ra * s0 * class_3532.method_15374(t0), aa);
                vertex(bb, rb * s0 * class_3532.method_15362(t0), rb * s0 * class_3532.method_15374(t0), ab);
                vertex(bb, rb * s1 * class_3532.method_15362(t1), rb * s1 * class_3532.method_15374(t1), ab);
                vertex(bb, ra * s1 * class_3532.method_15362(t1), ra * s1 * class_3532.method_15374(t1), aa);
            }
        }
        return bb.method_60800();
    }

    /** Super-ellipse radius scale: {@code (|cos|^p + |sin|^p)^(-1/p)} with p = 4. */
    private static float squircle(float theta) {
        float c = class_3532.method_15362(theta);
        float s = class_3532.method_15374(theta);
        // At 45 degrees, cos⁴+sin⁴ = 0.5, so the scale is 0.5^-0.25 ≈ 1.19.
        return (float) (1.0 / Math.pow(c * c * c * c + s * s * s * s, 0.25));
    }

    private static float alphaAt(float r, float rCore, float rOuter, boolean hazeProfile) {
        // Inside the core this clamps to 0, so the inner rings get full falloff alpha.
        float u = class_3532.method_15363((r - rCore) / (rOuter - rCore), 0f, 1f);
        if (hazeProfile) {
            // Gaussian falloff from the center, fading to zero at the rim
            return (float) Math.exp(-u * u * 4.5) * (1f - u);
        }
        // Gaussian core sized by rCore, tapered to zero at the rim
        float core = (float) Math.exp(-(r * r) / (2f * rCore * rCore));
        return core * (float) Math.pow(1f - u, 1.3);
    }

    private static void vertex(class_287 bb, float x, float z, float a) {
        // The disc lies in the y = 100 plane, straight up in celestial space, where the celestial
        // matrix places the sun.
        bb.method_22912(x, 100f, z).method_22915(1f, 1f, 1f, a);
    }

    public static void close() {
        if (corona != null) {
            corona.close();
            corona = null;
        }
        if (haze != null) {
            haze.close();
            haze = null;
        }
        builtStyle = null;
    }
}
