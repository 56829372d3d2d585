/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** SoundEvents: the spyglass's sounds. */
public class class_3417 {
    /** ITEM_SPYGLASS_USE. */
    public static final class_3414 field_26972 = class_3414.method_47908(class_2960.method_60655("minecraft", "item.spyglass.use"));
    /** ITEM_SPYGLASS_STOP_USING. */
    public static final class_3414 field_26973 = class_3414.method_47908(class_2960.method_60655("minecraft", "item.spyglass.stop_using"));
}
