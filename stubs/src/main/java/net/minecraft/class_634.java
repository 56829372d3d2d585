/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ClientPlayNetworkHandler: the client's connection to the in-process server. */
public class class_634 {
}
