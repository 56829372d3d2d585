package dev.rennerix.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The telescope's field of view, and no hand drawn while looking through it.
 */
@Mixin(class_757.class)
public abstract class GameRendererTelescopeMixin {

    /**
     * Every field-of-view result passes through TelescopeView, which should hand back the input
     * unchanged when no telescope is in use.
     */
    @ModifyReturnValue(method = "method_3196", at = @At("RETURN"))
    private double rennerix$telescopeFov(double fov, class_4184 camera, float partialTick,
                                          boolean useFovSetting) {
        // The partial tick is passed through so the zoom can be interpolated between ticks.
        return TelescopeView.fov(fov, partialTick);
    }

    /** Skips rendering the hand while the telescope view is active. */
    @Inject(method = "method_3172", at = @At("HEAD"), cancellable = true)
    private void rennerix$noHandAtTheEyepiece(class_4184 camera, float partialTick,
                                               Matrix4f projectionMatrix, CallbackInfo ci) {
        // Cancelling at the head skips the whole hand pass, both item and arm.
        if (TelescopeView.isActive()) ci.cancel();
    }
}
