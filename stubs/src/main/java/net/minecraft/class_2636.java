/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** MobSpawnerBlockEntity: holds the spawner logic and runs it each server tick. */
public class class_2636 extends class_2586 {
    private final class_1917 field_12114 = new class_1917();

    public class_2636(class_2338 pos, class_2680 state) { super(class_2591.field_11889, pos, state); }

    /** getLogic. */
    public class_1917 method_11390() { return field_12114; }

    /** serverTick. */
    public static void method_31697(class_1937 world, class_2338 pos, class_2680 state, class_2636 blockEntity) {
        blockEntity.field_12114.method_31588((class_3218) world, pos);
    }
}
