/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import org.lwjgl.opengl.GL11;

/** AbstractTexture: a GL texture name, made on first use; -1 until then. */
public abstract class class_1044 {
    public int field_5204 = -1;

    /** setFilter: binds the texture and sets its min and mag filters; it stays bound. */
    public void method_4527(boolean bilinear, boolean mipmap) {
        int min = bilinear ? (mipmap ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_LINEAR)
                           : (mipmap ? GL11.GL_NEAREST_MIPMAP_LINEAR : GL11.GL_NEAREST);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, method_4624());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, min);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, bilinear ? GL11.GL_LINEAR : GL11.GL_NEAREST);
    }

    /** getGlId: generates the GL texture the first time. */
    public int method_4624() {
        if (field_5204 == -1) field_5204 = GL11.glGenTextures();
        return field_5204;
    }

    /** load: fills the texture from resources. */
    public abstract void method_4625(class_3300 manager) throws java.io.IOException;

    /** clearGlId: deletes the GL texture; the next getGlId makes a new one. */
    public void method_4528() {
        if (field_5204 != -1) {
            GL11.glDeleteTextures(field_5204);
            field_5204 = -1;
        }
    }
}
