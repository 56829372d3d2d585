/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Screen: a title, the widgets added in init, drawn and clicked in order. */
public abstract class class_437 implements class_364, class_4068 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** init(client, width, height): the widgets are rebuilt. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
        method_56131();
    }

    protected void method_25426() { }

    protected void method_56131() { }

    protected void method_48265(class_364 element) { this.focused = element; }

    public class_364 method_25399() { return focused; }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
    }

    public List<? extends class_364> method_25396() { return children; }

    /** setTooltip: shown for this frame. */
    public void method_47415(class_2561 tooltip) { }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : new ArrayList<>(drawables)) d.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }

    /** close. */
    public void method_25419() { field_22787.method_1507(null); }

    /** removed. */
    public void method_25432() { }

    /** The title and the widgets, as the start lists them. */
    public String describe() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" \"").append(field_22785.getString()).append('"');
        for (class_364 child : children) {
            if (child instanceof class_339 w) sb.append(" [").append(w.method_25369().getString()).append(w.field_22763 ? "" : " (off)").append(']');
        }
        return sb.toString();
    }
}
