package dev.rennerix.mixin;

import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Holds the player still at the eyepiece: the keys' movement is cleared after each input tick. */
@Mixin(class_743.class)
public abstract class KeyboardInputTelescopeMixin {

    /** Runs after the keys are read, so the telescope has the last word; sneak is kept to step back. */
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void rennerix$lockMovement(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        TelescopeView.onMovement((class_744) (Object) this);
    }
}
