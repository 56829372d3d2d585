/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** WorldAccess. */
public interface class_1936 extends class_5424, class_1945 {
    net.minecraft.server.MinecraftServer method_8503();
}
