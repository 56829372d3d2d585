/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129(io.netty.buffer.ByteBuf parent) { super(parent); }
}
