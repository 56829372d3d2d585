/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Overlay: the loading overlay; the stand-in shows none once started. */
public class class_4071 {
}
