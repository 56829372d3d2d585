/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ChatScreen. */
public class class_408 extends class_437 {
    public class_408() { super(class_2561.method_43470("Chat")); }
}
