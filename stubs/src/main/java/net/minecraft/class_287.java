/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * BufferBuilder: packs vertices into bytes in its format's layout. Writes to elements the format
 * lacks are ignored; a vertex missing one of the format's elements is an error, as in the game.
 */
public class class_287 implements class_4588 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final int vertexSize;
    private ByteBuffer data;
    private int vertexCount;
    /** Bit i set when element i of the current vertex was written. */
    private int written;
    private final int required;
    private boolean building = true;

    public class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
        this.vertexSize = format.method_1362();
        this.required = (1 << format.method_1357().size()) - 1;
        this.data = ByteBuffer.allocate(Math.max(256, vertexSize * 64)).order(ByteOrder.nativeOrder());
    }

    /** endNullable: the built buffer, or null when no vertex was added. */
    public class_9801 method_60794() {
        ensureBuilding();
        finishVertex();
        building = false;
        if (vertexCount == 0) return null;
        ByteBuffer out = ByteBuffer.allocateDirect(vertexCount * vertexSize).order(ByteOrder.nativeOrder());
        out.put(data.array(), 0, vertexCount * vertexSize).flip();
        return new class_9801(drawMode, format, vertexCount, out);
    }

    /** end: the built buffer; throws when no vertex was added. */
    public class_9801 method_60800() {
        class_9801 built = method_60794();
        if (built == null) throw new IllegalStateException("BufferBuilder was empty");
        return built;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        ensureBuilding();
        finishVertex();
        int end = (vertexCount + 1) * vertexSize;
        if (end > data.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(end, data.capacity() * 2)).order(ByteOrder.nativeOrder());
            bigger.put(0, data.array(), 0, vertexCount * vertexSize);
            data = bigger;
        }
        vertexCount++;
        written = 0;
        int at = begin(class_296.field_52107);
        if (at >= 0) data.putFloat(at, x).putFloat(at + 4, y).putFloat(at + 8, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        int at = begin(class_296.field_52108);
        if (at >= 0) data.put(at, (byte) red).put(at + 1, (byte) green).put(at + 2, (byte) blue).put(at + 3, (byte) alpha);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        int at = begin(class_296.field_52109);
        if (at >= 0) data.putFloat(at, u).putFloat(at + 4, v);
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        return shorts(class_296.field_52111, u, v);
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        return shorts(class_296.field_52112, u, v);
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        int at = begin(class_296.field_52113);
        if (at >= 0) data.put(at, normalByte(x)).put(at + 1, normalByte(y)).put(at + 2, normalByte(z));
        return this;
    }

    private class_4588 shorts(class_296 element, int u, int v) {
        int at = begin(element);
        if (at >= 0) data.putShort(at, (short) u).putShort(at + 2, (short) v);
        return this;
    }

    private static byte normalByte(float f) {
        return (byte) ((int) (Math.max(-1f, Math.min(1f, f)) * 127f));
    }

    /** Marks the element written and gives its absolute byte position, or -1 when the format lacks it. */
    private int begin(class_296 element) {
        int index = format.method_1357().indexOf(element);
        if (index < 0) return -1;
        if (vertexCount == 0) throw new IllegalStateException("Not building a vertex: call vertex(x, y, z) first");
        written |= 1 << index;
        return (vertexCount - 1) * vertexSize + format.method_60835(element);
    }

    private void finishVertex() {
        if (vertexCount == 0 || written == required) return;
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < format.method_1357().size(); i++)
            if ((written & (1 << i)) == 0) missing.add(format.method_1357().get(i).toString());
        throw new IllegalStateException("Missing elements in vertex: " + String.join(", ", missing));
    }

    private void ensureBuilding() {
        if (!building) throw new IllegalStateException("Not building!");
    }
}
