/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Formatting. */
public enum class_124 {
    field_1080, field_1061, field_1054, field_1068, field_1056;
}
