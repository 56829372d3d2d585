package dev.rennerix.sky;

import dev.rennerix.RenneRix;
import dev.rennerix.core.RenneRixConfig;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * The Milky Way as a pixel-art cubemap.
 *
 * <p>The painted sky ({@link SkyAssets#painting()}) is resampled onto the six faces of a cube, and
 * each cell of every face is quantised to one of a configurable number of shades: dithered near
 * the halfway point between two shades, cleaned of isolated cells elsewhere. All six faces share
 * one atlas, each with a one-pixel border copied from its edge.</p>
 */
public final class GalaxyMosaic {

    private GalaxyMosaic() {}

    /**
     * Writes the atlas as a PNG under the game directory's screenshots folder; any failure is
     * logged and the bake carries on.
     */
    private static void dump(net.minecraft.class_1011 image) {
        try {
            java.nio.file.Path dir = net.minecraft.class_310.method_1551().field_1697.toPath().resolve("screenshots");
            java.nio.file.Files.createDirectories(dir);
            image.method_4314(dir.resolve("rennerix-mosaic-atlas.png"));
        } catch (Exception e) {
            RenneRix.LOGGER.warn("[Better Sky] Could not write the mosaic atlas", e);
        }
    }

    public static final class_2960 TEXTURE = class_2960.method_60655("rennerix", "galaxy_mosaic");

    /** Every cell is sampled on a 4×4 grid; the averaged coverage of the painting is its brightness. */
    private static final int SUB = 4;

    /**
     * How much of the sky each cell answers for, as a multiple of its own footprint. Overlapping
     * samples soften the edges between cells.
     */
    private static final double FOOTPRINT = 1.5;

    private static final double TONE = 0.7;
    private static final double FLOOR = 2.0 / 40.0;

    /** The parameters the texture in GPU memory was built with, or null before the first upload. */
    @Nullable private static Params uploaded;

    /** The parameters of the bake in progress, or null when none is running. */
    @Nullable private static Params building;

    /** A finished bake, handed from the worker thread to the render thread for upload. */
    @Nullable private static volatile Built finished;

    /** Everything that shapes the atlas, so it can be compared as a whole. */
    private record Params(int cells, int shades, int dither) {}

    /**
     * Pairs the image with the parameters it was baked from, so the upload records exactly what it
     * holds.
     */
    private record Built(Params params, net.minecraft.class_1011 image) {}

    /**
     * Start at 1 rather than 0 so callers that divide by these before the first upload never
     * divide by zero.
     */
    private static int atlasWidth = 1, atlasHeight = 1;
    private static int cells = 1;

    /**
     * Call once per frame from the render thread: uploads a mosaic that has finished baking and
     * starts a new bake when the configured cells, shades or dither differ from what is uploaded.
     *
     * @return whether something to draw exists
     */
    public static boolean ready() {
        // Read the volatile field once: the worker may publish a new bake between the check and
        // the use.
        Built done = finished;
        if (done != null) {
            // Clear building only after taking the result, so no second bake starts while this one
            // is unclaimed.
            finished = null;
            building = null;
            upload(done);
        }

        Params want = new Params(RenneRixConfig.galaxyCells(), RenneRixConfig.galaxyShades(),
                RenneRixConfig.galaxyDitherPercent());
        // At most one bake runs at a time; a config change during a bake is picked up on a later
        // frame, once this bake has landed and differs from the wanted parameters.
        if (!want.equals(uploaded) && building == null) {
            SkyAssets.Painting painting = SkyAssets.painting();
            // With no painting yet, nothing is started and the check repeats next frame.
            if (painting != null) {
                building = want;
                CompletableFuture.runAsync(() -> {
                    long t0 = System.nanoTime();
                    net.minecraft.class_1011 image = build(painting, want);
                    if (DUMP) {
                        dump(image);
                    }
                    finished = new Built(want, image);
                    RenneRix.LOGGER.info("[Better Sky] Pixel-art Milky Way ({} cells a face, {} shades) built in {} ms",
                            want.cells(), want.shades(), (System.nanoTime() - t0) / 1_000_000);
                }, net.minecraft.class_156.method_18349()).exceptionally(err -> {
                    RenneRix.LOGGER.error("[Better Sky] Could not build the pixel-art Milky Way", err);
                    return null;
                });
            }
        }

        // Whatever is on the GPU keeps being drawn until a replacement lands.
        return uploaded != null;
    }

    /**
     * Write the atlas to {@code screenshots/} as it comes out. Only when the {@code rennerix.shots}
     * system property is set to something other than {@code false}.
     */
    private static final boolean DUMP = System.getProperty("rennerix.shots") != null
            && !"false".equals(System.getProperty("rennerix.shots"));

    public static int cells() {
        return cells;
    }

    public static int atlasWidth() {
        return atlasWidth;
    }

    public static int atlasHeight() {
        return atlasHeight;
    }

    private static void upload(Built built) {
        net.minecraft.class_1043 texture = new net.minecraft.class_1043(built.image());
        // Turns blurring on: neighbouring atlas pixels are interpolated, which is why every face
        // carries a copied border.
        texture.method_4527(true, false);
        // Clamp so samples at the atlas edge do not wrap to the opposite side.
        com.mojang.blaze3d.platform.GlStateManager._texParameter(
                org.lwjgl.opengl.GL11.GL_TEXTURE_2D, org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_S,
                org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE);
        com.mojang.blaze3d.platform.GlStateManager._texParameter(
                org.lwjgl.opengl.GL11.GL_TEXTURE_2D, org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_T,
                org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE);
        net.minecraft.class_310.method_1551().method_1531().method_4616(TEXTURE, texture);
        atlasWidth = built.image().method_4307();
        atlasHeight = built.image().method_4323();
        // The public size and cell accessors change only here, on the render thread, together with
        // the texture.
        cells = built.params().cells();
        uploaded = built.params();
    }

    // ------------------------------------------------------------------ the bake

    private static net.minecraft.class_1011 build(SkyAssets.Painting painting, Params p) {
        int n = p.cells();
        int k = p.shades();
        // Dither percent 100 gives a band of 0.35 on each side of a half-shade; 0 turns dithering
        // off.
        float band = 0.35f * p.dither() / 100f;
        // One border pixel on each side: with n = 64 a tile is 66 wide and the atlas is 198 × 132
        // (three faces across, two down).
        int tile = n + 2;
        net.minecraft.class_1011 img = new net.minecraft.class_1011(
                net.minecraft.class_1011.class_1012.field_4997, 3 * tile, 2 * tile, false);

        // Sample positions along one face axis, spread over FOOTPRINT cells and mapped onto the
        // cube face through the tangent.
        double[] tans = new double[n * SUB];
        for (int i = 0; i < n; i++)
            for (int a = 0; a < SUB; a++) {
                // Sub-samples spread FOOTPRINT times wider than the cell: with SUB 4 and FOOTPRINT
                // 1.5 the offsets are −0.5625, −0.1875, 0.1875 and 0.5625 cells.
                double c = i + 0.5 + ((a + 0.5) / SUB - 0.5) * FOOTPRINT;
                // Maps the face coordinate from [0, n] to an angle in [−45°, 45°] and takes its
                // tangent, so cells cover roughly equal angles rather than equal distances on the
                // face.
                tans[i * SUB + a] = Math.tan((c / n * 2 - 1) * Math.PI / 4);
            }

        float[][] tone = new float[6][n * n];
        float[][] rgb = new float[6][n * n * 3];
        // One task per row of one face; each task writes only its own cells, so the shared arrays
        // need no locking.
        java.util.stream.IntStream.range(0, 6 * n).parallel().forEach(row -> {
            int face = row / n, j = row % n;
            double[] acc = new double[4]; // r, g, b, weight
            for (int i = 0; i < n; i++) {
                acc[0] = acc[1] = acc[2] = acc[3] = 0;
                for (int b = 0; b < SUB; b++) {
                    double t = tans[j * SUB + b];
                    for (int a = 0; a < SUB; a++) {
                        double s = tans[i * SUB + a];
                        double x, y, z;
                        switch (face) {
                            case 0 -> { x = 1; y = s; z = t; }
                            case 1 -> { x = -1; y = s; z = t; }
                            case 2 -> { x = s; y = 1; z = t; }
                            case 3 -> { x = s; y = -1; z = t; }
                            case 4 -> { x = s; y = t; z = 1; }
                            default -> { x = s; y = t; z = -1; }
                        }
                        double len = Math.sqrt(x * x + y * y + z * z);
                        sample(painting, x / len, y / len, z / len, acc);
                    }
                }
                // Average coverage over all samples of the cell.
                double alpha = Math.min(1, acc[3] / (SUB * SUB * 255.0));

                int cell = j * n + i;
                // Coverage under FLOOR maps to tone zero; the rest is gamma-shaped onto k shades.
                tone[face][cell] = (float) (Math.pow(Math.max(0, (alpha - FLOOR) / (1 - FLOOR)), TONE) * k);
                if (acc[3] > 0) {
                    rgb[face][cell * 3] = (float) (acc[0] / acc[3] / 255);
                    rgb[face][cell * 3 + 1] = (float) (acc[1] / acc[3] / 255);
                    rgb[face][cell * 3 + 2] = (float) (acc[2] / acc[3] / 255);
                } else {
                    // Fully transparent cells get the painter's cool tint instead of a division by
                    // zero.
                    rgb[face][cell * 3] = 0.74f; rgb[face][cell * 3 + 1] = 0.84f; rgb[face][cell * 3 + 2] = 1f;
                }
            }
        });

        java.util.stream.IntStream.range(0, 6).parallel().forEach(face -> {
            float[] faceTone = tone[face];
            float[] faceRgb = rgb[face];
            int[] base = new int[n * n];
            for (int cell = 0; cell < n * n; cell++)
                base[cell] = net.minecraft.class_3532.method_15340(Math.round(faceTone[cell]), 0, k);

            int[] neighbours = new int[4];
            int originX = (face % 3) * tile + 1, originY = (face / 3) * tile + 1;
            for (int j = 0; j < n; j++)
                for (int i = 0; i < n; i++) {
                    int cell = j * n + i;
                    int level = inBand(faceTone[cell], band)
                            ? dither(faceTone[cell], k, i, j)
                            : cleanup(base, faceTone[cell], n, i, j, neighbours);
                    img.method_4305(originX + i, originY + j,
                            colour(level, k, faceRgb[cell * 3], faceRgb[cell * 3 + 1], faceRgb[cell * 3 + 2]));
                }

            // Runs from −1 to n so the top and bottom border rows also fill the corner pixels from
            // the clamped edge pixel.
            for (int i = -1; i <= n; i++) {
                int si = net.minecraft.class_3532.method_15340(i, 0, n - 1);
                img.method_4305(originX + i, originY - 1, img.method_4315(originX + si, originY));
                img.method_4305(originX + i, originY + n, img.method_4315(originX + si, originY + n - 1));
            }
            // Left and right columns come after the cell loop and read pixels this face wrote;
            // faces touch disjoint tiles, so parallel faces do not clash.
            for (int j = 0; j < n; j++) {
                img.method_4305(originX - 1, originY + j, img.method_4315(originX, originY + j));
                img.method_4305(originX + n, originY + j, img.method_4315(originX + n - 1, originY + j));
            }
        });
        return img;
    }

    /** Bilinear lookup into the equirectangular painting, weighted by its alpha. */
    private static void sample(SkyAssets.Painting painting, double x, double y, double z, double[] acc) {
        // The painting's pole axis is −x and its longitude is measured in the y–z plane; these
        // must match the axes used by build.
        double dec = Math.asin(net.minecraft.class_3532.method_15350(-x, -1, 1));
        double ra = Math.atan2(-z, y);
        if (ra < 0) ra += Math.PI * 2;
        int pw = painting.width(), ph = painting.height();
        // The −0.5 centres texels, so a direction on a pixel centre reads that pixel alone.
        double fx = ra / (Math.PI * 2) * pw - 0.5;
        double fy = (0.5 - dec / Math.PI) * ph - 0.5;
        int x0 = net.minecraft.class_3532.method_15357(fx), y0 = net.minecraft.class_3532.method_15357(fy);
        double tx = fx - x0, ty = fy - y0;
        // Longitude wraps around the seam; latitude clamps at the poles.
        int xa = Math.floorMod(x0, pw), xb = Math.floorMod(x0 + 1, pw);
        int ya = net.minecraft.class_3532.method_15340(y0, 0, ph - 1);
        int yb = net.minecraft.class_3532.method_15340(y0 + 1, 0, ph - 1);
        int[] px = painting.pixels();
        add(px[ya * pw + xa], (1 - tx) * (1 - ty), acc);
        add(px[ya * pw + xb], tx * (1 - ty), acc);
        add(px[yb * pw + xa], (1 - tx) * ty, acc);
        add(px[yb * pw + xb], tx * ty, acc);
    }

    private static void add(int argb, double w, double[] acc) {
        // Colours are weighted by alpha, so transparent pixels add no colour and the later
        // division by total weight gives an alpha-weighted mean.
        double scaled = ((argb >>> 24) & 0xFF) * w;
        acc[0] += (argb & 0xFF) * scaled;
        acc[1] += ((argb >>> 8) & 0xFF) * scaled;
        acc[2] += ((argb >>> 16) & 0xFF) * scaled;
        acc[3] += scaled;
    }

    /** Whether the value sits close enough to halfway between two shades to be dithered. */
    private static boolean inBand(float value, float band) {
        // Distance from the nearest x.5; with band 0.35, a tone of 3.3 (0.2 away) is dithered and
        // 3.9 (0.4 away) is not.
        return band > 0 && Math.abs(value - ((float) Math.floor(value) + 0.5f)) < band;
    }

    /** Checkerboard between the two shades around the value. */
    private static int dither(float value, int k, int i, int j) {
        int lo = net.minecraft.class_3532.method_15375(value);
        // Clamped because a tone of exactly k would otherwise yield k + 1.
        return net.minecraft.class_3532.method_15340((((i + j) & 1) == 0) ? lo + 1 : lo, 0, k);
    }

    /**
     * Keeps the cell's shade if any of its von Neumann neighbours shares it; otherwise takes the
     * most common neighbour shade, ties going to the one nearest the value.
     */
    private static int cleanup(int[] base, float value, int n, int i, int j, int[] neighbours) {
        int me = base[j * n + i];
        int count = 0;
        // Edge cells have fewer neighbours; with none the cell keeps its own shade.
        if (i > 0) neighbours[count++] = base[j * n + i - 1];
        if (i < n - 1) neighbours[count++] = base[j * n + i + 1];
        if (j > 0) neighbours[count++] = base[(j - 1) * n + i];
        if (j < n - 1) neighbours[count++] = base[(j + 1) * n + i];

        // A cell that matches any neighbour is never changed, so only isolated cells are cleaned.
        for (int q = 0; q < count; q++) if (neighbours[q] == me) return me;

        int best = me, bestCount = 0;
        for (int q = 0; q < count; q++) {
            int v = neighbours[q], cnt = 0;
            for (int r = 0; r < count; r++) if (neighbours[r] == v) cnt++;
            // Shades with equal counts are seen more than once, but a repeat never wins because
            // the nearness test is strict.
            if (cnt > bestCount || (cnt == bestCount && Math.abs(v - value) < Math.abs(best - value))) {
                best = v;
                bestCount = cnt;
            }
        }
        return best;
    }

    private static int colour(int level, int k, float r, float g, float b) {
        // Inverts the tone curve in build, so a shade's alpha matches the coverage that rounds to
        // it; shade 0 is fully transparent.
        float alpha = level == 0 ? 0 : (float) (FLOOR + (1 - FLOOR) * Math.pow(level / (double) k, 1 / TONE));
        // Channel order here is alpha, blue, green, red, matching how GalaxyPainter packs its
        // pixels.
        return net.minecraft.class_5253.class_8045.method_48344(to255(alpha), to255(b), to255(g), to255(r));
    }

    private static int to255(float v) {
        return net.minecraft.class_3532.method_15340(Math.round(v * 255), 0, 255);
    }
}
