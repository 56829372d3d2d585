/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** GameOptions: the perspective, the mouse sensitivity and the flags the mod reads. */
public class class_315 {
    /** hudHidden. */
    public boolean field_1842;
    /** pauseOnLostFocus. */
    public boolean field_1837;
    /** smoothCameraEnabled (the cinematic camera). */
    public boolean field_1914;
    /** mouseSensitivity, 0 to 1 (the slider's 100%), 0.5 by default. */
    private final class_7172<Double> field_1843 = new class_7172<>("options.sensitivity", 0.5);
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 perspective) { this.perspective = perspective; }
    /** getMouseSensitivity. */
    public class_7172<Double> method_42495() { return field_1843; }
}
