/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** InputUtil. */
public class class_3675 {
    /** Type. */
    public enum class_307 {
        field_1668, field_1671, field_1672;
    }
}
