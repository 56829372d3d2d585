/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * TextureManager: textures by id. Registering loads the texture (from the resource manager, when
 * there is one) and frees a different texture it replaces; an unknown id gets an empty texture
 * registered in its place, as the game's missing texture stands in.
 */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    private final class_3300 resources;

    public class_1060() { this(null); }

    public class_1060(class_3300 resourceManager) { this.resources = resourceManager; }

    /** registerTexture */
    public void method_4616(class_2960 id, class_1044 texture) {
        if (resources != null) {
            try {
                texture.method_4625(resources);
            } catch (IOException e) {
                System.err.println("Failed to load texture " + id + ": " + e);
            }
        }
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.method_4528();
    }

    /** getTexture */
    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, k -> new class_1044() {
            @Override public void method_4625(class_3300 manager) {}
        });
    }
}
