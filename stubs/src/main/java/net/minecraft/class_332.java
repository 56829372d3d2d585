/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** DrawContext: records the text and rectangles drawn on the GUI. */
public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    /** What was drawn, in order: "text ..." and "rect ..." entries. */
    public final List<String> drawn = new ArrayList<>();
    /** The text drawn, in order, with where it starts and how wide it is. */
    public final List<Text> textDraws = new ArrayList<>();

    /** One piece of text drawn at x, y (its top left), width pixels wide. */
    public record Text(String string, int x, int y, int width) {}

    public class_332(class_310 client) { this.client = client; }

    public int method_51421() { return client.method_22683().method_4486(); }
    public int method_51443() { return client.method_22683().method_4502(); }
    public class_4587 method_51448() { return matrices; }
    public void method_51452() { }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add("rect " + x1 + "," + y1 + " " + x2 + "," + y2 + " #" + Integer.toHexString(color));
    }

    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) { method_25294(x1, y1, x2, y2, color); }

    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
        drawn.add("gradient " + startX + "," + startY + " " + endX + "," + endY + " #" + Integer.toHexString(colorStart) + "->#" + Integer.toHexString(colorEnd));
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" " + x + "," + y);
        textDraws.add(new Text(text, x, y, textRenderer.method_1727(text)));
        return x + textRenderer.method_1727(text);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51433(textRenderer, text.getString(), x, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        int line = 0;
        for (class_5348 l : textRenderer.method_1728(text, width)) method_51433(textRenderer, l.getString(), x, y + 9 * line++, color, false);
    }

    /** drawTooltip: the text wrapped to a box beside the mouse, recorded as one entry. */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        drawn.add("tooltip \"" + text.getString() + "\" " + (x + 12) + "," + (y - 12));
    }

    /** The text entries only. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (String d : drawn) if (d.startsWith("text ")) out.add(d);
        return out;
    }
}
