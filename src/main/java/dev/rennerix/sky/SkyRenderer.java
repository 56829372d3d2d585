package dev.rennerix.sky;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.compat.IrisCompat;
import dev.rennerix.compat.PackState;
import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.telescope.TelescopeView;

import javax.annotation.Nullable;

import net.minecraft.class_4184;
import net.minecraft.class_5294;
import net.minecraft.class_638;
import net.minecraft.class_757;
import net.minecraft.class_758;

import org.joml.Matrix4f;

/**
 * Entry point for the sky layers: decides whether RenneRix draws the sky for a
 * level, holds the {@link SkyState} of the frame being rendered, and calls the
 * sub-renderers in order.
 */
public final class SkyRenderer {
    private SkyRenderer() {}

    /**
     * Star-map mode is a single static flag shared by every level; it is not reset by
     * onLevelUnload.
     */
    private static boolean starMap;
    @Nullable private static SkyState current;

    public static void toggleStarMap() {
        starMap = !starMap;
    }

    /** Star-map mode: constellation figures and names are always shown. */
    public static boolean starMap() {
        return starMap;
    }

    /** The state of the last celestial pass, or null when none was drawn. */
    @Nullable
    public static SkyState current() {
        return current;
    }

    /** A shader pack is in use and reads RenneRix's sky. */
    public static boolean packMode() {
        return IrisCompat.isShaderPackInUse() && PackState.packReads();
    }

    /** Whether RenneRix draws the sky in this level. */
    public static boolean active(class_638 level) {
        if (!RenneRixConfig.enabled()) return false;
        // A shader pack that is running but does not read RenneRix's sky makes RenneRix stand
        // down entirely, but only when the config asks for it.
        if (RenneRixConfig.standDownUnderShaders()
                && IrisCompat.isShaderPackInUse() && !PackState.packReads()) return false;
        if (!level.method_8597().comp_642()) return false;                       // the Nether
        if (level.method_28103().method_29992()
                != class_5294.class_5401.field_25640) return false;             // The End
        return !RenneRixConfig.isDimensionDenied(level.method_27983().method_29177());
    }

    /** True when RenneRix draws its own stars in place of vanilla's. */
    public static boolean replacesVanillaStars(class_638 level) {
        // Vanilla stars are hidden only when replacements will be drawn: in pack mode the pack
        // draws them, otherwise the star shader must exist.
        return RenneRixConfig.starsEnabled() && active(level) && SkyAssets.catalogue() != null
                && (packMode() || SkyShaders.stars != null);
    }

    /**
     * True when vanilla's sunrise/sunset fan should be skipped because
     * {@link #renderDome} draws the day sky instead.
     */
    public static boolean hidesVanillaSunrise(class_638 level) {
        return RenneRixConfig.daySky() && !RenneRixConfig.vanillaSunrise() && active(level) && !packMode();
    }

    /**
     * Opens the frame: advances PackState and updates it, counting the pack as
     * drawing only while it drew recently.
     */
    public static void beginFrame(class_638 level, float partialTick) {
        PackState.nextFrame();
        // The frame is advanced before the update, so drewRecently() looks back from the new
        // frame; a pack that stopped calling renderPackLayers stops counting as drawing.
        PackState.update(level, partialTick, packMode() && active(level) && PackState.drewRecently());
    }

    /**
     * Draws the day dome, unless the dome is off, RenneRix is inactive for this
     * level, or a shader pack reads the sky.
     */
    public static void renderDome(class_638 level, Matrix4f frustumMatrix, Matrix4f projectionMatrix,
            float partialTick, class_4184 camera, Runnable skyFogSetup) {
        // Only renderCelestials sets current, so clearing it here means a frame that skips the
        // celestial pass reports no state rather than last frame's.
        current = null;
        if (!RenneRixConfig.daySky() || !active(level)) return;
        if (packMode()) return;
        SkyState st = SkyState.of(level, partialTick, frustumMatrix, projectionMatrix, camera);
        SkyDome.render(st, skyFogSetup);
    }

