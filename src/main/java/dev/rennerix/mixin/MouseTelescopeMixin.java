package dev.rennerix.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The mouse at the eyepiece: the wheel zooms instead of moving the hotbar, and turning is slower
 * and smoothed.
 */
@Mixin(class_312.class)
public abstract class MouseTelescopeMixin {

    /** Hands the wheel to the telescope; a scroll it takes goes no further. */
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void rennerix$zoom(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (TelescopeView.onScroll(vertical)) ci.cancel();
    }

    /** The sensitivity option as read for turning, lowered with the zoom. */
    @ModifyExpressionValue(method = "method_1606",
            at = @At(value = "INVOKE", target = "Ljava/lang/Double;doubleValue()D", ordinal = 0))
    private double rennerix$sensitivity(double sensitivity) {
        return TelescopeView.mouseSensitivity(sensitivity);
    }

    /** The cinematic camera's smoothing, on while the telescope is in use. */
    @ModifyExpressionValue(method = "method_1606",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_315;field_1914:Z"))
    private boolean rennerix$smooth(boolean smoothCamera) {
        return smoothCamera || TelescopeView.smoothsMouse();
    }
}
