/*
 * Draws constellation stick figures and name labels for constellations and named stars on the sky
 * dome, taking everything from the star catalogue returned by SkyAssets. renderLines walks each
 * figure's coordinate pairs, splits every segment into arcs of at most 4 degrees, and puts all of
 * them into one mesh placed by st.sidereal, fading each vertex by its height after st.siderealRot.
 * renderLabels places billboarded text at each constellation centre and named star, fading by
 * world height. Both return early when the catalogue is missing or the alpha is too small to show.
 * lineAlpha turns the configured line mode into the alpha given to renderLines.
 */
package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Vector3f;

/**
 * Constellation line figures and constellation/star name labels. Line segments are subdivided
 * along great circles and drawn in the sidereal frame, fading toward the horizon.
 */
public final class Constellations {
    private Constellations() {}

    /**
     * Unit directions are scaled by this to put line vertices on the dome; labels use the slightly
     * smaller LABEL_RADIUS of 96.
     */
    private static final float LINE_RADIUS = 99.0f;
    private static final float LABEL_RADIUS = 96.0f;
    /**
     * Longest arc per sub-segment: a 10 degree segment gives ceil(10 / 4) = 3 steps of about 3.33
     * degrees each.
     */
    private static final double SUBDIVIDE_DEGREES = 4.0;
    /**
     * RGB only; each vertex gets its own alpha from the horizon fade.
     */
    private static final Vector3f LINE_COLOR = new Vector3f(0.62f, 0.74f, 1.0f);

    /** Draws the constellation line figures in the sidereal frame. */
    public static void renderLines(SkyState st, float alpha, float width) {
        StarCatalogue cat = SkyAssets.catalogue();
        // Alpha below 1/255 would round to zero in an 8-bit channel, so the whole pass is skipped.
        if (cat == null || alpha < 1f / 255f) return;
        class_4587 ps = new class_4587();
        // Vertices stay in catalogue (sidereal) coordinates and st.sidereal is applied once here;
        // extinction uses siderealRot separately to find each vertex's world height.
        ps.method_34425(st.sidereal);
        var pose = ps.method_23760();
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27377,
                class_290.field_29337);
        // Scratch vectors are allocated once and reused for every segment and vertex.
        Vector3f a = new Vector3f();
        Vector3f b = new Vector3f();
        Vector3f p0 = new Vector3f();
        Vector3f p1 = new Vector3f();
        Vector3f world = new Vector3f();
        Vector3f n = new Vector3f();

