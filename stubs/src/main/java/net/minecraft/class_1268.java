/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Hand: the main hand and the off hand. */
public enum class_1268 {
    field_5808, field_5810;
}
