/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.function.Consumer;

/** TextFieldWidget: a line of text; typing calls the changed listener. */
public class class_342 extends class_339 {
    private String text = "";
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1852(String text) {
        this.text = text;
        if (changedListener != null) changedListener.accept(text);
    }

    public String method_1882() { return text; }
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        method_1852(text + chr);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        if (text.isEmpty() && placeholder != null) context.method_27535(class_310.method_1551().field_1772, placeholder, x + 4, y + (height - 8) / 2, 0x707070);
        else context.method_25300(class_310.method_1551().field_1772, text, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
