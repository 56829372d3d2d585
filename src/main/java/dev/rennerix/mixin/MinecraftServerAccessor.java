package dev.rennerix.mixin;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for the server's time synchronization with clients.
 */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    /**
     * Pushes the level's time to clients after replayed ticks move the clock.
     */
    @Invoker("method_49750")
    void rennerix$synchronizeTime(class_3218 level);
}
