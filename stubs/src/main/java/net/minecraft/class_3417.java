/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

public class class_3417 {
    public static class_3414 field_26972;
    public static class_3414 field_26973;
}
