/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** EntityLike. */
public interface class_5568 {
    class_2338 method_24515();

    java.util.UUID method_5667();
}
