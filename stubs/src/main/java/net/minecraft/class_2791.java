/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Chunk. */
public abstract class class_2791 {
    protected final class_1923 field_34538;

    protected class_2791(class_1923 pos) { this.field_34538 = pos; }

    public class_1923 method_12004() { return field_34538; }
}
