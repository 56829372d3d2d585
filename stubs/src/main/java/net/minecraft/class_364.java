/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Element: takes mouse and keyboard input. */
public interface class_364 {
    /** mouseClicked. */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    /** mouseScrolled. */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    /** keyPressed (GLFW key codes). */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped. */
    default boolean method_25400(char chr, int modifiers) { return false; }

    /** setFocused / isFocused. */
    default void method_25365(boolean focused) { }
    default boolean method_25370() { return false; }

    /** isMouseOver. */
    default boolean method_25405(double mouseX, double mouseY) { return false; }
}
