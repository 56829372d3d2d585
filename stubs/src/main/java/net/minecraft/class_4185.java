/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ButtonWidget: runs its action when clicked. */
public class class_4185 extends class_339 {
    private final class_4185.class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) { return new class_7840(message, onPress); }

    /** onPress. */
    public void method_25306() { onPress.onPress(this); }

    @Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

    /** PressAction. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;
        private class_7919 tooltip;

        public class_7840(class_2561 message, class_4185.class_4241 onPress) { this.message = message; this.onPress = onPress; }

        public class_4185.class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public class_4185.class_7840 method_46436(class_7919 tooltip) { this.tooltip = tooltip; return this; }

        public class_4185 method_46431() {
            // Built without the narration supplier that Minecraft's builder passes on, so this
            // stub's buttons get no narration setting.
            class_4185 button = new class_4185(x, y, width, height, message, onPress);
            button.method_47400(tooltip);
            return button;
        }
    }
}
