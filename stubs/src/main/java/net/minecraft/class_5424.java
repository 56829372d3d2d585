/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** LunarWorldView: the sky angle and the moon from the dimension and the lunar time. */
public interface class_5424 extends class_4538 {
    float[] MOON_SIZES = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    /** getLunarTime. */
    long method_30271();

    default float method_30274(float tickDelta) { return method_8597().method_28528(method_30271()); }

    default int method_30273() { return method_8597().method_28531(method_30271()); }

    default float method_30272() { return MOON_SIZES[method_30273()]; }
}
