/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** GameMenuScreen. */
public class class_433 extends class_437 {
    public class_433() { super(class_2561.method_43470("Game Menu")); }
}
