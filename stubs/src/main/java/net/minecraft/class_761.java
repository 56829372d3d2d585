/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;

/**
 * WorldRenderer: the world it draws, its tick counter, the sky and the block entities. The sky goes
 * in the game's order: the sky-colour layer, the sunrise fan when the dimension gives one, the sun,
 * the moon, the stars, and the dark cap below the horizon.
 */
public class class_761 {
    private static final class_2960 SUN = class_2960.method_60655("minecraft", "textures/environment/sun.png");
    private static final class_2960 MOON_PHASES = class_2960.method_60655("minecraft", "textures/environment/moon_phases.png");

    private final class_310 client;
    private class_638 field_4085;
    private int field_4073;
    private class_291 lightSkyBuffer;
    private class_291 starsBuffer;
    private class_291 darkSkyBuffer;
    private final Map<class_2591<?>, class_827<?>> blockEntityRenderers = new HashMap<>();

    public class_761(class_310 client) { this.client = client; }

    /** setWorld. */
    public void method_3244(class_638 world) { this.field_4085 = world; }

    /** tick. */
    public void method_3252() { ++field_4073; }

    public int ticks() { return field_4073; }

    /** Draws the frame's world: the sky, then the block entities around the camera. */
    public void render(float tickDelta, class_4184 camera, Matrix4f modelView, Matrix4f projection) {
        Runnable fogCallback = class_758::applyFog;
        method_3257(modelView, projection, tickDelta, camera, false, fogCallback);
        renderBlockEntities(tickDelta, camera);
    }

