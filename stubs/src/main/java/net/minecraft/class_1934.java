/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** GameMode. */
public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;
}