    /** The night layers: galaxy, deep sky, constellations, stars, planets,
     *  falling stars, sun glow, moon glow and eclipses. */
    public static void renderCelestials(class_638 level, Matrix4f frustumMatrix,
            Matrix4f projectionMatrix, float partialTick, class_4184 camera, Runnable skyFogSetup) {
        if (!active(level) || packMode()) {
            current = null;
            return;
        }
        SkyAssets.ensureLoading();
        SkyState st = SkyState.of(level, partialTick, frustumMatrix, projectionMatrix, camera);
        current = st;

        // The celestial layers are drawn without fog; the sky fog comes back through skyFogSetup
        // at the end.
        class_758.method_23792();
        RenderSystem.disableCull();
        boolean figures = starMap || (st.telescope && TelescopeView.constellations());
        // Below this the night layers are invisible and skipped, but falling stars, glows and
        // eclipses are still drawn.
        if (st.starVis > 0.002f) {
            if (RenneRixConfig.galaxyEnabled()) Galaxy.render(st);
            // the telescope reveals more of the deep sky as it zooms in
            float reveal = st.telescope ? SkyMath.smoothstep(1.5f, 8.0f, st.zoom) : 0.0f;
            DeepSky.render(st, reveal);
            if (RenneRixConfig.starsEnabled() && SkyAssets.catalogue() != null) {
                // Without figures, lines fade in as the limiting magnitude rises from 2.6 to 4.4,
                // so a bright sky hides them.
                float lineFade = figures ? 1f : SkyMath.smoothstep(2.6f, 4.4f, st.conditions.magLimit);
                float lineAlpha = (figures ? 0.55f : Constellations.lineAlpha(RenneRixConfig.lines()))
                    * RenneRixConfig.lineBrightness() * Math.min(1f, st.starVis) * lineFade;
                if (lineAlpha > 0f) Constellations.renderLines(st, lineAlpha, figures ? 2f : 1.5f);
                StarField.render(st);
                // PlanetDiscs reuses the positions StarField computed this frame, so it must run
                // after StarField.render; they are null when planets are off.
                if (st.telescope && StarField.lastPositions() != null)
                    PlanetDiscs.render(st, StarField.lastPositions());
                if (figures || RenneRixConfig.names()) {
                    // Labels need ordinary alpha blending, not the additive blending the star
                    // layers use.
                    RenderSystem.defaultBlendFunc();
                    Constellations.renderLabels(st, (figures ? 0.95f : 0.55f) * Math.min(1f, st.starVis));
                    // restore additive blending for the layers that follow
                    RenderSystem.enableBlend();
                    RenderSystem.depthMask(false);
                    // Colour is added as source times alpha, while the alpha channel takes the
                    // source alpha unchanged.
                    RenderSystem.blendFuncSeparate(
                        GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                        GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
                }
            }
        }
        FallingStars.render(st);
        SunGlow.render(st);
        PixelGlow.moon(st);
        EclipseRenderer.render(st);

        // hand vanilla back a fog-matched state for the next layer
        RenderSystem.enableCull();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
            GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        RenderSystem.setShader(class_757::method_34542);
        // The next vanilla layer fades with rain; rain 0.4 gives alpha 0.6.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f - st.rain);
        RenderSystem.depthMask(false);
        // Fog is restored last, after the no-fog setup above.
        skyFogSetup.run();
    }

    /** The sky layers drawn while a shader pack reads RenneRix's sky
     *  ({@link #packMode()}). */
    public static void renderPackLayers(class_638 level, Matrix4f frustumMatrix,
            Matrix4f projectionMatrix, float partialTick, class_4184 camera, Runnable skyFogSetup) {
        // Pack mode is checked first; this pass and the dome and celestial passes never both draw
        // in one frame.
        if (!packMode() || !active(level)) return;
        SkyAssets.ensureLoading();
        SkyState st = SkyState.of(level, partialTick, frustumMatrix, projectionMatrix, camera);
        // Saved before PackSky binds its own textures, and rebound below.
        int texture0 = RenderSystem.getShaderTexture(0);
        class_758.method_23792();

        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
            GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        PackSky.render(st);
        // Marks the pack as drawn, which keeps drewRecently() true for the next beginFrame.
        PackState.drew();
        PackState.setLook(st, PackSky.mosaicCells());

        // hand vanilla back its state, including the texture it had bound
        RenderSystem.enableCull();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
            GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, texture0);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f - st.rain);

        skyFogSetup.run();
    }

    /** Drop RenneRix's own native artifacts and the forced eclipse. */
    public static void onLevelUnload() {
        current = null;
        // The buffers are rebuilt lazily on the next draw, since each renderer finds its handles
        // null.
        StarField.close();
        Constellations.close();
        Galaxy.close();
        SunGlow.close();
        FallingStars.close();
        PackSky.close();
        Eclipses.clearForce();
    }
}
