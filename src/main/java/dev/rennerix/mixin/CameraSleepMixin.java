/*
 * After class_4184's method_19321 finishes placing a non-detached camera, first applies any sleep
 * sky-camera rotation, then any telescope eye position; each helper returns null when it has
 * nothing to change, which leaves that part of the vanilla result.
 */
package dev.rennerix.mixin;

import dev.rennerix.sleep.SleepOverlay;
import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Turns the first-person camera skyward while sleeping, and moves the eye to the
 * telescope's position while one is in use.
 */
@Mixin(class_4184.class)
public abstract class CameraSleepMixin {

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Shadow protected abstract void method_19322(class_243 pos);

    @Shadow public abstract float method_19330();

    @Shadow public abstract float method_19329();

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void rennerix$skyCamera(class_1922 level, class_1297 entity, boolean detached,
                                     boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        // Detached cameras keep their vanilla rotation and position.
        if (detached) return;
        float[] angles = SleepOverlay.skyCameraAngles(entity, method_19330(), method_19329(),
                partialTick);
        if (angles != null) method_19325(angles[0], angles[1]);
        // This runs after the rotation step, so the two getters passed here reflect any angles
        // method_19325 just set.
        class_243 eye = TelescopeView.cameraPosition(entity, method_19330(), method_19329());
        if (eye != null) method_19322(eye);
    }
}
