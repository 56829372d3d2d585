/* Stand-in for Fabric API's key binding helper: adds a mod's binding to the options' list. */
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static final List<class_304> MOD_KEYS = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 k : MOD_KEYS) {
            if (k.method_1431().equals(binding.method_1431())) throw new IllegalArgumentException("duplicate key " + binding.method_1431());
        }
        MOD_KEYS.add(binding);
        return binding;
    }
}
