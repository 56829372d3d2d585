/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** GameOptions: the perspective and the flags the mod reads. */
public class class_315 {
    /** hudHidden. */
    public boolean field_1842;
    /** smoothCameraEnabled. */
    public boolean field_1837;
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 perspective) { this.perspective = perspective; }
}
