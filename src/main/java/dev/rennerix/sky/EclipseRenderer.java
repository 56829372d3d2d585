package dev.rennerix.sky;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;

/**
 * Eclipse drawing. Solar: a dark disk at the moon's position plus the corona, and a shader wrap
 * around the sun draw. Lunar: a shader wrap around the moon draw that tints it with the earth's shadow.
 */
public final class EclipseRenderer {
    private static final float CORONA_EXTENT = 7.0f;

    private EclipseRenderer() {}

    public static void render(SkyState st) {
        Eclipses.State e = st.eclipse;
        // Gates off only when no eclipse visual can show. A diamond ring can appear without
        // totality, so the corona path still runs.
        if (!e.solar() || e.totality <= 0f && e.diamondStrength <= 0f) return;
        float core = Eclipses.SUN_CORE; // the dome star core extent
        class_5944 body = SkyShaders.body;
        if (e.totality > 0.002f && body != null) {
            RenderSystem.defaultBlendFunc();
            // The moon's dark disk, drawn with the body shader (kind 5).
            body.method_35785("Kind").method_1251(5f);
            // Pixel count of the disk in the pixel style, matching the dome star cores (0.46875 each).
            float hw = e.rho() * core;
            // Worked example: rho = 1 gives hw = 7.5, so round(15 / 0.46875) = 32 pixels, with a
            // minimum of 4. A value of 0 disables pixelation.
            float pixels = PixelGlow.active(st) ? Math.max(4f, Math.round(2f * hw / PixelGlow.ECLIPSE_PIXEL)) : 0f;
            body.method_35785("Params").method_1254(pixels, 0f, 0f, 0f);
            body.method_35785("Extent").method_1251(1f);
            RenderSystem.setShader(() -> body);
            RenderSystem.setShaderColor(1f, 1f, 1f, e.totality * 0.96f);
            // Moon offset and radius are in core-extent units.
            float cx = e.offU * core;
            float cz = e.offV * core;
            float h = e.rho() * core;
            class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382,
                    class_290.field_1585);
            // Drawn at height 100 in the celestial frame, the same plane as the sun quad, so it
            // overlays the sun.
            bb.method_22918(st.celestial, cx - h, 100f, cz - h).method_22913(-1, -1);
            bb.method_22918(st.celestial, cx + h, 100f, cz - h).method_22913(1, -1);
            bb.method_22918(st.celestial, cx + h, 100f, cz + h).method_22913(1, 1);
            bb.method_22918(st.celestial, cx - h, 100f, cz + h).method_22913(-1, 1);
            class_286.method_43433(bb.method_60800());
            // Switches to additive-style blending for the corona and the sun draw that follows.
            // The default blend was set above only for the opaque-ish disk.
            RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                    GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        }
        // Corona quad around the sun.
        class_5944 corona = SkyShaders.corona;
        if (corona == null) return;
        // Half extent of the corona quad in core-extent units.
        float ext = core * CORONA_EXTENT;
        corona.method_35785("Moon").method_1249(e.offU, e.offV, e.rho());
        corona.method_35785("Diamond").method_1249(e.diamondU, e.diamondV, e.diamondStrength * 1.3f);
        corona.method_35785("Totality").method_1251(e.totality);
        // Milliseconds are wrapped to keep the float time small enough for precision; the
        // animation jumps once every 1000 seconds.
        corona.method_35785("Time").method_1251((float) ((System.currentTimeMillis() % 1000000L) / 1000.0));
        corona.method_35785("Extent").method_1251(CORONA_EXTENT);
        corona.method_35785("Pixel").method_1251(PixelGlow.active(st) ? 1f / 16f : 0f);
        corona.method_35785("Shades").method_1251(PixelGlow.SHADES);
        corona.method_35785("Dither").method_1251(PixelGlow.dither());
        RenderSystem.setShader(() -> corona);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        class_287 fx = class_289.method_1348().method_60827(class_293.class_5596.field_27382,
                class_290.field_1585);
        fx.method_22918(st.celestial, -ext, 100f, -ext).method_22913(-1, -1);
        fx.method_22918(st.celestial, ext, 100f, -ext).method_22913(1, -1);
        fx.method_22918(st.celestial, ext, 100f, ext).method_22913(1, 1);
        fx.method_22918(st.celestial, -ext, 100f, ext).method_22913(-1, 1);
        class_286.method_43433(fx.method_60800());
    }

    /** Solar eclipse: wraps the sun draw with the eclipse sun shader. */
    public static void wrapSun(class_9801 mesh, Operation<Void> original) {
        SkyState st = SkyRenderer.current();
        class_5944 sun = SkyShaders.eclipseSun;
        if (st == null || sun == null || !st.eclipse.solar()) { original.call(mesh); return; }
        Eclipses.State e = st.eclipse;
        // The sun quad half-size expressed in texture units, 8 texels at 1/64 each. The 0.5 below
        // centres it in UV space.
        float sunHalf = 8.0f * 0.015625f;
        float half = e.rho() * sunHalf;
        sun.method_35785("MoonRect").method_1254(0.5f + e.offU * sunHalf, 0.5f + e.offV * sunHalf, half, half);
        sun.method_35785("Light").method_1251(e.light);
        RenderSystem.setShader(() -> sun);
        original.call(mesh);
        // Resets to the stock position-texture shader so later draws do not inherit the eclipse
        // shader.
        RenderSystem.setShader(class_757::method_34542);
    }

    /** Lunar eclipse: wraps the moon draw with the eclipse moon shader. */
    public static void wrapMoon(class_9801 mesh, Operation<Void> original) {
        SkyState st = SkyRenderer.current();
        class_5944 moon = SkyShaders.eclipseMoon;
        // Outside any lunar shadow, including the penumbra, the original draw runs unchanged.
        if (st == null || moon == null || !st.eclipse.lunar() || st.eclipse.penumbral <= 0f) {
            original.call(mesh);
            return;
        }
        Eclipses.State e = st.eclipse;
        // UVs of the current phase cell in the 4x2 moon texture.
        int phase = st.level.method_30273();
        int column = phase % 4;
        // The moon phase index picks one of the 4 columns and 2 rows. For example, phase 5 maps to
        // column 1, row 1, at UV (0.25, 0.5).
        int row = (phase / 4) % 2;
        moon.method_35785("CellUV").method_1254(column / 4f, row / 2f, 0.25f, 0.5f);
        // Shadow centre at (offU, offV) and the shadow radii.
        moon.method_35785("Shadow").method_1254(e.offU, e.offV, Eclipses.UMBRA, Eclipses.PENUMBRA);
        moon.method_35785("UmbraColor").method_1249(0.34f, 0.115f, 0.045f);
        moon.method_35785("Depth").method_1251(1f);
        RenderSystem.setShader(() -> moon);
        original.call(mesh);
        RenderSystem.setShader(class_757::method_34542);
    }

    /** The corona shader, or null when it is not loaded. */
    static @Nullable class_5944 coronaShader() { return SkyShaders.corona; }
}
