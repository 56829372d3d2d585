/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen: a title and the widgets added in init, drawn over a background and clicked in order;
 * keys and typed text go to the focused widget, Escape closes; a tooltip set while rendering is
 * drawn last.
 */
public abstract class class_437 implements class_364, class_4068 {
    /** GLFW_KEY_ESCAPE. */
    private static final int ESCAPE = 256;

    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    /** The tooltip set during this frame's render, drawn after it. */
    private class_2561 tooltip;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** init(client, width, height): the widgets are rebuilt. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        method_25395(null);
        method_25426();
        method_56131();
    }

    protected void method_25426() { }

    protected void method_56131() { }

    protected void method_48265(class_364 element) { method_25395(element); }

    /** setFocused: the old element loses focus, the new one gains it. */
    public void method_25395(class_364 element) {
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    public class_364 method_25399() { return focused; }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
        if (focused == child) method_25395(null);
    }

    public List<? extends class_364> method_25396() { return children; }

    /** setTooltip: drawn after this frame's render. */
    public void method_47415(class_2561 tooltip) { this.tooltip = tooltip; }

    /** renderWithTooltip: the screen, then the tooltip set while it rendered, by the mouse. */
    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {
        tooltip = null;
        method_25394(context, mouseX, mouseY, delta);
        if (tooltip != null) context.method_51438(field_22793, tooltip, mouseX, mouseY);
        tooltip = null;
    }

    /** renderBackground: the dimmed world in game, a plain dark fill on the title side. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22787.field_1687 != null) context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
        else context.method_25294(0, 0, field_22789, field_22790, 0xFF101010);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 d : new ArrayList<>(drawables)) d.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }

    /** shouldCloseOnEsc. */
    public boolean method_25422() { return true; }

    /** close. */
    public void method_25419() { field_22787.method_1507(null); }

    /** removed. */
    public void method_25432() { }

    /** The title and the widgets, as the start lists them. */
    public String describe() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" \"").append(field_22785.getString()).append('"');
        for (class_364 child : children) {
            if (child instanceof class_342 t) sb.append(" [").append(t.method_1882().isEmpty() ? t.method_25369().getString() : t.method_1882()).append(']');
            else if (child instanceof class_339 w) sb.append(" [").append(w.method_25369().getString()).append(w.field_22763 ? "" : " (off)").append(']');
        }
        return sb.toString();
    }
}
