/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** DimensionEffects: the kind of sky a dimension draws. */
public class class_5294 {
    private final class_5294.class_5401 skyType;

    public class_5294(class_5294.class_5401 skyType) { this.skyType = skyType; }

    /** byDimensionType. */
    public static class_5294 method_29991(class_2874 type) {
        if (type == class_2874.END) return new class_5294(class_5401.field_25641);
        if (type == class_2874.NETHER) return new class_5294(class_5401.field_25639);
        return new class_5294(class_5401.field_25640);
    }

    public class_5294.class_5401 method_29992() { return skyType; }

    /** SkyType. */
    public enum class_5401 {
        field_25639, field_25640, field_25641;
    }
}
