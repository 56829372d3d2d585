/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ClickableWidget: a box with a message, a tooltip and an active flag. */
public abstract class class_339 implements class_364, class_4068, class_6379 {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return message; }
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    public class_7919 method_51254() { return tooltip; }

    /** isMouseOver. */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** onClick. */
    public void method_25348(double mouseX, double mouseY) { }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF505050 : 0xFF303030);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
