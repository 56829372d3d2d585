/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BakedModel: a model loaded from its JSON (the stand-in keeps its id and its cubes). */
public interface class_1087 {
    class_2960 id();

    int cubes();
}
