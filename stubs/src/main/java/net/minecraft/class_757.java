/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

/**
 * GameRenderer: the vanilla programs the mod asks for (plain named programs, no GL), and
 * {@link #loadShaders} which compiles the core shaders registered through Fabric with GL.
 */
public class class_757 {
    /**
     * These vanilla programs are bare names with program id 0, so binding them does nothing in
     * this stub, unlike the game, which compiles its own core shaders.
     */
    private static final class_5944 POSITION = new class_5944("position", class_290.field_1592);
    private static final class_5944 POSITION_COLOR = new class_5944("position_color", class_290.field_1576);
    private static final class_5944 POSITION_TEX = new class_5944("position_tex", class_290.field_1585);
    private static final class_5944 POSITION_TEX_COLOR = new class_5944("position_tex_color", class_290.field_1575);
    private static final class_5944 RENDERTYPE_LINES = new class_5944("rendertype_lines", class_290.field_29337);

    /** The programs the last {@link #loadShaders} compiled; closed when shaders load again. */
    private static final List<class_5944> LOADED = new ArrayList<>();

    private final class_4184 camera = new class_4184();
    /** The GUI drawn by the last frame. */
    public class_332 lastContext;
    /** Whether the last frame drew the hand. */
    public boolean handDrawn;

    public class_4184 method_19418() { return camera; }

    /** render: the world (camera, fog colour, sky, block entities, hand), then the HUD and the screen. */
    public void method_3192(class_9779 tickCounter, boolean tick) {
        class_310 client = class_310.method_1551();
        float tickDelta = tickCounter.method_60637(true);
        handDrawn = false;
        if (client.field_1687 != null && client.field_1724 != null) {
            class_5498 perspective = client.field_1690.method_31044();
            camera.method_19321(client.field_1687, client.field_1724, !perspective.method_31034(), perspective == class_5498.field_26666, tickDelta);
            // The field of view is a fixed 70 degrees in this stub; the game takes it from the
            // options and lets speed and effects change it.
            double fov = method_3196(camera, tickDelta, true);
            class_1041 window = client.method_22683();
            org.joml.Matrix4f projection = new org.joml.Matrix4f().perspective((float) Math.toRadians(fov),
                    window.method_4489() / (float) window.method_4506(), 0.05F, 1024.0F);
            com.mojang.blaze3d.systems.RenderSystem.setProjectionMatrix(projection);
            class_758.method_3210(camera, tickDelta, client.field_1687, 12, 1.0F);
            org.joml.Matrix4f modelView = new org.joml.Matrix4f().rotation(new org.joml.Quaternionf(camera.method_23767()).conjugate());
            client.field_1769.render(tickDelta, camera, modelView, projection);
            // Only the handDrawn flag is set here; the game draws the held item and the arm.
            method_3172(camera, tickDelta, modelView);
        }
        lastContext = new class_332(client);
        if (client.field_1687 != null) client.field_1705.method_1753(lastContext, tickCounter);
        // The screen gets mouse position 0, 0 in this stub, where the game passes the scaled
        // cursor position.
        if (client.field_1755 != null) client.field_1755.method_47413(lastContext, 0, 0, tickDelta);
    }

