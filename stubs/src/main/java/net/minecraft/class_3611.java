/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Fluid: a type the world's fluid ticks are scheduled for. */
public class class_3611 {
}
