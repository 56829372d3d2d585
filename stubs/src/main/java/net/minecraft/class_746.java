/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ClientPlayerEntity: the local player and its movement input. */
public class class_746 extends class_1657 {
    public class_744 field_3913 = new class_743();

    public class_746(class_638 world) { super(world); }
}