    /** getFov: the options' 70 degrees. */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) { return 70.0; }

    /** renderHand: the held item and the arm; the stand-in notes it was drawn. */
    private void method_3172(class_4184 camera, float tickDelta, org.joml.Matrix4f matrix) { handDrawn = true; }

    /** getRenderTypeLinesProgram */
    public static class_5944 method_34535() { return RENDERTYPE_LINES; }
    /** getPositionProgram */
    public static class_5944 method_34539() { return POSITION; }
    /** getPositionColorProgram */
    public static class_5944 method_34540() { return POSITION_COLOR; }
    /** getPositionTexProgram */
    public static class_5944 method_34542() { return POSITION_TEX; }
    /** getPositionTexColorProgram */
    public static class_5944 method_34543() { return POSITION_TEX_COLOR; }

    /**
     * Fires Fabric's core shader registration. Each registration reads
     * {@code assets/<ns>/shaders/core/<path>.json}, its "vertex" and "fragment" sources
     * ({@code shaders/core/<name>.vsh|.fsh}), compiles and links them with GL (attribute i bound to
     * the format's i-th name), builds the program's uniforms and samplers and hands it to the
     * callback. A missing file, bad JSON, a compile or a link error throws IOException.
     */
    public static void loadShaders(class_3300 resources) {
        for (class_5944 old : LOADED) old.close();
        LOADED.clear();
        CoreShaderRegistrationCallback.loadAll((id, format, callback) -> {
            class_5944 program = load(resources, id, format);
            LOADED.add(program);
            callback.accept(program);
        });
    }

    private static class_5944 load(class_3300 resources, class_2960 id, class_293 format) throws IOException {
        String ns = id.method_12836();
        JsonObject json;
        try {
            json = JsonParser.parseString(read(resources, class_2960.method_60655(ns, "shaders/core/" + id.method_12832() + ".json")))
                .getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("Invalid shader JSON for " + id + ": " + e.getMessage(), e);
        }
        String vertexSource = read(resources, source(json, "vertex", ns, ".vsh", id));
        String fragmentSource = read(resources, source(json, "fragment", ns, ".fsh", id));

        int vertex = compile(GL20.GL_VERTEX_SHADER, vertexSource, "vertex", id);
        int fragment;
        try {
            fragment = compile(GL20.GL_FRAGMENT_SHADER, fragmentSource, "fragment", id);
        } catch (IOException e) {
            GL20.glDeleteShader(vertex);
            throw e;
        }
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, fragment);
        List<String> names = format.method_34445();
        for (int i = 0; i < names.size(); i++) GL20.glBindAttribLocation(program, i, names.get(i));
        GL20.glLinkProgram(program);
        GL20.glDetachShader(program, vertex);
        GL20.glDetachShader(program, fragment);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(program).trim();
            GL20.glDeleteProgram(program);
            throw new IOException("Couldn't link shader program " + id + ": " + log);
        }

        class_5944 shader = new class_5944(id.toString(), format, program);
        try {
            if (json.has("samplers")) {
                for (JsonElement e : json.getAsJsonArray("samplers")) {
                    String name = e.getAsJsonObject().get("name").getAsString();
                    shader.addSampler(name, GL20.glGetUniformLocation(program, name));
                }
            }
            if (json.has("uniforms")) {
                for (JsonElement e : json.getAsJsonArray("uniforms")) {
                    JsonObject u = e.getAsJsonObject();
                    String name = u.get("name").getAsString();
                    int count = u.get("count").getAsInt();
                    JsonArray values = u.getAsJsonArray("values");
                    if (values.size() != count && values.size() > 1)
                        throw new IOException("Invalid amount of uniform values specified for " + name
                            + " in " + id + " (expected " + count + ", found " + values.size() + ")");
                    class_278 uniform = new class_278(name, u.get("type").getAsString(), count);
                    float[] v = new float[count];
                    for (int i = 0; i < count; i++) v[i] = values.get(Math.min(i, values.size() - 1)).getAsFloat();
                    uniform.setAll(v);
                    uniform.setLocation(GL20.glGetUniformLocation(program, name));
                    shader.addUniform(uniform);
                }
            }
        } catch (IOException e) {
            shader.close();
            throw e;
        } catch (RuntimeException e) {
            shader.close();
            throw new IOException("Invalid shader JSON for " + id + ": " + e.getMessage(), e);
        }
        return shader;
    }

    /** The id of a "vertex"/"fragment" source: "name" in the shader's namespace, or "ns:name". */
    private static class_2960 source(JsonObject json, String key, String ns, String ext, class_2960 shader) throws IOException {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonPrimitive()) throw new IOException("Shader " + shader + " names no " + key + " program");
        String name = e.getAsString();
        int colon = name.indexOf(':');
        if (colon >= 0) {
            ns = name.substring(0, colon);
            name = name.substring(colon + 1);
        }
        return class_2960.method_60655(ns, "shaders/core/" + name + ext);
    }

    private static int compile(int type, String source, String kind, class_2960 id) throws IOException {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader).trim();
            GL20.glDeleteShader(shader);
            throw new IOException("Couldn't compile " + kind + " program (" + id + ") : " + log);
        }
        return shader;
    }

    private static String read(class_3300 resources, class_2960 id) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = resources.openAsReader(id)) {
            if (reader == null) throw new java.io.FileNotFoundException(id.toString());
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) > 0; ) text.append(buf, 0, n);
        }
        return text.toString();
    }
}
