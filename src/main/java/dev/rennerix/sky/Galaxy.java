/*
 * Draws the Milky Way as a textured sphere of radius 99.5, placing vertices by right ascension and
 * declination, with texture coordinates that run linearly with both. Each render call multiplies
 * star visibility, configured brightness, the sky conditions' galaxy visibility and one minus
 * eclipse totality. It then skips drawing if the result is too faint, builds the sphere on first
 * use and binds either the mosaic atlas or the galaxy texture before drawing with the sidereal
 * matrix. The built sphere stays until close, after which the next render builds it again.
 */
package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_5944;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The Milky Way: a textured sphere mapped by right ascension and declination, drawn in sidereal
 * space so it turns with the sky. It fades with star visibility, sky conditions and solar totality.
 */
public final class Galaxy {
    private static final int LON_SEGMENTS = 64, LAT_SEGMENTS = 32;
    private static final float RADIUS = 99.5f;
    @Nullable private static class_291 sphere;
    private Galaxy() {}

    public static void render(SkyState st) {
        class_5944 shader = SkyShaders.galaxy;
        if (shader == null || !SkyAssets.galaxyReady()) return;
        // Fades out during the totality of a solar eclipse.
        float brightness = RenneRixConfig.galaxyBrightness();
        // For example, full visibility everywhere with totality 0.4 gives vis 0.6, and with the
        // default gain of 0.75 an alpha of 0.45.
        float vis = st.starVis * brightness * st.conditions.galaxyVis * (1f - st.eclipse.totality);
        // This test uses the default gain, so any vis below about 0.0052 draws nothing.
        if (vis * 0.75f < 1f / 255f) return; ///< alpha below one 8-bit step
        if (sphere == null) {
            sphere = new class_291(class_291.class_8555.field_44793);
            sphere.method_1353();
            sphere.method_1352(buildSphere());
            class_291.method_1354();
        }
        shader.method_35785("UpDir").method_1249(st.upInSidereal.x, st.upInSidereal.y, st.upInSidereal.z);
        // In trailer mode the mosaic atlas is used instead of the galaxy texture.
        boolean mosaic = st.trailer() && GalaxyMosaic.ready();
        shader.method_35785("Mosaic").method_1251(mosaic ? 1f : 0f);
        float gain = 0.75f;
        if (mosaic) {
            shader.method_35785("Cells").method_1251(GalaxyMosaic.cells());
            shader.method_35785("AtlasSize").method_1255(GalaxyMosaic.atlasWidth(), GalaxyMosaic.atlasHeight());
            RenderSystem.setShaderTexture(0, GalaxyMosaic.TEXTURE);
            // The mosaic gain replaces the default 0.75, and it is lower still on a blue night.
            gain = st.blueNight() ? 0.4f : 0.6f;
        } else RenderSystem.setShaderTexture(0, SkyAssets.GALAXY_TEXTURE);
        // The alpha is capped at 1 because vis can exceed 1 when the configured brightness is
        // high.
        RenderSystem.setShaderColor(1f, 1f, 1f, Math.min(1f, vis * gain));
        sphere.method_1353();
        sphere.method_34427(st.sidereal, st.projection, shader);
        class_291.method_1354();
    }

    private static class_9801 buildSphere() {
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
        Vector3f v = new Vector3f();
        for (int j = 0; j < LAT_SEGMENTS; j++) {
            // Declination falls from 90 at j = 0 to -90 at the last row, while v rises from 0 to
            // 1; row j = 8 starts at 45 degrees.
            double dec0 = 90 - 180.0 * j / LAT_SEGMENTS;
            double dec1 = 90 - 180.0 * (j + 1) / LAT_SEGMENTS;
            float v0 = j / (float) LAT_SEGMENTS, v1 = (j + 1) / (float) LAT_SEGMENTS;
            for (int i = 0; i < LON_SEGMENTS; i++) {
                double ra0 = 360.0 * i / LON_SEGMENTS, ra1 = 360.0 * (i + 1) / LON_SEGMENTS;
                float u0 = i / (float) LON_SEGMENTS, u1 = (i + 1) / (float) LON_SEGMENTS;
                // Each cell adds four corners in a fixed winding order, giving 64 by 32 cells over
                // the sphere.
                vertex(bb, ra0, dec0, u0, v0, v);
                vertex(bb, ra1, dec0, u1, v0, v);
                vertex(bb, ra1, dec1, u1, v1, v);
                vertex(bb, ra0, dec1, u0, v1, v);
            }
        }
        return bb.method_60800();
    }

    private static void vertex(class_287 bb, double ra, double dec, float u, float vv, Vector3f tmp) {
        SkyMath.direction(ra, dec, RADIUS, tmp);
        bb.method_22912(tmp.x, tmp.y, tmp.z).method_22913(u, vv);
    }

    /**
     * Setting the field to null makes the next render rebuild the sphere.
     */
    public static void close() {
        if (sphere != null) { sphere.close(); sphere = null; }
    }
}
