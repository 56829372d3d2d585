/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Element: takes mouse and keyboard input. */
public interface class_364 {
    /** mouseClicked. */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    /** mouseScrolled. */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    /** charTyped. */
    default boolean method_25400(char chr, int modifiers) { return false; }
}
