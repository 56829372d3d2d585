/*
 * Keeps a fixed table of well-known deep-sky bodies, draws each as a single shader-shaded quad on
 * the dome, and finds the body nearest a direction for hover lookups. render first forms a
 * pass-wide visibility from sky clarity, star visibility and the configured brightness. For each
 * body it then mixes in the body's naked-eye strength, the reveal amount and a horizon fade from
 * its world height. It sizes the quad from the body's angular radius, builds its east/north axes
 * with tangentBasis, sets the Kind, Params and Extent uniforms and the shader colour, and only
 * then draws the quad through st.sidereal. Uniforms are set again before each draw, so no body
 * inherits another's values. nearest uses the same world directions as render, measuring to each
 * body's edge instead of its centre.
 */
package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import java.util.List;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Stylised drawings of well-known deep-sky objects. Each is a quad on the dome in the sidereal
 * frame, shaded procedurally by the body shader.
 *
 * <p>Kind codes match the body shader: 10 emission nebula, 11 globular, 12 open cluster, 13 planetary
 * ring, 14 spiral galaxy, 15 bipolar nebula, 16 lenticular galaxy, 17 reflection nebula.
 */
public final class DeepSky {
    private DeepSky() {}

    /**
     * Positions and radius are in degrees. naked sets how much of the body shows without reveal.
     * seed, ellipticity and paDeg go to the shader's Params uniform, and kind goes to its Kind
     * uniform.
     */
    public record Body(String name, String designation, double raDeg, double decDeg,
            double radiusDeg, int kind, float naked, float ellipticity, float paDeg, float seed) {}

    /**
     * Dome radius used both for quad centres and for turning angular size into a half-width.
     */
    private static final float RADIUS = 99.2f;

    /**
     * The kind constants are declared at the end of the class, but they are compile-time
     * constants, so this initializer can use them. The list cannot be changed, and its order sets
     * the draw order and which body nearest keeps on a tie.
     */
    public static final List<Body> ALL = List.of(
            // Bright and extended diffuse nebulae
            new Body("Orion Nebula", "M42", 83.82, -5.39, 0.55, DeepSky.EMISSION, 0.55f, 0.20f, 20f, 1),
            new Body("Lagoon Nebula", "M8", 270.92, -24.38, 0.45, DeepSky.EMISSION, 0.35f, 0.35f, 90f, 2),
            new Body("Trifid Nebula", "M20", 270.60, -23.03, 0.18, DeepSky.EMISSION, 0.08f, 0f, 0f, 3),
            new Body("Carina Nebula", "NGC 3372", 161.27, -59.87, 0.90, DeepSky.EMISSION, 0.50f, 0.10f, 60f, 4),
            new Body("North America Nebula", "NGC 7000", 313.70, 44.52, 1.10, DeepSky.EMISSION, 0.06f, 0.30f, 10f, 5),
            new Body("Tarantula Nebula", "NGC 2070", 84.68, -69.10, 0.30, DeepSky.EMISSION, 0.18f, 0.10f, 0f, 6),
            new Body("Pleiades", "M45", 56.75, 24.12, 0.90, DeepSky.REFLECTION, 0.30f, 0.15f, 30f, 7),
            // Open clusters
            new Body("Beehive Cluster", "M44", 130.10, 19.67, 0.70, DeepSky.OPEN, 0.32f, 0f, 0f, 8),
            new Body("Ptolemy's Cluster", "M7", 268.45, -34.79, 0.60, DeepSky.OPEN, 0.32f, 0f, 0f, 9),
            new Body("Butterfly Cluster", "M6", 265.10, -32.25, 0.25, DeepSky.OPEN, 0.15f, 0.20f, 45f, 10),
            new Body("Double Cluster", "NGC 869", 34.75, 57.13, 0.25, DeepSky.OPEN, 0.22f, 0f, 0f, 11),
            new Body("Double Cluster", "NGC 884", 35.60, 57.15, 0.25, DeepSky.OPEN, 0.22f, 0f, 0f, 12),
            new Body("Shoe-Buckle Cluster", "M35", 92.27, 24.33, 0.25, DeepSky.OPEN, 0.12f, 0f, 0f, 13),
            // Globular clusters
            new Body("Hercules Cluster", "M13", 250.42, 36.46, 0.20, DeepSky.GLOBULAR, 0.20f, 0f, 0f, 14),
            new Body("Omega Centauri", "NGC 5139", 201.69, -47.48, 0.35, DeepSky.GLOBULAR, 0.40f, 0f, 0f, 15),
            new Body("47 Tucanae", "NGC 104", 6.02, -72.08, 0.30, DeepSky.GLOBULAR, 0.40f, 0f, 0f, 16),
            new Body("Sagittarius Cluster", "M22", 279.10, -23.90, 0.25, DeepSky.GLOBULAR, 0.28f, 0f, 0f, 17),
            new Body("Cat's Eye Cluster", "M4", 245.90, -26.53, 0.25, DeepSky.GLOBULAR, 0.20f, 0f, 0f, 18),
            // Planetary and bipolar nebulae
            new Body("Ring Nebula", "M57", 283.40, 33.03, 0.045, DeepSky.RING, 0.0f, 0.10f, 60f, 19),
            new Body("Helix Nebula", "NGC 7293", 337.41, -20.84, 0.15, DeepSky.RING, 0.0f, 0.15f, 30f, 20),
            new Body("Dumbbell Nebula", "M27", 299.90, 22.72, 0.09, DeepSky.BIPOLAR, 0.0f, 0f, 40f, 21),
            // Spiral galaxies
            new Body("Andromeda Galaxy", "M31", 10.68, 41.27, 1.30, DeepSky.SPIRAL, 0.0f, 0.62f, 35f, 22),
            new Body("Triangulum Galaxy", "M33", 23.46, 30.66, 0.50, DeepSky.SPIRAL, 0.08f, 0.35f, 23f, 23),
            new Body("Whirlpool Galaxy", "M51", 202.47, 47.20, 0.10, DeepSky.SPIRAL, 0.0f, 0.10f, 0f, 24),
            new Body("Bode's Galaxy", "M81", 148.89, 69.07, 0.20, DeepSky.SPIRAL, 0.0f, 0.45f, 157f, 25),
            new Body("Pinwheel Galaxy", "M101", 210.80, 54.35, 0.22, DeepSky.SPIRAL, 0.0f, 0.05f, 0f, 26),
            new Body("Southern Pinwheel", "M83", 204.25, -29.87, 0.11, DeepSky.SPIRAL, 0.0f, 0.10f, 45f, 27),
            // Lenticular and peculiar galaxies
            new Body("Sombrero Galaxy", "M104", 190.00, -11.62, 0.08, DeepSky.LENTICULAR, 0.0f, 0.55f, 90f, 28),
            new Body("Centaurus A", "NGC 5128", 201.37, -43.02, 0.20, DeepSky.LENTICULAR, 0.05f, 0.15f, 35f, 29));

