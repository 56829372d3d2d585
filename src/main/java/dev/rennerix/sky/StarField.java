package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_9801;

import org.joml.Vector3f;

/**
 * The star dome: the catalogue stars plus faint random background stars,
 * uploaded once into a static buffer and drawn with the star shader. Planets and
 * their moons are rebuilt every frame into a dynamic buffer.
 */
public final class StarField {
    private StarField() {}

    /** Number of faint background stars at 100 % density. */
    static final int FAINT_BASE = 7000;
    /**
     * Fixed seed: every rebuild yields the same faint stars and twinkle phases. The catalogue
     * stars draw from the same generator first, so a different catalogue size moves every faint
     * star.
     */
    static final long FAINT_SEED = 0x5EEDL;
    /** Star kinds passed to the shader. */
    static final int KIND_STAR = 0, KIND_PLANET = 1, KIND_MARKER = 2;

    // origin of the twinkle clock, so the shader time stays small
    private static final long T0 = System.currentTimeMillis();

    @Nullable private static class_291 stars;
    /**
     * -1 means nothing is built yet.
     */
    private static int builtFaint = -1;
    @Nullable private static StarCatalogue builtFor;
    @Nullable private static RenneRixConfig.SkyStyle builtStyle;
    // planets are rebuilt every frame into this reused buffer
    @Nullable private static class_291 planets;
    @Nullable private static Planets.Position[] lastPositions;

    public static void render(SkyState st) {
        StarCatalogue catalogue = SkyAssets.catalogue();
        class_5944 shader = SkyShaders.stars;
        if (catalogue == null || shader == null) return;
        ensureBuilt(catalogue, st.style);
        if (stars == null) return;

        setUniforms(shader, st, st.upInSidereal);
        RenderSystem.setShaderColor(1f, 1f, 1f, st.starVis);
        stars.method_1353();
        // The sidereal matrix turns the whole dome with the sky; the vertices themselves never
        // move.
        stars.method_34427(st.sidereal, st.projection, shader);
        class_291.method_1354();

        // Cleared first so a frame with planets off reports null to PlanetDiscs.
        lastPositions = null;
        if (RenneRixConfig.planets()) {
            lastPositions = Planets.compute(st.days);
            renderPlanets(st, shader, lastPositions);
        }
    }

    /** This frame's planet positions, or null when planets were not drawn. */
    @Nullable public static Planets.Position[] lastPositions() { return lastPositions; }

    /** Sets the star shader's uniforms. */
    static void setUniforms(class_5944 shader, SkyState st, Vector3f upInSidereal) {
        shader.method_35785("UpDir").method_1249(upInSidereal.x, upInSidereal.y, upInSidereal.z);
        shader.method_35785("Time").method_1251((float) ((System.currentTimeMillis() - T0) / 1000.0));
        shader.method_35785("Twinkle").method_1251(
            Math.min(1f, RenneRixConfig.twinkle() * st.conditions.twinkleBoost));
        shader.method_35785("SizeScale").method_1251(RenneRixConfig.starSize());
        shader.method_35785("Brightness").method_1251(RenneRixConfig.starBrightness());
        shader.method_35785("MagLimit").method_1251(st.magLimit
            + (st.trailer() ? RenneRixConfig.trailerStarDepth() : 0f));
        shader.method_35785("Stylized").method_1251(st.trailer() ? 1f : 0f);
        shader.method_35785("FaintPx").method_35649(RenneRixConfig.faintStarPixels());
        shader.method_35785("StarShape").method_35649(RenneRixConfig.starShape().ordinal());
        shader.method_35785("Zoom").method_1251(st.zoom);
    }

