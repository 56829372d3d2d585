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

    /** getFogColorOverride: the sunrise and sunset colour while the sun is near the horizon. */
    public float[] method_28109(float skyAngle, float tickDelta) {
        if (skyType != class_5401.field_25640) return null;
        float g = class_3532.method_15362(skyAngle * (float) (Math.PI * 2));
        if (g < -0.4F || g > 0.4F) return null;
        float i = g / 0.4F * 0.5F + 0.5F;
        float j = 1.0F - (1.0F - class_3532.method_15374(i * (float) Math.PI)) * 0.99F;
        return new float[] {i * 0.3F + 0.7F, i * i * 0.7F + 0.2F, 0.2F, j * j};
    }

    /** SkyType. */
    public enum class_5401 {
        field_25639, field_25640, field_25641;
    }
}
