/*
 * Draws the pack-style night sky each frame from a SkyState, in a fixed order: a soft spot texture
 * is generated on first use, then the textured galaxy sphere, the catalogue and synthetic faint
 * stars, the planets, and finally FallingStars. The galaxy and star geometry sit in static buffers
 * that are reused across frames and rebuilt only when the galaxy alpha, the star settings key or
 * the catalogue instance changes. Planet geometry is rebuilt every frame because the positions
 * depend on state.days. Crisp styles emit point stars whose four vertices share one centre and
 * carry shader parameters packed into their UVs, while other styles emit real quads textured with
 * the spot. All state is static, and close releases every buffer.
 */
package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Vector3f;

/**
 * Draws the pack-style sky: the galaxy sphere, the catalogue and synthetic faint stars, and the
 * planets.
 */
public final class PackSky {
    private PackSky() {
    }

    /**
     * Id under which ensureSpot registers the generated texture, bound as texture 0 for stars and
     * planets.
     */
    public static final class_2960 SPOT = class_2960.method_60655("rennerix", "dynamic/spot");
    private static final int SPOT_SIZE = 32;

    // Size of one pack pixel in star units, and the crisp spot scale applied on top of it.
    static final float PIXEL_UNITS = 0.1131F;
    static final float CRISP_SPOT = 2.5F;
    /**
     * 64 longitude by 32 latitude cells give 2048 quads, or 8192 vertices, for the galaxy sphere.
     */
    private static final int LON_SEGMENTS = 64;
    private static final int LAT_SEGMENTS = 32;
    private static final float GALAXY_RADIUS = 99.5F;
    /**
     * Added to every galaxy V coordinate, so V spans 4 to 5 rather than 0 to 1.
     */
    static final float GALAXY_V = 4.0F;
    /**
     * Set after the spot texture is registered so the texture is only built once.
     */
    private static boolean spotReady;
    /** The galaxy mosaic cells drawn this frame (0 when the mosaic is not used). */
    private static int mosaicCells;

    /** How many galaxy mosaic cells the last frame drew (0 when the mosaic was not used). */
    public static int mosaicCells() {
        return mosaicCells;
    }

    // Settings the star buffer was built with; a change rebuilds it.
    private static long starsKey = -1L;
    @Nullable
    private static class_291 stars;
    /**
     * Compared by reference, so a new catalogue instance forces a rebuild even when its contents
     * are equal.
     */
    @Nullable
    private static StarCatalogue starsFor;
    @Nullable
    private static class_291 galaxy;
    /**
     * The alpha baked into the galaxy vertex colours; -1 forces the first build.
     */
    private static int galaxyAlpha = -1;
    @Nullable
    private static class_291 planets;
    // Mutable scratch for the per-planet quads (allocated once, not per frame).
    private static final Vector3f TMP_DIR = new Vector3f();
    private static final Vector3f TMP_RGB = new Vector3f();
    private static final Vector3f TMP_E1 = new Vector3f();
    private static final Vector3f TMP_E2 = new Vector3f();

    public static void render(SkyState state) {
        // Nothing is drawn, not even falling stars, when the shader accessor yields null.
        class_5944 shader = class_757.method_34543();
        if (shader == null) {
            return;
        }
        ensureSpot();
        // Clears any tint left by earlier sky drawing, because the shader colour multiplies every
        // vertex colour below.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Reset each frame so any early return reports no mosaic.
        mosaicCells = 0;
        if (RenneRixConfig.galaxyEnabled()) {
            renderGalaxy(state, shader);
        }
        StarCatalogue catalogue = SkyAssets.catalogue();
        // Planets are drawn only when stars are enabled and the catalogue has loaded.
        if (RenneRixConfig.starsEnabled() && catalogue != null) {
            renderStars(state, catalogue, shader);
            if (RenneRixConfig.planets()) {
                renderPlanets(state, shader);
            }
        }
        FallingStars.render(state);
    }

