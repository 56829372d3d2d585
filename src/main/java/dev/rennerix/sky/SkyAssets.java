package dev.rennerix.sky;

import com.mojang.blaze3d.platform.GlStateManager;

import dev.rennerix.RenneRix;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

/**
 * Sky assets loaded once in the background: the star catalogue and the painted
 * galaxy, which is uploaded as a texture on the render thread when first needed.
 * If the catalogue fails to load, the stars stay vanilla.
 */
public final class SkyAssets {
    private SkyAssets() {
    }

    public static final class_2960 GALAXY_TEXTURE = class_2960.method_60655("rennerix", "galaxy");

    /** Size of the galaxy painting. */
    private static final int GALAXY_WIDTH = 2048;
    private static final int GALAXY_HEIGHT = GALAXY_WIDTH / 2;

    /** Highest mip level of the galaxy texture. */
    private static final int MAX_MIP_LEVEL = 6;

    @Nullable
    private static CompletableFuture<Void> loading;
    @Nullable
    private static volatile StarCatalogue catalogue;
    @Nullable
    private static volatile class_1011 galaxyImage;
    @Nullable
    private static volatile Painting painting;
    private static boolean galaxyUploaded;

    /**
     * CPU copy of the galaxy painting, one packed colour per pixel, row by row.
     */
    public record Painting(int[] pixels, int width, int height) {
    }

    /** Start the background work if it has not been started. */
    public static void ensureLoading() {
        // Loading starts once only. It is not synchronised, so it must be called from one thread.
        if (loading != null) {
            return;
        }
        class_3300 resources = class_310.method_1551().method_1478();
        loading = CompletableFuture.runAsync(() -> {
            long t0 = System.nanoTime();
            try {
                catalogue = StarCatalogue.load(resources);
            } catch (Exception e) { // the stars stay vanilla
                RenneRix.LOGGER.error("[Better Sky] Could not load the star catalogue; the stars stay vanilla.", e);
            }
            // A fixed seed paints the same galaxy every run.
            class_1011 image = GalaxyPainter.paint(GALAXY_WIDTH, GALAXY_HEIGHT, 22434L);
            int[] pixels = new int[GALAXY_WIDTH * GALAXY_HEIGHT];
            for (int y = 0; y < GALAXY_HEIGHT; y++) {
                for (int x = 0; x < GALAXY_WIDTH; x++) {
                    pixels[y * GALAXY_WIDTH + x] = image.method_4315(x, y);
                }
            }
            // The painting is published before the image, so once galaxyReady succeeds the CPU
            // copy is already set.
            painting = new Painting(pixels, GALAXY_WIDTH, GALAXY_HEIGHT);
            galaxyImage = image;
            RenneRix.LOGGER.info("[Better Sky] Sky assets ready in {} ms", (System.nanoTime() - t0) / 1_000_000L);
        }, class_156.method_18349()).exceptionally(t -> {
            RenneRix.LOGGER.error("[Better Sky] Sky asset loading failed", t);
            return null;
        });
    }

    @Nullable
    public static StarCatalogue catalogue() {
        return catalogue;
    }

    @Nullable
    public static Painting painting() {
        return painting;
    }

    /**
     * Upload the galaxy painting into its texture, once, on the render thread.
     * Returns whether the texture is usable this frame.
     */
    public static boolean galaxyReady() {
        // A later call returns true at once, even though galaxyImage has been cleared.
        if (galaxyUploaded) {
            return true;
        }
        class_1011 image = galaxyImage;
        if (image == null) {
            return false;
        }
        class_1043 texture = new class_1043(image);
        texture.method_4527(true, false);
        // GL_TEXTURE_2D: repeat horizontally, clamp vertically, six mip levels,
        // trilinear filtering
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // The mip range is set before glGenerateMipmap, so only levels 0 to 6 are built. For a
        // 2048 by 1024 image the smallest is 32 by 16.
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, MAX_MIP_LEVEL);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LOD, (float) MAX_MIP_LEVEL);
        GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR_MIPMAP_LINEAR);
        class_310.method_1551().method_1531().method_4616(GALAXY_TEXTURE, texture);
        // The texture holds the image now.
        galaxyImage = null;
        galaxyUploaded = true;
        return true;
    }
}
