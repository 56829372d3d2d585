/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** StringIdentifiable. */
public interface class_3542 {
    String method_15434();
}
