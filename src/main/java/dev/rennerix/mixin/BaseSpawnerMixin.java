package dev.rennerix.mixin;

import dev.rennerix.sleep.SleepLapse;

import net.minecraft.class_1917;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds spawner ticks back while a sleep lapse is running its sub-ticks, so the
 * fast-forward does not spawn mobs.
 */
@Mixin(class_1917.class)
public abstract class BaseSpawnerMixin {

    /**
     * Runs at the head of the tick, so a cancelled sub-tick leaves the spawner's delay and state
     * untouched until normal ticking resumes.
     */
    @Inject(method = "method_31588", at = @At("HEAD"), cancellable = true)
    private void rennerix$holdDuringLapse(class_3218 level, class_2338 pos, CallbackInfo ci) {
        // Only the sub-ticks of a lapse are held back; ordinary ticks always reach the spawner.
        if (SleepLapse.inSubTick()) ci.cancel();
    }
}
