/* Stand-in for Minecraft's TextureUtil: texture names come from GL. */
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public final class TextureUtil {
    private TextureUtil() {}

    public static int generateTextureId() { return GL11.glGenTextures(); }
}
