/* Stand-in for Fabric API's model loading plugin: extra models to load by id. */
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

@FunctionalInterface
public interface ModelLoadingPlugin {
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    void onInitializeModelLoader(Context pluginContext);

    static void register(ModelLoadingPlugin plugin) { PLUGINS.add(plugin); }

    /** The extra model ids every registered plugin asks for. */
    static Set<class_2960> extraModels() {
        Set<class_2960> ids = new LinkedHashSet<>();
        for (ModelLoadingPlugin plugin : PLUGINS) plugin.onInitializeModelLoader(models -> ids.addAll(Arrays.asList(models)));
        return ids;
    }

    interface Context {
        void addModels(class_2960... ids);
    }
}
