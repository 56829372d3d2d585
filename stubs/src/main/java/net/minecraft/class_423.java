/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** SleepingChatScreen: the chat shown while the player lies in bed. */
public class class_423 extends class_408 {
}
