/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ClickableWidget: a box with a message, a tooltip and an active flag. */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    private int field_22760;
    private int field_22761;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22762;
    private boolean field_22756;
    private class_2561 field_22754;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x; this.field_22761 = y; this.field_22758 = width; this.field_22759 = height; this.field_22754 = message;
    }

    public void method_25355(class_2561 message) { this.field_22754 = message; }
    public class_2561 method_25369() { return field_22754; }
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    public class_7919 method_51254() { return tooltip; }
    /** setFocused / isFocused. */
    public void method_25365(boolean focused) { this.field_22756 = focused; }
    public boolean method_25370() { return field_22756; }
    public int method_46426() { return field_22760; }
    public int method_46427() { return field_22761; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }

    /** isMouseOver. */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }

    /** onClick. */
    public void method_25348(double mouseX, double mouseY) { }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft's widget, which plays its button-down click sound before onClick, this
        // stub only calls onClick.
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    /** render: the widget, then its tooltip handed to the screen while the mouse is over it. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
        method_48579(context, mouseX, mouseY, delta);
        class_437 screen = class_310.method_1551().field_1755;
        if (field_22762 && tooltip != null && screen != null) screen.method_47415(tooltip.content());
    }

    /** renderWidget: a filled box with the message centred on it. */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Minecraft declares renderWidget abstract, but this stub gives it a default body, a grey
        // box with the message centred on it, so subclasses need not override it.
        context.method_25294(field_22760, field_22761, field_22760 + field_22758, field_22761 + field_22759, field_22763 ? 0xFF505050 : 0xFF303030);
        context.method_27534(class_310.method_1551().field_1772, field_22754, field_22760 + field_22758 / 2, field_22761 + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