    /**
     * Draws the planets, and under the telescope their moons, with the star
     * shader into a dynamic buffer rebuilt every frame.
     */
    private static void renderPlanets(SkyState st, class_5944 shader, Planets.Position[] positions) {
        class_287 bb = class_289.method_1348().method_60827(
            class_293.class_5596.field_27382, SkyShaders.STAR_FORMAT);
        Vector3f dir = new Vector3f();
        // scratch vectors for the moon offsets
        Vector3f east = new Vector3f(), north = new Vector3f(), moonDir = new Vector3f();
        float[] off = new float[2];
        for (Planets.Position p : positions) {
            SkyMath.direction(p.raDeg(), p.decDeg(), SkyMath.RADIUS, dir);
            float mag = p.magnitude();
            // the dot fades out where the planet's disc is drawn instead
            float faint = 1f - PlanetDiscs.discAlpha(st, p);
            // A planet whose disc is almost fully drawn emits no dot at all.
            if (faint > 0.01f)
                emit(bb, dir, p.planet().r(), p.planet().g(), p.planet().b(),
                    alphaFor(mag, st.style) * faint, sizeFor(mag, st.style) * 1.05f, 0f, 0f, mag, KIND_PLANET);
            if (st.telescope) {
                int idx = Planets.index(p.planet());
                DeepSky.tangentBasis(p.raDeg(), p.decDeg(), moonDir, east, north);
                for (PlanetDiscs.Moon m : PlanetDiscs.MOONS) {
                    if (m.planet() != idx) continue;
                    PlanetDiscs.moonOffset(m, p, st.days, off);
                    // Moon offsets are in degrees. Adding the east/north tangent vectors scaled by
                    // the offset in radians tilts the direction by that small angle, e.g. 0.5° is
                    // 0.0087. The result is renormalised onto the radius-100 dome.
                    float ex = (float) Math.toRadians(off[0]), ny = (float) Math.toRadians(off[1]);
                    moonDir.set(dir).normalize().add(east.x * ex + north.x * ny,
                        east.y * ex + north.y * ny, east.z * ex + north.z * ny).normalize(SkyMath.RADIUS);
                    emit(bb, moonDir, 1f, 0.97f, 0.9f, alphaFor(m.mag(), st.style),
                        sizeFor(m.mag(), st.style), 0f, 0f, m.mag(), KIND_PLANET);
                }
            }
        }
        class_9801 mesh = bb.method_60794();
        // method_60794 gives null when nothing was emitted, e.g. every dot faded under its disc and
        // there is no telescope; nothing is drawn then.
        if (mesh == null) return;
        // Created once and reused every frame; close() frees it.
        if (planets == null) planets = new class_291(class_291.class_8555.field_44794);
        planets.method_1353();
        planets.method_1352(mesh);
        planets.method_34427(st.sidereal, st.projection, shader);
        class_291.method_1354();
    }

    /** Rebuild the buffer when the faint-star density, the catalogue or the
     *  style changed. */
    private static void ensureBuilt(StarCatalogue catalogue, RenneRixConfig.SkyStyle style) {
        // the crisp style scales the faint density by the trailer star count
        int faint = RenneRixConfig.faintStarsPercent()
            * (style.crisp() ? RenneRixConfig.trailerStarCountPercent() : 100);
        // faint is the product of two percentages, so 10,000 is full density. Together with the
        // catalogue identity and the style it forms the cache key.
        if (stars != null && builtFaint == faint
                && builtFor == catalogue && builtStyle == style) return;
        // close() also frees the planet buffer and clears the keys, so the assignments below must
        // follow it.
        close();
        stars = new class_291(class_291.class_8555.field_44793);
        stars.method_1353();
        stars.method_1352(build(catalogue, faint, style));
        class_291.method_1354();
        builtFaint = faint;
        builtFor = catalogue;
        builtStyle = style;
    }

    private static class_9801 build(StarCatalogue cat, int faintPercent, RenneRixConfig.SkyStyle style) {
        class_287 bb = class_289.method_1348().method_60827(
            class_293.class_5596.field_27382, SkyShaders.STAR_FORMAT);
        Vector3f dir = new Vector3f();
        Vector3f rgb = new Vector3f();

        Random rnd = new Random(FAINT_SEED);
        for (int i = 0; i < cat.count; i++) {
            float mag = cat.mag[i];
            SkyMath.direction(cat.ra[i], cat.dec[i], SkyMath.RADIUS, dir);
            SkyMath.bvToRgb(cat.bv[i], rgb);
            emit(bb, dir, rgb.x, rgb.y, rgb.z, alphaFor(mag, style), sizeFor(mag, style),
                rnd.nextFloat() * 6.2831f, 3f + rnd.nextFloat() * 6f, mag, KIND_STAR);
        }

        // Faint background stars: uniform over the sphere, then thinned away
        // from the galactic plane by rejection sampling.
        int wanted = (int) ((long) FAINT_BASE * faintPercent / 10_000L);
        // For example, 80 % faint with crisp style at 50 % trailer count gives faint 4000 and 7000
        // × 4000 / 10,000 = 2800 stars. The long arithmetic avoids int overflow.
        int made = 0;
        // Rejected samples do not count. Since keep never falls below 0.22, the loop ends.
        while (made < wanted) {
            // A uniform z with asin gives an even density over the sphere, not bunched at the
            // poles.
            double z = rnd.nextDouble() * 2 - 1;
            double ra = rnd.nextDouble() * 360.0;
            double dec = Math.toDegrees(Math.asin(z));
            double[] gal = SkyMath.equatorialToGalactic(ra, dec);
            // gal[1] is the galactic latitude in degrees. It is kept always on the plane, about
            // 0.51 at 13° (169 = 13²), and about 0.22 far away.
            double keep = 0.22 + 0.78 * Math.exp(-(gal[1] * gal[1]) / 169.0);
            if (rnd.nextDouble() > keep) continue;

            // Magnitudes span 6.0 to 7.9, and the square root weights them toward the faint end.
            float mag = 6.0f + 1.9f * (float) Math.sqrt(rnd.nextDouble());
            SkyMath.direction(ra, dec, SkyMath.RADIUS, dir);
            SkyMath.bvToRgb(0.3 + 1.1 * rnd.nextDouble(), rgb);
            emit(bb, dir, rgb.x, rgb.y, rgb.z, alphaFor(mag, style) * 0.9f, sizeFor(mag, style),
                rnd.nextFloat() * 6.2831f, 3f + rnd.nextFloat() * 6f, mag, KIND_STAR);
            made++;
        }

        return bb.method_60800();
    }

