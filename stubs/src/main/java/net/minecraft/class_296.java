/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import org.lwjgl.opengl.GL11;

/**
 * VertexFormatElement: one attribute of a vertex, its GL component type, its component count and
 * whether GL normalises it or reads it as integers.
 */
public class class_296 {
    public static final class_296 field_52107 = new class_296("POSITION", GL11.GL_FLOAT, 3, false, false);
    public static final class_296 field_52108 = new class_296("COLOR", GL11.GL_UNSIGNED_BYTE, 4, true, false);
    public static final class_296 field_52109 = new class_296("UV0", GL11.GL_FLOAT, 2, false, false);
    public static final class_296 field_52111 = new class_296("UV1", GL11.GL_SHORT, 2, false, true);
    public static final class_296 field_52112 = new class_296("UV2", GL11.GL_SHORT, 2, false, true);
    public static final class_296 field_52113 = new class_296("NORMAL", GL11.GL_BYTE, 3, true, false);

    private final String name;
    private final int glType;
    private final int count;
    private final boolean normalized;
    private final boolean integer;

    public class_296(String name, int glType, int count, boolean normalized, boolean integer) {
        this.name = name;
        this.glType = glType;
        this.count = count;
        this.normalized = normalized;
        this.integer = integer;
    }

    public int glType() { return glType; }
    public int count() { return count; }
    public boolean normalized() { return normalized; }
    /** Read by the shader as integers (glVertexAttribIPointer), as the game's UV1 and UV2 are. */
    public boolean integer() { return integer; }

    /** Bytes one value of this element takes. */
    public int byteSize() {
        int component = switch (glType) {
            case GL11.GL_FLOAT, GL11.GL_INT, GL11.GL_UNSIGNED_INT -> 4;
            case GL11.GL_SHORT, GL11.GL_UNSIGNED_SHORT -> 2;
            default -> 1;
        };
        return component * count;
    }

    @Override public String toString() { return name; }
}
