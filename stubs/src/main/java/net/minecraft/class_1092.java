/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;

/**
 * BakedModelManager: loads the models the model loading plugins ask for from
 * assets/<ns>/models/<path>.json; a missing or broken one is logged and drawn as the missing model.
 */
public class class_1092 {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("ModelManager");
    private final Map<class_2960, class_1087> models = new HashMap<>();
    private class_1087 missing;

    public void reload(class_3300 resources) {
        models.clear();
        missing = model(class_2960.method_60655("minecraft", "builtin/missing"), 1);
        for (class_2960 id : ModelLoadingPlugin.extraModels()) {
            class_2960 file = class_2960.method_60655(id.method_12836(), "models/" + id.method_12832() + ".json");
            try (Reader in = resources.openAsReader(file)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                int cubes = json.has("elements") ? json.getAsJsonArray("elements").size() : 0;
                models.put(id, model(id, cubes));
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Unable to load model: '{}' referenced from: {}: {}", id, file, e.toString());
            }
        }
    }

    private static class_1087 model(class_2960 id, int cubes) {
        return new class_1087() {
            @Override public class_2960 id() { return id; }
            @Override public int cubes() { return cubes; }
        };
    }

    /** getModel (Fabric API): the model loaded for the id, or the missing model. */
    public class_1087 getModel(class_2960 id) { return models.getOrDefault(id, missing); }
}