    /** renderSky. */
    public void method_3257(Matrix4f matrix4f, Matrix4f projectionMatrix, float tickDelta, class_4184 camera, boolean thickFog, Runnable fogCallback) {
        fogCallback.run();
        if (thickFog || field_4085 == null) return;
        class_5636 submersion = camera.method_19334();
        if (submersion == class_5636.field_27887 || submersion == class_5636.field_27885) return;
        if (field_4085.method_28103().method_29992() != class_5294.class_5401.field_25640) {
            if (field_4085.method_28103().method_29992() == class_5294.class_5401.field_25641) renderEndSky();
            return;
        }
        buildBuffers();
        class_4587 matrices = new class_4587();
        matrices.method_34425(matrix4f);

        // The sky-colour layer.
        class_243 sky = field_4085.method_23777(client.field_1773.method_19418().method_19326(), tickDelta);
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor((float) sky.field_1352, (float) sky.field_1351, (float) sky.field_1350, 1.0F);
        RenderSystem.setShader(class_757::method_34539);
        lightSkyBuffer.method_1353();
        lightSkyBuffer.method_34427(matrices.method_23760().method_23761(), projectionMatrix, RenderSystem.getShader());
        class_291.method_1354();
        RenderSystem.enableBlend();

        // The sunrise and sunset fan.
        float skyAngle = field_4085.method_30274(tickDelta);
        float[] fan = field_4085.method_28103().method_28109(skyAngle, tickDelta);
        if (fan != null) {
            RenderSystem.setShader(class_757::method_34540);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            matrices.method_22903();
            matrices.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(class_3532.method_15374(skyAngle * (float) (Math.PI * 2)) < 0.0F ? 180.0F : 0.0F));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(90.0F));
            Matrix4f m = matrices.method_23760().method_23761();
            class_287 fanBuilder = class_289.method_1348().method_60827(class_293.class_5596.field_27381, class_290.field_1576);
            fanBuilder.method_22918(m, 0.0F, 100.0F, 0.0F).method_22915(fan[0], fan[1], fan[2], fan[3]);
            for (int n = 0; n <= 16; n++) {
                float o = n * (float) (Math.PI * 2) / 16.0F;
                float p = class_3532.method_15374(o);
                float q = class_3532.method_15362(o);
                fanBuilder.method_22918(m, p * 120.0F, q * 120.0F, -q * 40.0F * fan[3]).method_22915(fan[0], fan[1], fan[2], 0.0F);
            }
            class_286.method_43433(fanBuilder.method_60800());
            matrices.method_22909();
        }

        // The sun and the moon.
        RenderSystem.blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE, GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
        matrices.method_22903();
        float clear = 1.0F - field_4085.method_8430(tickDelta);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, clear);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-90.0F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(skyAngle * 360.0F));
        Matrix4f celestial = matrices.method_23760().method_23761();
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, SUN);
        class_286.method_43433(quad(celestial, 30.0F, 100.0F, 0.0F, 0.0F, 1.0F, 1.0F));
        RenderSystem.setShaderTexture(0, MOON_PHASES);
        int phase = field_4085.method_30273();
        float u = (phase % 4) / 4.0F;
        float v = (phase / 4 % 2) / 2.0F;
        class_286.method_43433(quad(celestial, 20.0F, -100.0F, u + 0.25F, v + 0.5F, u, v));

        // The stars.
        float stars = field_4085.method_23787(tickDelta) * clear;
        if (stars > 0.0F) {
            RenderSystem.setShaderColor(stars, stars, stars, stars);
            class_758.method_23792();
            starsBuffer.method_1353();
            starsBuffer.method_34427(celestial, projectionMatrix, class_757.method_34539());
            class_291.method_1354();
            fogCallback.run();
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        matrices.method_22909();

        // The dark cap, below the horizon once the camera is under the sea level.
        RenderSystem.setShaderColor(0.0F, 0.0F, 0.0F, 1.0F);
        // This stub fixes the height at 63; the game compares against the world's sky-darkness
        // height, which for a superflat world is the bottom of the world instead.
        if (camera.method_19326().field_1351 < 63.0) {
            matrices.method_22903();
            matrices.method_46416(0.0F, 12.0F, 0.0F);
            darkSkyBuffer.method_1353();
            darkSkyBuffer.method_34427(matrices.method_23760().method_23761(), projectionMatrix, RenderSystem.getShader());
            class_291.method_1354();
            matrices.method_22909();
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.depthMask(true);
    }

    /** One celestial quad at the given height, textured from (u0, v0) to (u1, v1). */
    private static class_9801 quad(Matrix4f m, float size, float y, float u0, float v0, float u1, float v1) {
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1585);
        float s = y > 0 ? size : -size;
        b.method_22918(m, -size, y, -s).method_22913(u0, v0);
        b.method_22918(m, size, y, -s).method_22913(u1, v0);
        b.method_22918(m, size, y, s).method_22913(u1, v1);
        b.method_22918(m, -size, y, s).method_22913(u0, v1);
        return b.method_60800();
    }

    private void renderEndSky() {
        RenderSystem.setShader(class_757::method_34540);
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        // In this stub all six passes draw the same untextured floor quad; the game rotates the
        // matrix to a different face of the box for each pass and textures it with the end-sky
        // image.
        for (int i = 0; i < 6; i++) {
            b.method_22912(-100.0F, -100.0F, -100.0F).method_1336(40, 40, 40, 255);
            b.method_22912(-100.0F, -100.0F, 100.0F).method_1336(40, 40, 40, 255);
            b.method_22912(100.0F, -100.0F, 100.0F).method_1336(40, 40, 40, 255);
            b.method_22912(100.0F, -100.0F, -100.0F).method_1336(40, 40, 40, 255);
        }
        class_286.method_43433(b.method_60800());
    }

    /** The sky buffers: two flat discs above and below, and 1500 star quads on a sphere. */
    private void buildBuffers() {
        if (lightSkyBuffer != null) return;
        lightSkyBuffer = disc(16.0F);
        darkSkyBuffer = disc(-16.0F);
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1592);
        class_5819 random = class_5819.method_43049(10842L);
        for (int i = 0; i < 1500; i++) {
            org.joml.Vector3f dir = new org.joml.Vector3f(random.method_43057() * 2 - 1, random.method_43057() * 2 - 1, random.method_43057() * 2 - 1);
            if (dir.lengthSquared() < 0.01F || dir.lengthSquared() > 1.0F) continue;
            dir.normalize(100.0F);
            float size = 0.15F + random.method_43057() * 0.1F;
            // Each star's quad keeps one fixed spin here; the game turns every star by an extra
            // random angle, so both its random sequence and the star shapes differ from the
            // game's.
            org.joml.Vector3f a = new org.joml.Vector3f(dir).orthogonalize(new org.joml.Vector3f(0, 1, 0)).normalize(size);
            org.joml.Vector3f c = new org.joml.Vector3f(dir).cross(a).normalize(size);
            b.method_22912(dir.x - a.x - c.x, dir.y - a.y - c.y, dir.z - a.z - c.z);
            b.method_22912(dir.x + a.x - c.x, dir.y + a.y - c.y, dir.z + a.z - c.z);
            b.method_22912(dir.x + a.x + c.x, dir.y + a.y + c.y, dir.z + a.z + c.z);
            b.method_22912(dir.x - a.x + c.x, dir.y - a.y + c.y, dir.z - a.z + c.z);
        }
        starsBuffer = new class_291(class_291.class_8555.field_44793);
        starsBuffer.method_1353();
        starsBuffer.method_1352(b.method_60800());
        class_291.method_1354();
    }

    private static class_291 disc(float y) {
        class_287 b = class_289.method_1348().method_60827(class_293.class_5596.field_27381, class_290.field_1592);
        float top = Math.signum(y) * 512.0F;
        b.method_22912(0.0F, y, 0.0F);
        for (int i = -180; i <= 180; i += 45) {
            b.method_22912(top * class_3532.method_15362(i * (float) (Math.PI / 180.0)), y, 512.0F * class_3532.method_15374(i * (float) (Math.PI / 180.0)));
        }
        class_291 buffer = new class_291(class_291.class_8555.field_44793);
        buffer.method_1353();
        buffer.method_1352(b.method_60800());
        class_291.method_1354();
        return buffer;
    }

    /** Each block entity with a renderer, moved to its place relative to the camera. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderBlockEntities(float tickDelta, class_4184 camera) {
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        class_243 cam = camera.method_19326();
        for (class_2586 be : field_4085.blockEntities().values()) {
            class_827 renderer = blockEntityRenderers.computeIfAbsent(be.method_11017(), type -> {
                class_5614 factory = class_5616.FACTORIES.get(type);
                return factory == null ? null : factory.method_32142(new class_5614.class_5615(new class_776()));
            });
            if (renderer == null) continue;
            class_4587 matrices = new class_4587();
            class_2338 pos = be.method_11016();
            matrices.method_22904(pos.method_10263() - cam.field_1352, pos.method_10264() - cam.field_1351, pos.method_10260() - cam.field_1350);
            // Each block entity here is drawn at the fixed light 0xF000F0 and overlay 0, at any
            // distance; the game takes the light from the world at the block, uses the default
            // overlay and skips those outside the renderer's range.
            renderer.method_3569(be, tickDelta, matrices, buffers, 0xF000F0, 0);
        }
        buffers.method_22993();
    }
}
