/*
 * Stand-in for ModMenu itself (the mod list and its settings buttons): at client start it asks each
 * `modmenu` entrypoint for its config screen factory; its settings button opens that screen over
 * the current one.
 */
package com.terraformersmc.modmenu;

import java.util.ArrayList;
import java.util.List;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.impl.Entrypoints;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private static final List<ConfigScreenFactory<?>> FACTORIES = new ArrayList<>();

    private ModMenu() {}

    /** ModMenu's client init: the config screen factories of the mods' `modmenu` entrypoints. */
    public static void onInitializeClient() {
        FACTORIES.clear();
        for (ModMenuApi api : Entrypoints.create("modmenu", ModMenuApi.class)) FACTORIES.add(api.getModConfigScreenFactory());
    }

    /**
     * The settings button of the first mod with a config screen: the factory builds the screen with
     * the current screen as its parent, and the client shows it. False when no mod has one.
     */
    public static boolean openConfigScreen(class_310 client) {
        for (ConfigScreenFactory<?> factory : FACTORIES) {
            class_437 screen = factory.create(client.field_1755);
            if (screen == null) continue;
            client.method_1507(screen);
            return true;
        }
        return false;
    }
}
