/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.function.Consumer;

/** TextFieldWidget: a line of text; typing (while focused) and backspace call the changed listener. */
public class class_342 extends class_339 {
    /** GLFW_KEY_BACKSPACE. */
    private static final int BACKSPACE = 259;

    private String field_2092 = "";
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1852(String text) {
        this.field_2092 = text;
        if (changedListener != null) changedListener.accept(text);
    }

    public String method_1882() { return field_2092; }
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    /** isActive: shown, focused and editable. */
    public boolean method_20315() { return field_22764 && method_25370(); }

    /** eraseCharacters: a negative offset erases before the end (the cursor stays at the end). */
    public void method_1878(int characterOffset) {
        int keep = Math.max(0, field_2092.length() + Math.min(0, characterOffset));
        if (keep != field_2092.length()) method_1852(field_2092.substring(0, keep));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled here, always erasing one character at the end. Minecraft's
        // field also handles the cursor keys, delete and the clipboard keys.
        if (!method_20315() || keyCode != BACKSPACE) return false;
        method_1878(-1);
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_20315() || chr < ' ' || chr == 127) return false;
        // Text grows without a cap here, unlike Minecraft's field, which stops at its maximum
        // length (32 characters by default).
        method_1852(field_2092 + chr);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        context.method_25294(x, y, x + field_22758, y + field_22759, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, 0xFF000000);
        if (field_2092.isEmpty() && placeholder != null) context.method_27535(class_310.method_1551().field_1772, placeholder, x + 4, y + (field_22759 - 8) / 2, 0x707070);
        else context.method_51433(class_310.method_1551().field_1772, field_2092, x + 4, y + (field_22759 - 8) / 2, 0xE0E0E0, true);
    }
}
