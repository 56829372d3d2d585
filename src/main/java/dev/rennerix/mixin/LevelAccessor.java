package dev.rennerix.mixin;

import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for the level's block-entity tick, so skipped ticks can still run block
 * entities.
 */
@Mixin(class_1937.class)
public interface LevelAccessor {
    /**
     * Lets the lapse run block entities during ticks the level itself skips.
     */
    @Invoker("method_18471")
    void rennerix$tickBlockEntities();
}
