/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** DimensionOptionsRegistryHolder: here, only whether the overworld is superflat. */
public record class_7723(boolean flat) {
}
