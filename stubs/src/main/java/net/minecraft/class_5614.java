/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BlockEntityRendererFactory. */
@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> method_32142(class_5614.class_5615 ctx);

    /** Context: what a renderer is built with. */
    class class_5615 {
        private final class_776 renderManager;

        public class_5615(class_776 renderManager) { this.renderManager = renderManager; }

        public class_776 method_32141() { return renderManager; }
    }
}
