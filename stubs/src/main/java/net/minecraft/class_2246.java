/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Blocks: the few vanilla blocks the mod and the start use, registered on first use. */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10164 = register("lava", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_27879 = register("powder_snow", new class_2248(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10069 = register("red_bed", new class_2244(class_4970.class_2251.method_9637()));
    public static final class_2248 field_10260 = register("spawner", new class_2496(class_4970.class_2251.method_9637().method_22488()));

    private class_2246() {}

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
    }
}
