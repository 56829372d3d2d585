/*
 * Stand-in for Fabric Loader's entrypoint calls: the main entrypoints, then on the client the
 * client ones, in the order fabric.mod.json lists them; on the client ModMenu then takes the modmenu ones.
 */
package net.fabricmc.loader.impl;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Entrypoints {
    private Entrypoints() {}

    public static void start(boolean client) {
        if (ModMetadata.SIDE == null) ModMetadata.SIDE = client ? "client" : "server";
        for (ModInitializer init : create("main", ModInitializer.class)) init.onInitialize();
        if (client) for (ClientModInitializer init : create("client", ClientModInitializer.class)) init.onInitializeClient();
        // ModMenu (a client mod) reads the mods' modmenu entrypoints in its own client init.
        if (client) com.terraformersmc.modmenu.ModMenu.onInitializeClient();
    }

    public static <T> List<T> create(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (String name : ModMetadata.entrypoints(key)) {
            try {
                out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("could not create entrypoint " + name, e);
            }
        }
        return out;
    }
}
