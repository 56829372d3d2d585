/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.nio.ByteBuffer;

/** BuiltBuffer: the finished vertices of one BufferBuilder, with their draw mode and format. */
public class class_9801 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final int vertexCount;
    private final ByteBuffer buffer;

    public class_9801(class_293.class_5596 drawMode, class_293 format, int vertexCount, ByteBuffer buffer) {
        this.drawMode = drawMode;
        this.format = format;
        this.vertexCount = vertexCount;
        this.buffer = buffer;
    }

    public class_293.class_5596 drawMode() { return drawMode; }
    public class_293 format() { return format; }
    public int vertexCount() { return vertexCount; }
    /** getBuffer: the vertex bytes (direct, native order), vertexCount × the format's vertex size. */
    public ByteBuffer method_60818() { return buffer; }
}
