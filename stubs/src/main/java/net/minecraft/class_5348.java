/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** StringVisitable. */
public interface class_5348 {
    String getString();
}
