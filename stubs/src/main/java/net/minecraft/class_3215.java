/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ServerChunkManager. */
public class class_3215 {
    public final class_3898 field_17254;

    public class_3215(class_3218 world) { this.field_17254 = new class_3898(world); }
}
