/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BlockRenderManager. */
public class class_776 {
    private final class_778 modelRenderer = new class_778();

    public class_778 method_3350() { return modelRenderer; }
}