    private static void ensureSpot() {
        if (spotReady) {
            return;
        }
        class_1011 image = new class_1011(SPOT_SIZE, SPOT_SIZE, false);
        for (int y = 0; y < SPOT_SIZE; y++) {
            for (int x = 0; x < SPOT_SIZE; x++) {
                // Pixel centres mapped to -1..1, so for x = 15 the value is (15.5 / 32) * 2 - 1 =
                // -0.03125.
                float cx = ((x + 0.5f) / SPOT_SIZE) * 2f - 1f;
                float cy = ((y + 0.5f) / SPOT_SIZE) * 2f - 1f;
                float r2 = cx * cx + cy * cy;
                // A Gaussian core with a faint wider halo, faded to zero at the edge.
                float v = (float) Math.exp(-r2 * 9.0) + 0.22f * (float) Math.exp(-r2 * 2.6);
                // Divides by the summed peak so the centre reaches about 1, which gives an alpha
                // near 251 for the middle pixels.
                v /= 1.22f;
                // Pixels at radius 1 or more, such as the corners, get zero alpha; an edge-centre
                // pixel at r ≈ 0.969 keeps only about 6.5%.
                v *= 1f - SkyMath.smoothstep(0.8f, 1f, (float) Math.sqrt(r2));
                int alpha = class_3532.method_15340(Math.round(v * 255f), 0, 255);
                // The colour is always white, and only the top alpha byte varies.
                image.method_4305(x, y, alpha << 24 | 0x00FFFFFF);
            }
        }
        class_1043 texture = new class_1043(image);
        // Linear filtering, no mipmaps.
        texture.method_4527(true, false);
        class_310.method_1551().method_1531().method_4616(SPOT, texture);
        spotReady = true;
    }

    private static void renderGalaxy(SkyState state, class_5944 shader) {
        if (!SkyAssets.galaxyReady()) {
            return;
        }
        // Trailer style dims the galaxy to 0.6, or 0.4 on a blue night; every other style uses
        // 0.75.
        float gain = state.trailer() ? (state.blueNight() ? 0.4f : 0.6f) : 0.75f;
        float vis = RenneRixConfig.galaxyBrightness() * state.conditions.galaxyVis
                * state.conditions.starDim * state.conditions.moonWash * (1f - state.eclipse.totality) * gain;
        // For brightness 1, galaxyVis 0.8, starDim 0.9, no moon wash and no eclipse, the default
        // gain gives 0.54, so alpha is 138. Full totality gives 0 and returns early.
        int alpha = Math.round(class_3532.method_15363(vis, 0f, 1f) * 255f);
        if (alpha <= 0) {
            return;
        }
        // Alpha lives in the vertex colours, so any change of alpha means the sphere must be
        // rebuilt. The buffer object itself is created once and refilled.
        if (galaxy == null || galaxyAlpha != alpha) {
            if (galaxy == null) {
                galaxy = new class_291(class_291.class_8555.field_44794);
            }
            galaxy.method_1353();
            galaxy.method_1352(buildSphere(alpha));
            class_291.method_1354();
            galaxyAlpha = alpha;
        }
        // The trailer look uses the galaxy mosaic texture once it is ready; otherwise the
        // pack's own galaxy texture.
        boolean mosaic = state.trailer() && GalaxyMosaic.ready();
        RenderSystem.setShaderTexture(0, mosaic ? GalaxyMosaic.TEXTURE : SkyAssets.GALAXY_TEXTURE);
        // Recorded for mosaicCells(); it is 0 whenever the pack texture is used.
        mosaicCells = mosaic ? GalaxyMosaic.cells() : 0;
        galaxy.method_1353();
        galaxy.method_34427(state.sidereal, state.projection, shader);
        class_291.method_1354();
    }

    /**
     * Rows run from declination +90 down to -90 and columns from RA 0 to 360. Each cell adds four
     * vertices in order, and the first row spans 90 to 84.375 degrees.
     */
    private static class_9801 buildSphere(int alpha) {
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        Vector3f v = new Vector3f();
        for (int j = 0; j < LAT_SEGMENTS; j++) {
            double dec0 = 90 - 180.0 * j / LAT_SEGMENTS;
            double dec1 = 90 - 180.0 * (j + 1) / LAT_SEGMENTS;
            float v0 = (float) j / LAT_SEGMENTS;
            float v1 = (float) (j + 1) / LAT_SEGMENTS;
            for (int i = 0; i < LON_SEGMENTS; i++) {
                double ra0 = 360.0 * i / LON_SEGMENTS;
                double ra1 = 360.0 * (i + 1) / LON_SEGMENTS;
                float u0 = (float) i / LON_SEGMENTS;
                float u1 = (float) (i + 1) / LON_SEGMENTS;
                sphereVertex(bb, ra0, dec0, u0, v0, alpha, v);
                sphereVertex(bb, ra1, dec0, u1, v0, alpha, v);
                sphereVertex(bb, ra1, dec1, u1, v1, alpha, v);
                sphereVertex(bb, ra0, dec1, u0, v1, alpha, v);
            }
        }
        return bb.method_60800();
    }

