/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

/**
 * ShaderProgram: a named program with its vertex format, uniforms and samplers. Programs loaded by
 * {@link class_757#loadShaders} hold a linked GL program; the vanilla ones from class_757's getters
 * have none (program id 0) and only carry their name.
 */
public class class_5944 {
    /** What getUniformOrDefault gives for a name the program lacks: keeps values, never uploads. */
    private static final class_278 DEFAULT_UNIFORM = new class_278("default", "float", 4);

    private final String name;
    private final class_293 format;
    private int programId;
    private final Map<String, class_278> uniforms = new LinkedHashMap<>();
    /** Sampler name to GL location, in declaration order. */
    private final Map<String, Integer> samplers = new LinkedHashMap<>();

    /** A program without GL (program id 0). */
    public class_5944(String name, class_293 format) { this(name, format, 0); }

    class_5944(String name, class_293 format, int programId) {
        this.name = name;
        this.format = format;
        this.programId = programId;
    }

    /** getName: e.g. "rennerix:rennerix_stars", or "position_color" for a vanilla program. */
    public String method_35787() { return name; }
    /** getFormat */
    public class_293 method_35786() { return format; }
    /** The linked GL program, or 0 for a program without GL. */
    public int programId() { return programId; }
    /** The uniforms the program's JSON declares, by name. */
    public Map<String, class_278> uniforms() { return Collections.unmodifiableMap(uniforms); }
    /** The samplers the program's JSON declares, in order. */
    public java.util.Set<String> samplers() { return Collections.unmodifiableSet(samplers.keySet()); }

    /** getUniformOrDefault: the named uniform, or a shared do-nothing uniform when there is none. */
    public class_278 method_35785(java.lang.String name) {
        class_278 uniform = uniforms.get(name);
        return uniform != null ? uniform : DEFAULT_UNIFORM;
    }

    void addUniform(class_278 uniform) { uniforms.put(uniform.name(), uniform); }
    void addSampler(String sampler, int location) { samplers.put(sampler, location); }

    /** The values every draw sets: ModelViewMat (when given), ProjMat, ColorModulator, FogColor. */
    void setStandardUniforms(org.joml.Matrix4f viewMatrix, org.joml.Matrix4f projectionMatrix) {
        class_278 u;
        if (viewMatrix != null && (u = uniforms.get("ModelViewMat")) != null) u.method_1250(viewMatrix);
        if (projectionMatrix != null && (u = uniforms.get("ProjMat")) != null) u.method_1250(projectionMatrix);
        float[] c = RenderSystem.getShaderColor();
        if ((u = uniforms.get("ColorModulator")) != null) u.method_1254(c[0], c[1], c[2], c[3]);
        float[] f = RenderSystem.getShaderFogColor();
        if ((u = uniforms.get("FogColor")) != null) u.method_1254(f[0], f[1], f[2], f[3]);
    }

    /**
     * bind: for a GL program, glUseProgram, each sampler "SamplerN" (else its index) bound to unit N
     * with RenderSystem's shader texture N, then the changed uniforms uploaded.
     */
    public void method_34586() {
        if (programId == 0) return;
        GL20.glUseProgram(programId);
        int active = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int index = 0;
        for (Map.Entry<String, Integer> sampler : samplers.entrySet()) {
            int unit = index++;
            String n = sampler.getKey();
            if (n.startsWith("Sampler")) {
                try { unit = Integer.parseInt(n.substring(7)); } catch (NumberFormatException ignored) {}
            }
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, RenderSystem.getShaderTexture(unit));
            if (sampler.getValue() >= 0) GL20.glUniform1i(sampler.getValue(), unit);
        }
        GL13.glActiveTexture(active);
        for (class_278 uniform : uniforms.values()) uniform.upload();
    }

    /** unbind */
    public void method_34585() {
        if (programId != 0) GL20.glUseProgram(0);
    }

    /** Deletes the GL program. */
    public void close() {
        if (programId != 0) {
            GL20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    @Override public String toString() { return name; }
}
