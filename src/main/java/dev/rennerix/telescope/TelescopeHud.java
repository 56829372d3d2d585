/*
 * Draws the eyepiece overlay each frame: a dark field outside a circle whose radius is 47% of the
 * smaller screen side, a thin crosshair with an open centre, and, when the config allows, zoom and
 * target text read from TelescopeView. render draws the vignette first, then the reticle and text,
 * and the sun flash last so that the flash covers everything. renderFlash reads only the flash
 * counter, so TelescopeView can also call it alone and let the flash keep fading after the view
 * has closed.
 */
package dev.rennerix.telescope;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/** Telescope eyepiece HUD: optical vignette, reticle, zoom and readouts. */
public final class TelescopeHud {
    private TelescopeHud() {}

    /**
     * ARGB colour: the 0x66 alpha leaves the crosshair about 40% opaque.
     */
    private static final int RETICLE = 0x66FFE8D6;
    private static final int TEXT = 0xFFE8E0D0;
    private static final int DIM = 0xFFA09888;

    public static void render(class_332 graphics, float partialTick) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        int w = graphics.method_51421();
        int h = graphics.method_51443();
        int cx = w / 2;
        int cy = h / 2;
        // For a scaled screen of 480x270 this gives 270 * 0.47 = 126.9, so the circle always fits
        // inside the shorter side.
        float radius = Math.min(w, h) * 0.47f;

        // Flushes the GUI drawing batched so far before the vignette is sent straight to the
        // tessellator, so the vignette is drawn over it and not under it.
        graphics.method_51452();
        vignette(graphics, cx, cy, radius, w, h);

        // Reticle: sight lines with a center gap.
        int gap = 9;
        // Arms grow with the circle but never fall below 20 pixels; with radius 126.9 each arm is
        // (int) 35.5 = 35 pixels long.
        int len = Math.max(20, (int) (radius * 0.28f));
        // Each arm is a one-pixel-thick rectangle. The left and top arms end at cx - gap, and the
        // right and bottom arms start at cx + gap + 1, so the gap is the same on both sides of the
        // one-pixel centre dot drawn last.
        graphics.method_25294(cx - gap - len, cy, cx - gap, cy + 1, RETICLE);
        graphics.method_25294(cx + gap + 1, cy, cx + gap + 1 + len, cy + 1, RETICLE);
        graphics.method_25294(cx, cy - gap - len, cx + 1, cy - gap, RETICLE);
        graphics.method_25294(cx, cy + gap + 1, cx + 1, cy + gap + 1 + len, RETICLE);
        graphics.method_25294(cx, cy, cx + 1, cy + 1, RETICLE);

        if (RenneRixConfig.telescopeHud()) {
            String zoom = String.format("x%.1f", TelescopeView.zoom(partialTick));
            // Baseline for the zoom text, 12 pixels above the bottom of the circle; the other
            // lower lines are placed relative to it.
            int bottom = (int) (cy + radius) - 12;
            graphics.method_25300(font, zoom, cx, bottom, TEXT);
            String target = TelescopeView.targetLine();
            if (!target.isEmpty()) graphics.method_25300(font, target, cx, bottom - 24, TEXT);
            String place = TelescopeView.placeLine();
            if (!place.isEmpty()) graphics.method_25300(font, place, cx, bottom - 13, DIM);
            String event = TelescopeView.eventLine();
            // The event line sits just inside the top of the circle.
            if (!event.isEmpty()) graphics.method_25300(font, event, cx, (int) (cy - radius) + 8, DIM);
            String hint = TelescopeView.constellations() ? "constellations on  (K)" : "scroll: zoom   K: constellations";
            // The key hint is drawn left-aligned in the bottom-left screen corner, without a
            // shadow, outside the optical circle.
            graphics.method_51433(font, hint, 6, h - 12, DIM, false);
        }

        // Drawn last so that the white flash covers the vignette, reticle and text.
        renderFlash(graphics, partialTick);
    }

    /** Bright flash that fades out after looking at the sun. */
    public static void renderFlash(class_332 graphics, float partialTick) {
        int ticks = TelescopeView.flashTicks();
        if (ticks <= 0) return;
        // Subtracting partialTick makes the fade smooth between ticks; at 30 ticks fade is 1, and
        // at 15 ticks it is 0.5.
        float fade = class_3532.method_15363((ticks - partialTick) / 30f, 0f, 1f);
        // Squaring makes the fade drop quickly at first: fade 0.5 gives alpha 63, not 127.
        int alpha = (int) (fade * fade * 255f);
        // The alpha goes into the top byte of a warm-white RGB value and covers the whole screen.
        graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(), (alpha << 24) | 0xFFFFF4);
    }

    /** Darkens everything outside the optical circle, with a thin soft edge band. */
    private static void vignette(class_332 graphics, int cx, int cy, float r, int w, int h) {
        // With r = 126.9 the band is about 5.7 pixels wide.
        float soft = r * 1.045f;                // outer end of the soft edge band
        // The full screen diagonal, which is twice the distance from the centre to any corner, so
        // the outer ring always reaches past the screen edges.
        float far = (float) Math.hypot(w, h);
        // 72 segments of 5 degrees each.
        int segments = 72;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);
        Matrix4f matrix = graphics.method_51448().method_23760().method_23761();
        // Each group of four vertices forms one quad, and every segment adds two of them.
        class_287 builder = class_289.method_1348().method_60827(
                class_293.class_5596.field_27382, class_290.field_1576);
        for (int i = 0; i < segments; i++) {
            float a0 = (float) (i * Math.PI * 2 / segments);
            float a1 = (float) ((i + 1) * Math.PI * 2 / segments);
            float c0 = class_3532.method_15362(a0);
            float s0 = class_3532.method_15374(a0);
            float c1 = class_3532.method_15362(a1);
            float s1 = class_3532.method_15374(a1);
            // A near-black tint; the vertex alpha alone controls how dark each band is.
            float rr = 0.010f, gg = 0.010f, bb = 0.015f;
            // The first quad runs from alpha 0 at the lens edge to alpha 1 at the soft radius, so
            // with blending on it fades from clear to dark.
            builder.method_22918(matrix, cx + r * c0, cy + r * s0, 0f).method_22915(rr, gg, bb, 0f);   // lens edge
            builder.method_22918(matrix, cx + r * c1, cy + r * s1, 0f).method_22915(rr, gg, bb, 0f);
            builder.method_22918(matrix, cx + soft * c1, cy + soft * s1, 0f).method_22915(rr, gg, bb, 1f);
            builder.method_22918(matrix, cx + soft * c0, cy + soft * s0, 0f).method_22915(rr, gg, bb, 1f);
            // The second quad is fully opaque from the soft radius out to the far radius.
            builder.method_22918(matrix, cx + soft * c0, cy + soft * s0, 0f).method_22915(rr, gg, bb, 1f);
            builder.method_22918(matrix, cx + soft * c1, cy + soft * s1, 0f).method_22915(rr, gg, bb, 1f);
            builder.method_22918(matrix, cx + far * c1, cy + far * s1, 0f).method_22915(rr, gg, bb, 1f);
            builder.method_22918(matrix, cx + far * c0, cy + far * s0, 0f).method_22915(rr, gg, bb, 1f);
        }
        // Draws all segments in one call, then turns blending off again so later drawing is not
        // affected.
        class_286.method_43433(builder.method_60800());
        RenderSystem.disableBlend();
    }
}
