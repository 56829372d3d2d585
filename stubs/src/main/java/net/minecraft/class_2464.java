/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BlockRenderType. */
public enum class_2464 {
    field_11455, field_11456, field_11458;
}
