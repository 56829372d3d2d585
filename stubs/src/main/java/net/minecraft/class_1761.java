/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ItemGroup. */
public class class_1761 {
    /** Entries: where a tab's items are added. */
    public interface class_7704 {
        void method_45421(class_1935 item);
    }
}
