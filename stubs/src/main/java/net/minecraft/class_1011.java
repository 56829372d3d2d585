/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

/**
 * NativeImage: RGBA pixels in memory. Colours are ints in the game's ABGR order (alpha in the top
 * byte, red in the low byte), i.e. the bytes R, G, B, A in little-endian memory.
 */
public class class_1011 implements AutoCloseable {
    private final class_1012 format;
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) { this(class_1012.field_4997, width, height, useStb); }

    public class_1011(class_1011.class_1012 format, int width, int height, boolean useStb) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** setColor(x, y, abgr) */
    public void method_4305(int x, int y, int color) { pixels[index(x, y)] = color; }
    /** getWidth */
    public int method_4307() { return width; }
    /** getHeight */
    public int method_4323() { return height; }
    /** getColor(x, y): abgr */
    public int method_4315(int x, int y) { return pixels[index(x, y)]; }

    /** writeTo: a PNG file. */
    public void method_4314(java.nio.file.Path path) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int abgr = pixels[y * width + x];
                int argb = (abgr & 0xFF00FF00) | ((abgr & 0xFF) << 16) | ((abgr >>> 16) & 0xFF);
                image.setRGB(x, y, argb);
            }
        }
        if (!ImageIO.write(image, "png", path.toFile())) throw new IOException("No PNG writer for " + path);
    }

    /** Nothing to free: the pixels live on the Java heap. */
    @Override
    public void close() {}

    /** The pixels as RGBA bytes, row by row, in a direct buffer for GL. */
    ByteBuffer toRgbaBytes() {
        ByteBuffer bytes = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asIntBuffer().put(pixels);
        return bytes;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        return y * width + x;
    }

    /** Format: only RGBA. */
    public enum class_1012 {
        field_4997;
    }
}
