/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** KeyboardInput: the movement keys from the options' bindings. */
public class class_743 extends class_744 {
    @Override
    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3903 = class_310.method_1551() != null && class_310.method_1551().sneakHeld;
        field_3905 = 0F;
        field_3907 = 0F;
    }
}
