/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** TitleScreen. */
public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43470("Minecraft")); }
}