        for (StarCatalogue.Constellation c : cat.constellations) {
            for (float[] line : c.lines()) {
                // Each line is a flat array of coordinate pairs, and each pair of neighbouring
                // points forms one segment. A length-6 array gives i = 0 and 2, so two segments;
                // the i + 3 bound also drops a trailing odd value or a lone point.
                for (int i = 0; i + 3 < line.length; i += 2) {
                    SkyMath.direction(line[i], line[i + 1], 1f, a);
                    SkyMath.direction(line[i + 2], line[i + 3], 1f, b);
                    // Segment subdivision keeps the polyline on the great circle instead
                    // of cutting straight across the dome.
                    int steps = Math.max(1, (int) Math.ceil(angleDegrees(a, b) / SUBDIVIDE_DEGREES));
                    // At t = 0 the slerp returns a, so the first sub-segment starts exactly at the
                    // segment's start point.
                    slerp(a, b, 0f, p0);
                    for (int s = 1; s <= steps; s++) {
                        slerp(a, b, (float) s / steps, p1);
                        // Both vertices of a sub-segment share this chord direction.
                        n.set(p1).sub(p0).normalize();
                        // Per-vertex horizon fade, so a segment crossing the horizon fades smoothly.
                        float a0 = alpha * extinction(st, p0, world);
                        float a1 = alpha * extinction(st, p1, world);
                        bb.method_22918(pose.method_23761(), p0.x * LINE_RADIUS, p0.y * LINE_RADIUS, p0.z * LINE_RADIUS)
                                .method_22915(LINE_COLOR.x, LINE_COLOR.y, LINE_COLOR.z, a0).method_60831(pose, n.x, n.y, n.z);
                        bb.method_22918(pose.method_23761(), p1.x * LINE_RADIUS, p1.y * LINE_RADIUS, p1.z * LINE_RADIUS)
                                .method_22915(LINE_COLOR.x, LINE_COLOR.y, LINE_COLOR.z, a1).method_60831(pose, n.x, n.y, n.z);
                        // The end point is carried forward, so neighbouring sub-segments share
                        // vertices exactly and leave no gaps.
                        p0.set(p1);
                    }
                }
            }
        }
        class_9801 mesh = bb.method_60794();
        // A null mesh means nothing was built, and the draw is skipped.
        if (mesh == null) return;
        RenderSystem.setShader(class_757::method_34535);
        // White shader colour leaves the per-vertex alpha as the only fade.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.lineWidth(width);
        class_286.method_43433(mesh);
        // Line width goes back to 1 so later line draws don't inherit the figure width.
        RenderSystem.lineWidth(1f);
    }

    /**
     * Constellation names use scale 0.24 at the catalogue centre; star names are smaller (0.15),
     * shifted 8 text units and drawn at 85% alpha. The 2/255 threshold is stricter than the one
     * for lines.
     */
    public static void renderLabels(SkyState st, float alpha) {
        StarCatalogue cat = SkyAssets.catalogue();
        if (cat == null || alpha < 2f / 255f) return;
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        Vector3f world = new Vector3f();

        for (StarCatalogue.Constellation c : cat.constellations) {
            st.worldDirection(c.ra(), c.dec(), world);
            // Height fade with edges -0.02 and 0.18 on world y; a zero fade skips the label before
            // any text work.
            float ext = SkyMath.smoothstep(-0.02f, 0.18f, world.y);
            if (ext <= 0f) continue;
            label(st, font, buffers, c.name(), world, 0.24f, 0f, argb(alpha * ext, 0.80f, 0.87f, 1f));
        }

        for (StarCatalogue.NamedStar s : cat.names) {
            // s.index() selects the star in the catalogue's parallel ra and dec arrays.
            st.worldDirection(cat.ra[s.index()], cat.dec[s.index()], world);
            float ext = SkyMath.smoothstep(-0.02f, 0.18f, world.y);
            if (ext <= 0f) continue;
            label(st, font, buffers, s.name(), world, 0.15f, 8f, argb(alpha * ext * 0.85f, 1f, 0.96f, 0.82f));
        }
        // Called once after both loops, so every label goes through the same buffer source.
        buffers.method_22993();
    }

    private static void label(SkyState st, class_327 font, class_4597 buffers, String text,
            Vector3f world, float scale, float yOffset, int color) {
        // Each label gets a fresh transform: the frustum frame, then the label point at
        // LABEL_RADIUS along the world direction, then the camera rotation, then the scale.
        class_4587 ps = new class_4587();
        ps.method_34425(st.frustum);
        ps.method_46416(world.x * LABEL_RADIUS, world.y * LABEL_RADIUS, world.z * LABEL_RADIUS);
        // Face the camera.
        ps.method_22907(class_310.method_1551().field_1773.method_19418().method_23767());
        // Divide by the current zoom so labels keep a steady on-screen size; the negative y flips
        // the text upright.
        float s = scale / Math.max(1f, st.zoom);
        ps.method_22905(s, -s, s);
        // Half the text width is subtracted to centre the text on the point; -4.5 plus yOffset
        // sets its vertical placement.
        font.method_27521(text, -font.method_1727(text) / 2f, -4.5f + yOffset, color, false,
                ps.method_23760().method_23761(), buffers, class_327.class_6415.field_33994, 0, 15728880);
    }

    /** Horizon fade on the rotated world height. */
    private static float extinction(SkyState st, Vector3f dirSidereal, Vector3f tmp) {
        // tmp gets a copy before rotating in place, so the caller's p0 or p1 keeps its sidereal
        // value for the vertex position. The edges -0.03 to 0.20 differ slightly from the label
        // fade.
        st.siderealRot.transform(tmp.set(dirSidereal));
        return SkyMath.smoothstep(-0.03f, 0.20f, tmp.y);
    }

    private static double angleDegrees(Vector3f a, Vector3f b) {
        // The dot product is clamped because rounding can push it past ±1 for unit vectors, and
        // acos would then return NaN. For example, 1.0000001 becomes 1, giving 0 degrees.
        return Math.toDegrees(Math.acos(class_3532.method_15363(a.dot(b), -1f, 1f)));
    }

    /**
     * Spherical interpolation with weights sin((1-t)ω)/sin ω and sin(tω)/sin ω. For ω = 90 degrees
     * and t = 0.5, both weights are 0.707, giving the unit-length midpoint. Angles under 1e-4
     * radians return a, avoiding a divide by sin ω near zero.
     */
    private static void slerp(Vector3f a, Vector3f b, float t, Vector3f out) {
        float dot = class_3532.method_15363(a.dot(b), -1f, 1f);
        float omega = (float) Math.acos(dot);
        if (omega < 1e-4f) { out.set(a); return; }
        float so = class_3532.method_15374(omega);
        float wa = class_3532.method_15374((1f - t) * omega) / so;
        float wb = class_3532.method_15374(t * omega) / so;
        out.set(a.x * wa + b.x * wb, a.y * wa + b.y * wb, a.z * wa + b.z * wb);
    }

    private static int argb(float a, float r, float g, float b) {
        // Packs 0xAARRGGBB; only alpha is clamped, so r, g and b must already be in 0..1. For
        // example, a = 0.5 gives 127, or 0x7F, in the top byte.
        return ((int) (class_3532.method_15363(a, 0f, 1f) * 255f) << 24)
                | ((int) (r * 255f) << 16) | ((int) (g * 255f) << 8) | (int) (b * 255f);
    }

    /**
     * OFF gives 0, which falls under renderLines' 1/255 threshold, so nothing is drawn.
     */
    public static float lineAlpha(RenneRixConfig.LineMode mode) {
        return switch (mode) {
            case OFF -> 0f;
            case FAINT -> 0.040f;
            case ON -> 0.18f;
        };
    }

    public static void close() {}
}
