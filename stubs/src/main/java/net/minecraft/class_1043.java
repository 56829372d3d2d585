/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * NativeImageBackedTexture: a texture holding a NativeImage, uploaded to GL when made (the texture
 * is left bound, one mip level, nearest filtering).
 */
public class class_1043 extends class_1044 {
    private class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
        method_4524();
    }

    /** upload: sends the image to the texture as RGBA8. */
    public void method_4524() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, method_4624());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 0);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, image.method_4307(), image.method_4323(), 0,
            GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, image.toRgbaBytes());
    }

    /** getImage */
    public class_1011 method_4525() { return image; }

    /** Nothing to load: the image is the content. */
    @Override
    public void method_4625(class_3300 manager) {}
}
