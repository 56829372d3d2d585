/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** BlockModelRenderer: records each model drawn, with where its transform puts the model's origin. */
public class class_778 {
    /** The models drawn since the last frame began. */
    public static final List<String> DRAWN = new ArrayList<>();

    public void method_3367(class_4587.class_4665 entry, class_4588 vertexConsumer, class_2680 state, class_1087 bakedModel,
                            float red, float green, float blue, int light, int overlay) {
        org.joml.Vector3f origin = entry.method_23761().transformPosition(new org.joml.Vector3f());
        org.joml.Vector3f forward = entry.method_23761().transformDirection(new org.joml.Vector3f(0, 0, 1));
        DRAWN.add(bakedModel.id() + " at " + String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f facing %.2f,%.2f,%.2f",
                origin.x, origin.y, origin.z, forward.x, forward.y, forward.z));
    }
}
