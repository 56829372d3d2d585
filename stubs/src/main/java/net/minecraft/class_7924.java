/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** RegistryKeys. */
public final class class_7924 {
    public static final class_5321<class_2378<class_7145>> field_41250 = class_5321.method_29180(class_2960.method_60655("minecraft", "worldgen/world_preset"));
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60655("minecraft", "dimension"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.method_29180(class_2960.method_60655("minecraft", "item_group"));

    private class_7924() {}
}
