/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** WorldRenderer: the world it draws, its tick counter, and the sky. */
public class class_761 {
    private final class_310 client;
    private class_638 field_4085;
    private int field_4073;

    public class_761(class_310 client) { this.client = client; }

    /** setWorld. */
    public void method_3244(class_638 world) { this.field_4085 = world; }

    /** tick. */
    public void method_3252() { ++field_4073; }

    public int ticks() { return field_4073; }
}
