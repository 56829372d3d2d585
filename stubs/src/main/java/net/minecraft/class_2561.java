/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Text: a string with a style. */
public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) { return new class_5250(string); }

    String getString();
}