    private static void sphereVertex(class_287 bb, double ra, double dec, float u, float v, int alpha, Vector3f tmp) {
        SkyMath.direction(ra, dec, GALAXY_RADIUS, tmp);
        bb.method_22912(tmp.x, tmp.y, tmp.z).method_22913(u, v + GALAXY_V).method_1336(255, 255, 255, alpha);
    }

    private static void renderStars(SkyState state, StarCatalogue catalogue, class_5944 shader) {
        // May rebuild the buffer, or leave it null, before the null check below.
        ensureStars(catalogue, state.style);
        if (stars == null) {
            return;
        }
        RenderSystem.setShaderTexture(0, SPOT);
        stars.method_1353();
        stars.method_34427(state.sidereal, state.projection, shader);
        class_291.method_1354();
    }

    private static void ensureStars(StarCatalogue catalogue, RenneRixConfig.SkyStyle style) {
        // The crisp look scales the faint field further by the trailer star count.
        int faint = RenneRixConfig.faintStarsPercent()
                * (style.crisp() ? RenneRixConfig.trailerStarCountPercent() : 100);
        // Every setting that changes the geometry is part of the key.
        long key = (long) RenneRixConfig.starShape().ordinal() << 56 ^ (long) style.ordinal() << 48 ^ (long) faint << 24
                ^ (long) RenneRixConfig.starSizePercent() << 12 ^ RenneRixConfig.starBrightnessPercent();
        if (stars != null && starsFor == catalogue && starsKey == key) {
            return;
        }
        // Frees the old buffer and clears the key before the new one is built, so a failed build
        // leaves no stale state.
        closeStars();
        stars = new class_291(class_291.class_8555.field_44793);
        stars.method_1353();
        stars.method_1352(buildStars(catalogue, faint, style));
        class_291.method_1354();
        starsFor = catalogue;
        starsKey = key;
    }

    private static class_9801 buildStars(StarCatalogue cat, int faintPercent, RenneRixConfig.SkyStyle style) {
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        float sizeScale = RenneRixConfig.starSize();
        float brightness = RenneRixConfig.starBrightness();
        float limit = magLimit(style);
        Vector3f dir = new Vector3f();
        Vector3f rgb = new Vector3f();
        // A fixed seed so the faint field lands in the same place on every rebuild.
        Random rnd = new Random(StarField.FAINT_SEED);

        // Catalogue stars come first, then the synthetic faint field from the same generator, so
        // catalogue changes alter the faint field's sequence only through count.
        for (int i = 0; i < cat.count; i++) {
            float mag = cat.mag[i];
            SkyMath.direction(cat.ra[i], cat.dec[i], 1f, dir);
            SkyMath.bvToRgb(cat.bv[i], rgb);
            // Two draws per star keep the random sequence unchanged.
            rnd.nextFloat();
            rnd.nextFloat();
            star(bb, dir, rgb, mag, StarField.alphaFor(mag, style), style, sizeScale, brightness, limit);
        }
        // Multiplied in long so FAINT_BASE times the percent product cannot overflow int; 5000
        // yields half of FAINT_BASE.
        int wanted = (int) ((long) StarField.FAINT_BASE * faintPercent / 10000L);
        int made = 0;
        // Rejection sampling keeps exactly wanted stars, though the number of draws varies. Since
        // keep is never below 0.22, the loop ends with probability one.
        while (made < wanted) {
            // A uniform z in [-1, 1) with a uniform azimuth spreads points evenly over the sphere.
            double z = rnd.nextDouble() * 2 - 1;
            double az = rnd.nextDouble() * 360;
            double dec = Math.toDegrees(Math.asin(z));
            double[] gal = SkyMath.equatorialToGalactic(az, dec);
            // Denser toward the galactic plane.
            double keep = 0.22 + 0.78 * Math.exp(-(gal[1] * gal[1]) / (13 * 13.0));
            if (rnd.nextDouble() > keep) {
                continue;
            }
            // Triangular-ish brightness: lots of faint, few brighter.
            float mag = 6.0f + 1.9f * (float) Math.sqrt(rnd.nextDouble());
            SkyMath.direction(az, dec, 1f, dir);
            // Colour index drawn from 0.3 to 1.4 before conversion to RGB.
            SkyMath.bvToRgb(0.3 + 1.1 * rnd.nextDouble(), rgb);
            rnd.nextFloat();
            rnd.nextFloat();
            // Synthetic stars are drawn at 90% of a catalogue star's alpha for the same magnitude.
            star(bb, dir, rgb, mag, StarField.alphaFor(mag, style) * 0.9f, style, sizeScale, brightness, limit);
            made++;
        }
        return bb.method_60800();
    }

