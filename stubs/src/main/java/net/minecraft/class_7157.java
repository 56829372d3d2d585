/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** CommandRegistryAccess. */
public class class_7157 {
}
