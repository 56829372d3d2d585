/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** PlayerAbilities. */
public class class_1656 {
    public boolean field_7479;
    public boolean field_7478;
}
