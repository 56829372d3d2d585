package dev.rennerix.mixin;

import net.minecraft.class_1923;
import net.minecraft.class_3193;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invokers for the loaded chunks and the spawning-distance check of {@code ChunkMap}. */
@Mixin(class_3898.class)
public interface ChunkMapAccessor {
    /**
     * Invokers reach private ChunkMap methods without copying their logic.
     */
    @Invoker("method_17264")
    Iterable<class_3193> rennerix$getChunks();

    /**
     * Lets replayed ticks apply the same player-distance rule the game uses for spawning.
     */
    @Invoker("method_38783")
    boolean rennerix$anyPlayerCloseEnoughForSpawning(class_1923 chunkPos);
}