    public static void render(SkyState st, float reveal) {
        class_5944 shader = SkyShaders.body;
        if (shader == null || !RenneRixConfig.deepSky()) return;
        // Magnitude gate: bright bodies show on their own, dim ones need the reveal. The horizon
        // is handled per object below.
        float clear = SkyMath.smoothstep(0.35f, 0.9f, st.conditions.clarity);
        // starVis is capped at 1 and then scaled by the configured brightness; below 0.01 the
        // whole pass ends before the shader is bound.
        float vis = Math.min(1f, st.starVis) * RenneRixConfig.galaxyBrightness();
        if (vis < 0.01f) return;
        RenderSystem.setShader(() -> shader);
        var mat = st.sidereal;
        Vector3f centre = new Vector3f();
        Vector3f east = new Vector3f();
        Vector3f north = new Vector3f();
        Vector3f world = new Vector3f();
        for (Body o : ALL) {
            // Example, Orion Nebula at full clarity: naked = 0.55 × 0.55 = 0.3025. Reveal 0 gives
            // alpha 0.3025 × vis, and reveal 1 gives (0.3025 + 0.6975 × 0.95) × vis ≈ 0.965 × vis.
            // Bodies with naked 0 get alpha 0 until reveal rises, so they are skipped.
            float naked = o.naked() * clear * 0.55f;
            float alpha = (naked + (1f - naked) * reveal * 0.95f) * vis;
            if (alpha < 0.01f) continue;
            // Horizon fade on the object's own height, so it fades as it sets like the stars.
            st.worldDirection(o.raDeg(), o.decDeg(), world);
            alpha *= SkyMath.smoothstep(-0.02f, 0.20f, world.y);
            if (alpha < 0.01f) continue;
            // Angular size, enlarged by the quad extent.
            double halfDeg = o.radiusDeg() * 1.6;
            float half = (float) (RADIUS * Math.tan(Math.toRadians(halfDeg)));
            // centre, east and north are in the sidereal frame; mat (st.sidereal) is applied per
            // vertex inside quad.
            tangentBasis(o.raDeg(), o.decDeg(), centre, east, north);

            shader.method_35785("Kind").method_1251(o.kind());
            // The position angle goes to the shader in radians.
            shader.method_35785("Params").method_1254(o.seed(), o.ellipticity(), (float) Math.toRadians(o.paDeg()), 0f);
            shader.method_35785("Extent").method_1251(1.6f); // the quad is 1.6x the body radius
            // Per-body alpha reaches the shader only through the shader colour, so it must be set
            // before the draw below.
            RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            class_286.method_43433(quad(mat, centre, east, north, half));
        }
    }

