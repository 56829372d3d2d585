/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * BufferRenderer: draws are recorded (shader, mode, vertex count), not rasterised. {@link #DRAWS}
 * is the recorder that VertexBuffer and VertexConsumerProvider.Immediate also write to.
 */
public class class_286 {
    /** One recorded draw: the program's name, the draw mode's name (e.g. QUADS) and the vertex count. */
    public record Draw(String shader, String mode, int vertices) {}

    /** Every draw since the last {@link #clearDraws()}, in order. */
    public static final List<Draw> DRAWS = new ArrayList<>();

    public static void clearDraws() { DRAWS.clear(); }

    static void record(String shader, class_293.class_5596 mode, int vertices) {
        DRAWS.add(new Draw(shader, mode.label(), vertices));
    }

    /**
     * drawWithGlobalProgram: draws the buffer with RenderSystem's shader. A program compiled by GL
     * is bound with its uniforms (ProjMat, ColorModulator from RenderSystem) uploaded first.
     */
    public static void method_43433(class_9801 buffer) {
        class_5944 program = RenderSystem.getShader();
        if (program == null) throw new IllegalStateException("No shader set for drawWithGlobalProgram");
        program.setStandardUniforms(null, RenderSystem.getProjectionMatrix());
        program.method_34586();
        record(program.method_35787(), buffer.drawMode(), buffer.vertexCount());
        program.method_34585();
    }
}
