/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.Arrays;

import org.lwjgl.opengl.GL20;

/**
 * GlUniform: a shader uniform's name, type ("int", "float", "matrix2x2", "matrix3x3",
 * "matrix4x4"), count and values. Setting stores the values; they go to GL when the program is
 * bound ({@link #upload()}). A uniform without a GL location (-1) only keeps its values.
 */
public class class_278 {
    private final String name;
    private final String type;
    private final int count;
    private final float[] floats;
    private final int[] ints;
    private int location = -1;
    private boolean dirty = true;

    public class_278(String name, String type, int count) {
        int max = switch (type) {
            case "int", "float" -> 4;
            case "matrix2x2" -> 4;
            case "matrix3x3" -> 9;
            case "matrix4x4" -> 16;
            default -> throw new IllegalArgumentException("Unknown uniform type " + type + " for " + name);
        };
        if (count < 1 || count > max) throw new IllegalArgumentException("Uniform " + name + " of type " + type + " cannot have count " + count);
        this.name = name;
        this.type = type;
        this.count = count;
        this.ints = type.equals("int") ? new int[count] : null;
        this.floats = ints == null ? new float[count] : null;
    }

    public String name() { return name; }
    public String type() { return type; }
    public int count() { return count; }

    /** The values as floats (int uniforms converted), for reading back. */
    public float[] values() {
        if (floats != null) return floats.clone();
        float[] out = new float[count];
        for (int i = 0; i < count; i++) out[i] = ints[i];
        return out;
    }

    /** The GL location, or -1 when the uniform is not (or no longer) in the linked program. */
    public int location() { return location; }
    void setLocation(int location) { this.location = location; this.dirty = true; }

    public void method_1251(float value1) { setFloats(value1); }
    public void method_1255(float value1, float value2) { setFloats(value1, value2); }
    public void method_1249(float value1, float value2, float value3) { setFloats(value1, value2, value3); }
    /** setAndFlip */
    public void method_1254(float value1, float value2, float value3, float value4) { setFloats(value1, value2, value3, value4); }
    public void method_35649(int value) { setInts(value); }
    /** set(Matrix4f): column-major. */
    public void method_1250(org.joml.Matrix4f values) { setFloats(values.get(new float[16])); }

    /** Sets every value at once (the JSON defaults), converted to the uniform's type. */
    void setAll(float[] values) { setFloats(values); }

    private void setFloats(float... values) {
        if (floats == null) {
            for (int i = 0; i < Math.min(count, values.length); i++) ints[i] = (int) values[i];
        } else {
            System.arraycopy(values, 0, floats, 0, Math.min(count, values.length));
        }
        dirty = true;
    }

    private void setInts(int... values) {
        if (ints == null) {
            for (int i = 0; i < Math.min(count, values.length); i++) floats[i] = values[i];
        } else {
            System.arraycopy(values, 0, ints, 0, Math.min(count, values.length));
        }
        dirty = true;
    }

    /** Sends changed values to GL; the program must be in use. */
    public void upload() {
        if (location < 0 || !dirty) return;
        dirty = false;
        if (ints != null) {
            switch (count) {
                case 1 -> GL20.glUniform1i(location, ints[0]);
                case 2 -> GL20.glUniform2i(location, ints[0], ints[1]);
                case 3 -> GL20.glUniform3i(location, ints[0], ints[1], ints[2]);
                default -> GL20.glUniform4i(location, ints[0], ints[1], ints[2], ints[3]);
            }
        } else if (type.equals("float")) {
            switch (count) {
                case 1 -> GL20.glUniform1f(location, floats[0]);
                case 2 -> GL20.glUniform2f(location, floats[0], floats[1]);
                case 3 -> GL20.glUniform3f(location, floats[0], floats[1], floats[2]);
                default -> GL20.glUniform4f(location, floats[0], floats[1], floats[2], floats[3]);
            }
        } else {
            switch (type) {
                case "matrix2x2" -> GL20.glUniformMatrix2fv(location, false, Arrays.copyOf(floats, 4));
                case "matrix3x3" -> GL20.glUniformMatrix3fv(location, false, Arrays.copyOf(floats, 9));
                default -> GL20.glUniformMatrix4fv(location, false, Arrays.copyOf(floats, 16));
            }
        }
    }

    @Override public String toString() { return name + "(" + type + ")" + Arrays.toString(values()); }
}
