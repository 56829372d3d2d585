package dev.rennerix.compat;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.SkyConditions;
import dev.rennerix.sky.SkyDome;
import dev.rennerix.sky.SkyState;

import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_638;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;

/**
 * The Better Sky state texture: eight `rgba32f` texels of live state
 * at `rennerix:dynamic/state`, rewritten on every {@link #update}.
 *
 * Layout (float index): 0 = magic 1234.5, 1 = version 2.1, 2 = style
 * ordinal, 3 = mosaic cell count; 4-6 = solar eclipse coverage, day
 * light multiplier (1 when no solar eclipse), totality; 8-10 = solar
 * offset angles (v, u) and radius angle; 11 = angle of one unit;
 * 12-13 = lunar umbral and penumbral; 14 = diamond ring strength;
 * 16-17 = diamond ring offset angles (v, u); 18 = star magnitude
 * limit; 20-31 = the look values set by {@link #setLook}. Everything
 * is zero while inactive.
 */
public final class PackState extends class_1044 {
    public static final class_2960 LOCATION =
            class_2960.method_60655("rennerix", "dynamic/state");

    /** Handshake value written to the first texel while active. */
    public static final float MAGIC = 1234.5f;
    public static final float VERSION = 2.1f;

    private static final int WIDTH = 8;
    private static final int HEIGHT = 1;

    /** How many frames since the last texture lookup still count as a pack reading the state. */
    private static final int READ_WINDOW = 3;

    private static @Nullable PackState instance;
    private static long frame;
    /** Far in the past, so no pack counts as reading until the first lookup. */
    private static long lastLookup = Long.MIN_VALUE / 2;

    /**
     * 8 texels × 4 channels = 32 floats, indices 0-31.
     */
    private final float[] values = new float[WIDTH * HEIGHT * 4];
    private final FloatBuffer texels = BufferUtils.createFloatBuffer(values.length);

    private PackState() {
        field_5204 = TextureUtil.generateTextureId();
        allocate();
        class_310.method_1551().method_1531().method_4616(LOCATION, this);
    }

    private static PackState instance() {
        PackState t = instance;
        if (t == null) {
            t = new PackState();
            instance = t;
        } else if (t.field_5204 == -1) {
            // The texture id was released; generate, allocate and
            // register a new one before use.
            t.field_5204 = TextureUtil.generateTextureId();
            t.allocate();
            class_310.method_1551().method_1531().method_4616(LOCATION, t);
        }
        return t;
    }

