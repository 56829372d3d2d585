/*
 * After class_761's method_3252 runs, adds ClientLapse's extra render ticks to the shadowed int
 * counter field_4073.
 */
package dev.rennerix.mixin;

import dev.rennerix.sleep.ClientLapse;

import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Advances the renderer's tick counter by the extra ticks of a running lapse.
 */
@Mixin(class_761.class)
public abstract class LevelRendererTicksMixin {

    @Shadow private int field_4073;

    @Inject(method = "method_3252()V", at = @At("TAIL"))
    private void rennerix$lapseTicks(CallbackInfo ci) {
        int extra = ClientLapse.extraRenderTicks();
        // A zero or negative count leaves the counter unchanged.
        if (extra > 0) field_4073 += extra;
    }
}