    private static void star(class_287 bb, Vector3f dir, Vector3f rgb, float mag, float base,
                             RenneRixConfig.SkyStyle style, float sizeScale, float brightness, float limit) {
        if (style.crisp()) {
            float bright = Math.min(1f, base * brightness);
            // Stars below one 8-bit colour step emit no vertices at all.
            if (bright < 1f / 255f) {
                return;
            }
            // Half size shrinks by 0.9 per magnitude: mag 0 gives 5.5, mag 2 gives 3.7, and mag 6
            // clamps to 0.8.
            float halfPx = class_3532.method_15363(5.5f - 0.9f * mag, 0.8f, 8f) * sizeScale;
            float pinch;
            switch (RenneRixConfig.starShape()) {
                case STAR -> pinch = class_3532.method_16439(SkyMath.smoothstep(-0.5f, 3.0f, mag), 0.5f, 0.78f);
                // Any pinch above 50 is encoded as "square".
                case SQUARE -> pinch = 99f;
                default -> pinch = class_3532.method_16439(SkyMath.smoothstep(-0.5f, 1.2f, mag), 0.62f, 1f);
            }
            // Full glow for magnitudes at or below -0.6, fading to none at 2.6.
            float glow = 1f - SkyMath.smoothstep(-0.6f, 2.6f, mag);
            point(bb, dir, halfPx, pinch, glow, mag, rgb.x * bright, rgb.y * bright, rgb.z * bright);
            return;
        }
        // Fade stars out around the limiting magnitude.
        float bright = Math.min(1f, base * (1f - SkyMath.smoothstep(limit - 0.7f, limit + 0.7f, mag)) * brightness);
        if (bright < 1f / 255f) {
            return;
        }
        quad(bb, dir, halfSize(mag, style) * sizeScale, rgb.x * bright, rgb.y * bright, rgb.z * bright);
    }

    /**
     * A point star: all four corners sit at the centre, and the UVs encode the half size,
     * pinch and magnitude for the shader, with the corner index in the low bit.
     */
    static void point(class_287 bb, Vector3f dir, float halfPx, float pinch, float glow, float mag, float r,
                      float g, float b) {
        float cx = dir.x * SkyMath.RADIUS;
        float cy = dir.y * SkyMath.RADIUS;
        float cz = dir.z * SkyMath.RADIUS;
        // Half size in sixteenths, doubled so the low bit is free for the corner: 3.7 gives
        // round(59.2) = 59, so corners use 118 and 119.
        float h = 2f * Math.round(halfPx * 16f);
        // Magnitude in tenths offset by 3 and clamped to 0..199, so mag 1.5 gives 45.
        float magCode = class_3532.method_15340(Math.round((mag + 3f) * 10f), 0, 199);
        // Pinch percent, or 999 for square, plus 1000 per magnitude code, then doubled. Pinch 0.62
        // at mag 1.5 gives 90124, and the largest value, about 400000, stays exact in float.
        float p = 2f * ((pinch > 50f ? 999f : Math.round(pinch * 100f)) + 1000f * magCode);
        float a = class_3532.method_15363(glow, 0f, 1f);
        bb.method_22912(cx, cy, cz).method_22913(h, p).method_22915(r, g, b, a);
        bb.method_22912(cx, cy, cz).method_22913(h + 1f, p).method_22915(r, g, b, a);
        bb.method_22912(cx, cy, cz).method_22913(h + 1f, p + 1f).method_22915(r, g, b, a);
        bb.method_22912(cx, cy, cz).method_22913(h, p + 1f).method_22915(r, g, b, a);
    }

    /** The limiting magnitude for {@code style}: the baseline, deepened on the crisp look. */
    static float magLimit(RenneRixConfig.SkyStyle style) {
        return SkyConditions.baselineMagLimit()
                + (style.crisp() ? RenneRixConfig.trailerStarDepth() : 0f);
    }

