/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** MutableWorldProperties. */
public interface class_5269 extends class_5217 {
}
