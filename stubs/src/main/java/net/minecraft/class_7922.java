/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** DefaultedRegistry. */
public interface class_7922<T> extends class_2378<T> {
}