    /**
     * One star as a quad of four vertices at {@code dir}, told apart by their
     * corner UVs. Size, phase, speed, magnitude and kind are packed as integers
     * into the second and third UV sets.
     */
    static void emit(class_287 bb, Vector3f dir, float r, float g, float b,
            float alpha, float size, float phase, float speed, float mag, int kind) {
        // Integers in thousandths: size 1.25 is stored as 1250.
        int sz = Math.round(size * 1000f);
        // Phase is at most 6283, below 8000, so the shader can read kind as ph / 8000 and phase as
        // ph % 8000; a planet with phase 0 packs to 8000.
        int ph = Math.round(phase * 1000f) + kind * 8000; // kind rides in the phase quantum
        int sp = Math.round(speed * 1000f);
        // Magnitude is clamped to -3..13 and shifted to 0..16, giving 0..32000, below 32767;
        // magnitude 1.5 packs to 9000.
        int mg = Math.round((class_3532.method_15363(mag, -3f, 13f) + 3f) * 2000f);

        // The corners go round the quad in order; the shader expands each vertex outward by its
        // corner UV.
        corner(bb, dir, r, g, b, alpha, -1f, -1f, sz, ph, sp, mg);
        corner(bb, dir, r, g, b, alpha,  1f, -1f, sz, ph, sp, mg);
        corner(bb, dir, r, g, b, alpha,  1f,  1f, sz, ph, sp, mg);
        corner(bb, dir, r, g, b, alpha, -1f,  1f, sz, ph, sp, mg);
    }

    private static void corner(class_287 bb, Vector3f dir, float r, float g, float b, float alpha,
                               float cx, float cy, int sz, int ph, int sp, int mg) {
        bb.method_22912(dir.x, dir.y, dir.z)
            .method_22915(r, g, b, alpha)
            .method_22913(cx, cy)
            .method_60796(sz, ph)
            .method_22921(sp, mg);
    }

    static float sizeFor(float mag, RenneRixConfig.SkyStyle style) {
        if (style.crisp()) return 1f;
        // Magnitude 0 gives 1.25 and magnitude 6.5 gives 0.34, with a floor of 0.30.
        return class_3532.method_15363(1.25f - 0.14f * mag, 0.30f, 1.8f);
    }

    static float alphaFor(float mag) {
        // Magnitude 0 clamps to 1, magnitude 6 gives 0.40, and magnitude 8.5 or fainter stays at
        // 0.12.
        return class_3532.method_15363(1.06f - 0.11f * mag, 0.12f, 1f);
    }

    /** A crisp pinpoint has a fixed size, so its brightness carries the whole
     *  magnitude falloff. */
    static float alphaFor(float mag, RenneRixConfig.SkyStyle style) {
        // Magnitude 6 gives 0.45, with a floor of 0.22 so faint pinpoints stay visible.
        if (style.crisp()) return class_3532.method_15363(1.05f - 0.10f * mag, 0.22f, 1f);
        return alphaFor(mag);
    }

    public static void close() {
        if (stars != null) { stars.close(); stars = null; }
        if (planets != null) { planets.close(); planets = null; }
        // Clearing the keys forces the next ensureBuilt to rebuild.
        builtFaint = -1;
        builtFor = null;
        builtStyle = null;
    }
}