    /** The half size of a star quad for magnitude {@code mag}. */
    static float halfSize(float mag, RenneRixConfig.SkyStyle style) {
        if (!style.crisp()) {
            return StarField.sizeFor(mag, style);
        }
        // Mag 0 gives 5.5 * 0.1131 * 2.5 ≈ 1.56 star units.
        return class_3532.method_15363(5.5f - 0.9f * mag, 0.8f, 8f) * PIXEL_UNITS * CRISP_SPOT;
    }

    static void quad(class_287 bb, Vector3f dir, float half, float r, float g, float b) {
        // Writes the shared TMP_E1 and TMP_E2, so dir must not be either of them.
        Vector3f e1 = TMP_E1;
        Vector3f e2 = TMP_E2;
        // The helper axis is kept away from dir so the cross product below cannot collapse to
        // zero.
        if (Math.abs(dir.y) < 0.9f) {
            e1.set(0f, 1f, 0f);
        } else {
            e1.set(1f, 0f, 0f);
        }
        // e1 and e2 are both perpendicular to dir and of length half, which makes the quad 2 *
        // half wide, centred on the star.
        e1.cross(dir).normalize().mul(half);
        e2.set(dir).cross(e1).normalize().mul(half);
        float cx = dir.x * SkyMath.RADIUS;
        float cy = dir.y * SkyMath.RADIUS;
        float cz = dir.z * SkyMath.RADIUS;
        // Corners run in a loop, with UVs covering the whole spot texture.
        bb.method_22912(cx - e1.x - e2.x, cy - e1.y - e2.y, cz - e1.z - e2.z).method_22913(0f, 0f).method_22915(r, g, b, 1f);
        bb.method_22912(cx + e1.x - e2.x, cy + e1.y - e2.y, cz + e1.z - e2.z).method_22913(1f, 0f).method_22915(r, g, b, 1f);
        bb.method_22912(cx + e1.x + e2.x, cy + e1.y + e2.y, cz + e1.z + e2.z).method_22913(1f, 1f).method_22915(r, g, b, 1f);
        bb.method_22912(cx - e1.x + e2.x, cy - e1.y + e2.y, cz - e1.z + e2.z).method_22913(0f, 1f).method_22915(r, g, b, 1f);
    }

    private static void renderPlanets(SkyState state, class_5944 shader) {
        float sizeScale = RenneRixConfig.starSize();
        float brightness = RenneRixConfig.starBrightness();
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        for (Planets.Position p : Planets.compute(state.days)) {
            SkyMath.direction(p.raDeg(), p.decDeg(), 1f, TMP_DIR);
            float mag = p.magnitude();
            float bright = Math.min(1f, StarField.alphaFor(mag, state.style) * brightness);
            TMP_RGB.set(p.planet().r(), p.planet().g(), p.planet().b()).mul(bright);
            if (state.style.crisp()) {
                // Planets are always square (pinch 99), use a half size clamped to 1.8..7, and
                // have glow capped at 0.8.
                point(bb, TMP_DIR, class_3532.method_15363(5.2f - 0.6f * mag, 1.8f, 7f) * sizeScale, 99f,
                        (1f - SkyMath.smoothstep(-2f, 1.5f, mag)) * 0.8f, mag, TMP_RGB.x, TMP_RGB.y, TMP_RGB.z);
            } else {
                // Drawn 5% larger than a star of the same magnitude.
                quad(bb, TMP_DIR, halfSize(mag, state.style) * 1.05f * sizeScale, TMP_RGB.x, TMP_RGB.y, TMP_RGB.z);
            }
        }
        // method_60794 (build) yields null when no vertex was added, so there is nothing to upload or draw.
        class_9801 mesh = bb.method_60794();
        if (mesh == null) {
            return;
        }
        if (planets == null) {
            // Created lazily and refilled every frame.
            planets = new class_291(class_291.class_8555.field_44794);
        }
        RenderSystem.setShaderTexture(0, SPOT);
        planets.method_1353();
        planets.method_1352(mesh);
        planets.method_34427(state.sidereal, state.projection, shader);
        class_291.method_1354();
    }

    private static void closeStars() {
        if (stars != null) {
            stars.close();
            stars = null;
        }
        starsFor = null;
        // With the key and catalogue cleared, the next ensureStars always rebuilds.
        starsKey = -1;
    }

    /** Releases the draw buffers. */
    public static void close() {
        // galaxyAlpha is reset too, so the next galaxy draw rebuilds the sphere.
        closeStars();
        if (galaxy != null) {
            galaxy.close();
            galaxy = null;
        }
        galaxyAlpha = -1;
        if (planets != null) {
            planets.close();
            planets = null;
        }
    }
}
