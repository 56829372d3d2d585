/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** TextRenderer: a fixed 6-pixel advance and 9-pixel line; 3D text is recorded, not drawn. */
public class class_327 {
    public final int field_2000 = 9;
    /** Text drawn in the world this frame (labels): the string and its colour. */
    public static final List<String> WORLD_TEXT = new ArrayList<>();

    public int method_1727(String text) { return text.length() * 6; }

    /** wrapLines: words wrapped to the width. */
    public List<class_5348> method_1728(class_5348 text, int width) {
        List<class_5348> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && method_1727(line + " " + word) > width) {
                String done = line.toString();
                lines.add(() -> done);
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        String last = line.toString();
        lines.add(() -> last);
        return lines;
    }

    /** draw in the world: recorded; returns the advance. */
    public int method_27521(String text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix,
                            class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light) {
        WORLD_TEXT.add(text + " #" + Integer.toHexString(color));
        return (int) x + method_1727(text);
    }

    /** TextLayerType. */
    public enum class_6415 {
        field_33993, field_33994, field_33995;
    }
}
