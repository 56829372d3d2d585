/* Stand-in for Minecraft's GlStateManager: each call goes straight to GL. */
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public final class GlStateManager {
    private GlStateManager() {}

    /** Blend source factors. */
    public enum class_4535 {
        CONSTANT_ALPHA(0x8003), CONSTANT_COLOR(0x8001), DST_ALPHA(0x0304), DST_COLOR(0x0306), ONE(1),
        ONE_MINUS_CONSTANT_ALPHA(0x8004), ONE_MINUS_CONSTANT_COLOR(0x8002), ONE_MINUS_DST_ALPHA(0x0305),
        ONE_MINUS_DST_COLOR(0x0307), ONE_MINUS_SRC_ALPHA(0x0303), ONE_MINUS_SRC_COLOR(0x0301),
        SRC_ALPHA(0x0302), SRC_ALPHA_SATURATE(0x0308), SRC_COLOR(0x0300), ZERO(0);
        public final int value;
        class_4535(int value) { this.value = value; }
    }

    /** Blend destination factors. */
    public enum class_4534 {
        CONSTANT_ALPHA(0x8003), CONSTANT_COLOR(0x8001), DST_ALPHA(0x0304), DST_COLOR(0x0306), ONE(1),
        ONE_MINUS_CONSTANT_ALPHA(0x8004), ONE_MINUS_CONSTANT_COLOR(0x8002), ONE_MINUS_DST_ALPHA(0x0305),
        ONE_MINUS_DST_COLOR(0x0307), ONE_MINUS_SRC_ALPHA(0x0303), ONE_MINUS_SRC_COLOR(0x0301),
        SRC_ALPHA(0x0302), SRC_COLOR(0x0300), ZERO(0);
        public final int value;
        class_4534(int value) { this.value = value; }
    }

    public static void _texParameter(int target, int name, int value) { GL11.glTexParameteri(target, name, value); }
    public static void _texParameter(int target, int name, float value) { GL11.glTexParameterf(target, name, value); }
    public static void _pixelStore(int name, int value) { GL11.glPixelStorei(name, value); }
    /**
     * Asks GL for the active unit on each call, where Minecraft's GlStateManager returns the unit
     * it has cached.
     */
    public static int _getActiveTexture() { return GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE); }
    public static void _texImage2D(int target, int level, int internalFormat, int width, int height, int border,
                                   int format, int type, IntBuffer pixels) {
        GL11.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
    }
}
