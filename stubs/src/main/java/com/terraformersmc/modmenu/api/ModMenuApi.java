/* Stand-in for ModMenu's API: the entrypoint that gives a mod its settings button. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