    private void allocate() {
        // The active unit is saved and restored, since binding happens on unit 0.
        int activeUnit = GlStateManager._getActiveTexture();
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(field_5204);
        // Nearest filtering, clamped edges and a single mip level make
        // the texture complete for plain texel fetches.
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 0);
        // Null data only reserves storage. Contents are undefined until the first upload.
        GlStateManager._texImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_RGBA32F, WIDTH, HEIGHT, 0,
                GL11.GL_RGBA, GL11.GL_FLOAT, null);
        RenderSystem.bindTexture(0);
        RenderSystem.activeTexture(activeUnit);
    }

    private void upload() {
        int activeUnit = GlStateManager._getActiveTexture();
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(field_5204);
        // Reset the unpack state so the texels are read tightly packed.
        GlStateManager._pixelStore(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_ROWS, 0);
        // Each RGBA32F texel is 16 bytes, so alignment 4 adds no row padding.
        GlStateManager._pixelStore(GL11.GL_UNPACK_ALIGNMENT, 4);
        texels.clear();
        // clear, put, then flip leaves position 0 and limit 32 for the upload.
        texels.put(values).flip();
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, WIDTH, HEIGHT,
                GL11.GL_RGBA, GL11.GL_FLOAT, texels);
        RenderSystem.bindTexture(0);
        RenderSystem.activeTexture(activeUnit);
    }

    /** Every lookup of the texture id stamps the current frame, which {@link #packReads()} checks. */
    @Override
    public int method_4624() {
        // A shader pack binding the texture by location goes through method_4624 (getGlId), which
        // is how packReads learns it is being read.
        lastLookup = frame;
        return field_5204;
    }

    /** Nothing to load from resources; the contents are uploaded by {@link #update}. */
    @Override
    public void method_4625(class_3300 manager) {
    }

    public static void nextFrame() {
        frame++;
    }

    /** True while the texture was looked up within the last few frames. */
    public static boolean packReads() {
        // Counts lookups in this frame and the three before. For example, at frame 10 a lookup at
        // 7 gives 3 ≤ 3, true; at frame 11 it is false.
        return frame - lastLookup <= READ_WINDOW;
    }

    /**
     * Starts 1000 frames back, so drewRecently is false until drew() is called.
     */
    private static long lastDraw = -1000L;

    public static void drew() {
        lastDraw = frame;
    }

    /** True while {@link #drew()} was called within the last few frames. */
    public static boolean drewRecently() {
        return frame - lastDraw <= READ_WINDOW;
    }

    /** Look values: index 0 is the mosaic cell count, indices 1-12 are copied into the state texels. */
    private static final float[] look = new float[13];

    public static void setLook(SkyState st, int mosaicCells) {
        float[] l = look;
        l[0] = mosaicCells;
        // The night values from the dome fill the slots from index 1,
        // followed by the star shape index (+4 with pixel glows), the
        // faint star pixel setting and a resolution-based scale.
        SkyDome.packNight(st, l, 1);
        // Shape ordinal plus 4 when pixel glows are on, so one float carries both settings.
        l[9] = RenneRixConfig.starShape().ordinal()
                + (RenneRixConfig.pixelGlows() ? 4f : 0f);
        l[10] = RenneRixConfig.faintStarPixels();
        // Window height over 1080, floored at 0.7. For example, 720 gives 0.667 then 0.7; 2160
        // gives 2.0.
        l[11] = Math.max(0.7f,
                class_310.method_1551().method_22683().method_4506() / 1080f);
        // Star visibility: dimmed by conditions and moon wash, and
        // gone at eclipse totality.
        l[12] = st.conditions.starDim * st.conditions.moonWash
                * (1f - st.eclipse.totality);
    }

    /**
     * Writes this frame's state into the texels and uploads them. With
     * no level or while inactive, every value is zero.
     */
    public static void update(@Nullable class_638 level, float partialTick, boolean active) {
        // May create or re-register the texture, so this must run on the render thread.
        PackState t = instance();
        float[] v = t.values;
        // Cleared first so that slots not written this frame read zero, such as lunar fields
        // during a solar eclipse.
        Arrays.fill(v, 0.0f);

        if (active && level != null) {
            v[0] = MAGIC;
            v[1] = VERSION;
            v[2] = RenneRixConfig.style().ordinal();
            v[3] = look[0];
            // look[1..12] lands in v[20..31], the last slot. Growing look past 13 would overflow
            // values.
            System.arraycopy(look, 1, v, 20, 12);
            // angle(1) = atan(0.075) ≈ 0.0749 rad.
            v[11] = angle(1.0f);
            // The light multiplier starts neutral so a sky without a
            // solar eclipse is multiplied by 1, never black.
            v[5] = 1.0f;
            Eclipses.State e = Eclipses.state(level, partialTick);

            // Solar takes precedence; the lunar slots stay zero whenever e.solar() holds.
            if (e.solar()) {
                v[4] = e.coverage;
                v[5] = e.light;
                v[6] = e.totality;

                v[8] = angle(e.offV);
                v[9] = angle(e.offU);
                v[10] = angle(e.rho());

                v[14] = e.diamondStrength;

                v[16] = angle(e.diamondV);
                v[17] = angle(e.diamondU);
            } else if (e.lunar()) {
                v[12] = e.umbral;
                v[13] = e.penumbral;
            }

            // Star magnitude limit, deepened by the trailer star depth
            // for crisp styles.
            v[18] = SkyConditions.at(level, partialTick).magLimit
                    + (RenneRixConfig.style().crisp() ? RenneRixConfig.trailerStarDepth() : 0f);
        }

        // Uploaded even when inactive, so a pack sees all zeros, with no magic value, instead of
        // stale state.
        t.upload();
    }

    /** Converts an offset in sky units to an angle in radians. */
    private static float angle(float units) {
        // atan(units × 0.075). For example, 10 units gives atan(0.75) ≈ 0.6435 rad.
        return (float) Math.atan(units * 7.5f / 100.0f);
    }
}
