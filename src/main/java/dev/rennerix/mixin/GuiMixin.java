package dev.rennerix.mixin;

import dev.rennerix.sleep.SleepOverlay;
import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * HUD hooks for the sleep overlay and the telescope eyepiece.
 */
@Mixin(class_329.class)
public abstract class GuiMixin {

    /** Draws the sleep overlay in place of this layer when it is showing. */
    @Inject(method = "method_55799", at = @At("HEAD"), cancellable = true)
    private void rennerix$sleepOverlay(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // A true return means the overlay drew itself and the vanilla layer is skipped.
        if (SleepOverlay.render(graphics, deltaTracker.method_60637(false))) ci.cancel();
    }

    /** Draws the eyepiece in place of this layer when the telescope is in use. */
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void rennerix$eyepiece(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // The same partial-tick read as the sleep overlay, so both animate in step.
        if (TelescopeView.renderEyepiece(graphics, deltaTracker.method_60637(false)))
            ci.cancel();
    }

    /** Hides these HUD layers while the telescope view is active. */
    @Inject(method = {"method_55805", "method_56136"}, at = @At("HEAD"), cancellable = true)
    private void rennerix$noHudAtTheEyepiece(class_332 graphics, class_9779 deltaTracker,
                                              CallbackInfo ci) {
        // Both layers are hidden in one handler; any layer added here must share this signature.
        if (TelescopeView.isActive()) {
            ci.cancel();
        }
    }
}
