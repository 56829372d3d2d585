/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** MatrixStack: a stack of position and normal matrices, starting at identity. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.addLast(new class_4665(new Matrix4f(), new Matrix3f())); }

    /** push: a copy of the top entry. */
    public void method_22903() { stack.addLast(new class_4665(peek())); }

    /** translate(x, y, z) */
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    /** translate(x, y, z) */
    public void method_46416(float x, float y, float z) { peek().position.translate(x, y, z); }

    /** scale: a uniform scale keeps normals (only flipping them when negative); otherwise normals scale inversely. */
    public void method_22905(float x, float y, float z) {
        class_4665 e = peek();
        e.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0f) e.normal.scale(-1f);
        } else {
            e.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    /** multiply: rotates positions and normals. */
    public void method_22907(org.joml.Quaternionf quaternion) {
        class_4665 e = peek();
        e.position.rotate(quaternion);
        e.normal.rotate(quaternion);
    }

    /** pop */
    public void method_22909() { stack.removeLast(); }

    /** peek: the top entry. */
    public class_4587.class_4665 method_23760() { return peek(); }

    /** multiplyPositionMatrix: the normal matrix follows as the inverse transpose. */
    public void method_34425(org.joml.Matrix4f matrix) {
        class_4665 e = peek();
        e.position.mul(matrix);
        e.position.normal(e.normal);
    }

    private class_4665 peek() { return stack.getLast(); }

    /** Entry: a position matrix and its normal matrix. */
    public static class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        public class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.position = positionMatrix;
            this.normal = normalMatrix;
        }

        class_4665(class_4665 other) { this(new Matrix4f(other.position), new Matrix3f(other.normal)); }

        /** getPositionMatrix */
        public org.joml.Matrix4f method_23761() { return position; }
        /** getNormalMatrix */
        public org.joml.Matrix3f method_23762() { return normal; }
    }
}
