package dev.rennerix.mixin;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3611;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reaches the server level's time, weather, block, fluid and block-event ticks, and its
 * handling-tick flag, so skipped ticks can be replayed.
 */
@Mixin(class_3218.class)
public interface ServerLevelAccessor {
    /**
     * Reaches the level's private tick steps one by one, so replayed ticks can run them without a
     * full level tick.
     */
    @Invoker("method_29203")
    void rennerix$tickTime();

    @Invoker("method_39501")
    void rennerix$advanceWeatherCycle();

    @Invoker("method_14189")
    void rennerix$tickBlock(class_2338 pos, class_2248 block);

    @Invoker("method_14171")
    void rennerix$tickFluid(class_2338 pos, class_3611 fluid);

    /**
     * Runs queued block events such as piston moves during the replay.
     */
    @Invoker("method_14192")
    void rennerix$runBlockEvents();

    /** Sets {@code field_13953}, the flag marking that the level is handling a tick. */
    @Accessor("field_13953")
    void rennerix$setHandlingTick(boolean handlingTick);
}
