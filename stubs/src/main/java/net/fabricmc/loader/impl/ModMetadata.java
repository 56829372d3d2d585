/*
 * Stand-in for Fabric Loader's mod discovery: reads every fabric.mod.json on the class path for its
 * mixin configs and entrypoints.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModMetadata {
    /** "client" or "server", set by the agent (or by the first start when no agent ran). */
    public static String SIDE;
    /** The run directory the start was given; config files live in its config folder. */
    public static java.nio.file.Path GAME_DIR = java.nio.file.Paths.get("").toAbsolutePath();

    private static List<JsonObject> mods;

    private ModMetadata() {}

    public static synchronized List<JsonObject> mods() {
        if (mods != null) return mods;
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods = found;
    }

    /** The mixin configs the mods name; one given as an object applies only in its environment. */
    public static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                if (e.isJsonPrimitive()) configs.add(e.getAsString());
                else {
                    JsonObject o = e.getAsJsonObject();
                    String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                    if (env.equals("*") || env.equals(SIDE)) configs.add(o.get("config").getAsString());
                }
            }
        }
        return configs;
    }

    /** The class names listed under one entrypoint key, in file order. */
    public static List<String> entrypoints(String key) {
        List<String> names = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(key)) continue;
            for (JsonElement e : points.getAsJsonArray(key)) {
                names.add(e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("value").getAsString());
            }
        }
        return names;
    }

    public static boolean isModLoaded(String id) {
        if ("minecraft".equals(id) || "java".equals(id) || "fabricloader".equals(id)) return true;
        for (JsonObject mod : mods()) if (id.equals(mod.get("id").getAsString())) return true;
        return false;
    }
}
