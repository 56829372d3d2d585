/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

/** IntegratedServerLoader: opens a saved world, or creates one, and starts its server. */
public class class_7196 {
    private final class_310 client;

    public class_7196(class_310 client) { this.client = client; }

    /** start: an existing world; onCancel runs when it cannot be opened. */
    public void method_57784(String name, Runnable onCancel) {
        if (!client.method_1586().method_230(name)) {
            onCancel.run();
            return;
        }
        JsonObject level = client.method_1586().read(name);
        class_1934 mode = class_1934.valueOf(level.get("gameMode").getAsString());
        class_31 properties = new class_31(new class_1940(name, mode, false, class_1267.field_5802, true, new class_1928(), class_7712.field_40260),
                level.get("seed").getAsLong());
        properties.method_29034(level.get("time").getAsLong());
        properties.method_29035(level.get("dayTime").getAsLong());
        properties.method_157(level.get("raining").getAsBoolean());
        properties.method_147(level.get("thundering").getAsBoolean());
        client.startIntegratedServer(new class_1132(name, properties, level.get("flat").getAsBoolean()));
    }

    /** createAndStart: the preset comes from the registries, as the game's world screen picks it. */
    public void method_41895(String levelName, class_1940 levelInfo, class_5285 generatorOptions,
                             Function<class_5455, class_7723> dimensionsRegistrySupplier, class_437 screen) {
        class_2370<class_7145> presets = new class_2370<>();
        presets.add(class_5317.field_25050.method_29177(), new class_7145(false));
        presets.add(class_5317.field_25054.method_29177(), new class_7145(true));
        class_5455 registries = () -> Map.of(class_7924.field_41250, presets);
        boolean flat = dimensionsRegistrySupplier.apply(registries).flat();
        class_1132 server = new class_1132(levelName, new class_31(levelInfo, generatorOptions.method_28028()), flat);
        client.method_1586().write(levelName, server.save());
        client.startIntegratedServer(server);
    }
}
