/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * VertexConsumer: vertex(x, y, z) starts a vertex, the other calls fill its elements. The matrix
 * and float-colour forms delegate to the plain ones.
 */
public interface class_4588 {
    /** color(r, g, b, a), each 0-255. */
    class_4588 method_1336(int red, int green, int blue, int alpha);
    /** vertex(x, y, z): starts a new vertex at this position. */
    class_4588 method_22912(float x, float y, float z);
    /** texture(u, v): UV0. */
    class_4588 method_22913(float u, float v);
    /** normal(x, y, z) */
    class_4588 method_22914(float x, float y, float z);
    /** light(u, v): UV2. */
    class_4588 method_22921(int u, int v);
    /** overlay(u, v): UV1. */
    class_4588 method_60796(int u, int v);

    /** color(r, g, b, a), each 0-1. */
    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336((int) (red * 255f), (int) (green * 255f), (int) (blue * 255f), (int) (alpha * 255f));
    }

    /** vertex(matrix, x, y, z): the position transformed by the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    /** normal(entry, x, y, z): the normal turned by the entry's normal matrix, unit length. */
    default class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) {
        Vector3f n = matrix.method_23762().transform(x, y, z, new Vector3f());
        if (n.lengthSquared() > 0f) n.normalize();
        return method_22914(n.x, n.y, n.z);
    }
}
