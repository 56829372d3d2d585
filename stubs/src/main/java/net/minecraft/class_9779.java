/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** RenderTickCounter: how far the frame is between two ticks. */
public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    /** A frame at a fixed point between ticks. */
    static class_9779 at(float tickDelta) { return ignoreFreeze -> tickDelta; }
}
