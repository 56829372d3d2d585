/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

/**
 * VertexBuffer: a GL vertex array and buffer holding uploaded vertices. Drawing binds the program
 * (when it came from GL) and records the draw in {@link class_286#DRAWS}; nothing is rasterised.
 */
public class class_291 {
    private final class_8555 usage;
    private int vao;
    private int vbo;
    private class_293.class_5596 drawMode;
    private int vertexCount;

    public class_291(class_291.class_8555 usage) { this.usage = usage; }

    /** upload: replaces the buffer's contents and points the attributes at the format's elements. */
    public void method_1352(class_9801 data) {
        create();
        GL30.glBindVertexArray(vao);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data.method_60818(), usage.glUsage);
        class_293 format = data.format();
        int stride = format.method_1362();
        for (int i = 0; i < format.method_1357().size(); i++) {
            class_296 e = format.method_1357().get(i);
            long offset = format.method_60835(e);
            GL20.glEnableVertexAttribArray(i);
            if (e.integer()) GL30.glVertexAttribIPointer(i, e.count(), e.glType(), stride, offset);
            else GL20.glVertexAttribPointer(i, e.count(), e.glType(), e.normalized(), stride, offset);
        }
        drawMode = data.drawMode();
        vertexCount = data.vertexCount();
    }

    /** bind */
    public void method_1353() {
        create();
        GL30.glBindVertexArray(vao);
    }

    /** unbind */
    public static void method_1354() { GL30.glBindVertexArray(0); }

    /** draw(viewMatrix, projectionMatrix, program): records the draw of the uploaded vertices. */
    public void method_34427(org.joml.Matrix4f viewMatrix, org.joml.Matrix4f projectionMatrix, class_5944 program) {
        if (drawMode == null) throw new IllegalStateException("VertexBuffer drawn before anything was uploaded");
        program.setStandardUniforms(viewMatrix, projectionMatrix);
        program.method_34586();
        class_286.record(program.method_35787(), drawMode, vertexCount);
        program.method_34585();
    }

    /** Frees the GL buffer and vertex array. */
    public void close() {
        if (vbo != 0) { GL15.glDeleteBuffers(vbo); vbo = 0; }
        if (vao != 0) { GL30.glDeleteVertexArrays(vao); vao = 0; }
        drawMode = null;
        vertexCount = 0;
    }

    private void create() {
        if (vao == 0) vao = GL30.glGenVertexArrays();
        if (vbo == 0) vbo = GL15.glGenBuffers();
    }

    /** Usage: static or dynamic buffer data. */
    public enum class_8555 {
        field_44793(GL15.GL_STATIC_DRAW), field_44794(GL15.GL_DYNAMIC_DRAW);

        final int glUsage;

        class_8555(int glUsage) { this.glUsage = glUsage; }
    }
}