    /** The nearest body within {@code maxDeg} of a world direction, for the hover readout. */
    public static @Nullable Body nearest(SkyState st, Vector3f dir, double maxDeg) {
        Body best = null;
        // Starting at maxDeg means only a body whose edge is strictly closer than maxDeg can win;
        // otherwise the result is null.
        double bestAng = maxDeg;
        Vector3f world = new Vector3f();
        for (Body o : ALL) {
            st.worldDirection(o.raDeg(), o.decDeg(), world);
            // Reading the dot product as a cosine assumes dir and the worldDirection result are
            // unit vectors.
            double ang = Math.toDegrees(Math.acos(class_3532.method_15363(world.dot(dir), -1f, 1f)));
            // Distance to the body's edge, 0 inside it: 1.0 degree from M42's centre (radius 0.55)
            // gives 0.45. Because the comparison is strict, the first body in ALL keeps a tie.
            double reach = Math.max(ang - o.radiusDeg(), 0.0);
            if (reach < bestAng) { bestAng = reach; best = o; }
        }
        return best;
    }

    /** The tangent frame of a dome point: centre position plus the east/north quad axes. */
    static void tangentBasis(double raDeg, double decDeg, Vector3f centre, Vector3f east, Vector3f north) {
        double a = Math.toRadians(raDeg);
        double d = Math.toRadians(decDeg);
        double ca = Math.cos(a);
        double sa = Math.sin(a);
        double cd = Math.cos(d);
        double sd = Math.sin(d);
        // Example: RA 0 and Dec 0 give centre (0, 99.2, 0), east (0, 0, -1) and north (-1, 0, 0).
        // For any input, east and north are unit length and perpendicular to each other and to
        // centre.
        centre.set((float) (-sd * RADIUS), (float) (cd * ca * RADIUS), (float) (-cd * sa * RADIUS));
        east.set(0f, (float) -sa, (float) -ca);
        north.set((float) -cd, (float) (-sd * ca), (float) (sd * sa));
    }

    /**
     * Corners c ± e·half ± n·half go in a consistent loop around the quad, each transformed by
     * frame. Each corner carries a ±1 pair matching its sign along east and north, which the
     * shader gets across the quad.
     */
    static class_9801 quad(Matrix4f frame, Vector3f c, Vector3f e, Vector3f n, float half) {
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382,
                class_290.field_1585);
        bb.method_22918(frame, c.x - e.x * half - n.x * half, c.y - e.y * half - n.y * half,
                c.z - e.z * half - n.z * half).method_22913(-1, -1);
        bb.method_22918(frame, c.x + e.x * half - n.x * half, c.y + e.y * half - n.y * half,
                c.z + e.z * half - n.z * half).method_22913(1, -1);
        bb.method_22918(frame, c.x + e.x * half + n.x * half, c.y + e.y * half + n.y * half,
                c.z + e.z * half + n.z * half).method_22913(1, 1);
        bb.method_22918(frame, c.x - e.x * half + n.x * half, c.y - e.y * half + n.y * half,
                c.z - e.z * half + n.z * half).method_22913(-1, 1);
        return bb.method_60800();
    }

    /** Kind codes shared with the body shader. */
    static final int EMISSION = 10;
    /**
     * Values run 10 to 17 without gaps; render sends a body's int kind, widened to float, into the
     * Kind uniform.
     */
    static final int GLOBULAR = 11;
    static final int OPEN = 12;
    static final int RING = 13;
    static final int SPIRAL = 14;
    static final int BIPOLAR = 15;
    static final int LENTICULAR = 16;
    static final int REFLECTION = 17;
}
