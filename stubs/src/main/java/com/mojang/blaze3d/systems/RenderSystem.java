/*
 * Stand-in for Minecraft's RenderSystem: state calls go straight to GL on the window's context;
 * the shader, shader colour, shader textures and projection are kept for the draws that follow.
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

public final class RenderSystem {
    private static class_5944 shader;
    private static final float[] SHADER_COLOR = {1f, 1f, 1f, 1f};
    private static final float[] FOG_COLOR = {0f, 0f, 0f, 0f};
    private static final int[] SHADER_TEXTURES = new int[12];
    private static Matrix4f projection = new Matrix4f();

    private RenderSystem() {}

    public static void setShader(Supplier<class_5944> supplier) { shader = supplier.get(); }
    public static class_5944 getShader() { return shader; }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r; SHADER_COLOR[1] = g; SHADER_COLOR[2] = b; SHADER_COLOR[3] = a;
    }
    public static float[] getShaderColor() { return SHADER_COLOR; }

    public static void setShaderFogColor(float r, float g, float b, float a) {
        FOG_COLOR[0] = r; FOG_COLOR[1] = g; FOG_COLOR[2] = b; FOG_COLOR[3] = a;
    }
    public static float[] getShaderFogColor() { return FOG_COLOR; }

    public static void setShaderTexture(int unit, class_2960 id) {
        SHADER_TEXTURES[unit] = class_310.method_1551().method_1531().method_4619(id).method_4624();
    }
    public static void setShaderTexture(int unit, int glId) { SHADER_TEXTURES[unit] = glId; }
    public static int getShaderTexture(int unit) { return SHADER_TEXTURES[unit]; }

    public static void setProjectionMatrix(Matrix4f matrix) { projection = new Matrix4f(matrix); }
    public static Matrix4f getProjectionMatrix() { return projection; }

    /**
     * Each call goes to GL even when the state already matches, where Minecraft's state manager
     * caches blend and cull and skips repeated calls.
     */
    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }
    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }
    public static void defaultBlendFunc() {
        blendFuncSeparate(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA,
                GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO);
    }
    public static void blendFuncSeparate(GlStateManager.class_4535 srcRgb, GlStateManager.class_4534 dstRgb,
                                         GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {
        GL14.glBlendFuncSeparate(srcRgb.value, dstRgb.value, srcAlpha.value, dstAlpha.value);
    }
    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }
    public static void depthMask(boolean mask) { GL11.glDepthMask(mask); }
    /**
     * Sets GL's line width, clamped to at least 1, where Minecraft's RenderSystem only stores the
     * width for its line shader.
     */
    public static void lineWidth(float width) { GL11.glLineWidth(Math.max(1f, width)); }
    public static void clearColor(float r, float g, float b, float a) { GL11.glClearColor(r, g, b, a); }
    public static void activeTexture(int unit) { GL13.glActiveTexture(unit); }
    public static void bindTexture(int id) { GL11.glBindTexture(GL11.GL_TEXTURE_2D, id); }
}
