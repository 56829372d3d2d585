package dev.rennerix.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.rennerix.sleep.SleepLapse;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hands the night-skip step of the server level's tick to {@link SleepLapse}: while the lapse
 * takes the night, the game's own skip (jump to morning, wake, clear weather) does not run.
 */
@Mixin(class_3218.class)
public abstract class ServerLevelNightSkipMixin {

    /**
     * The skip's condition ends with the sleep manager's canResetTime check, reached only when
     * everyone needed sleeps; the lapse is asked there, and a true answer turns the skip off.
     */
    @ModifyExpressionValue(method = "method_18765",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5838;method_33813(ILjava/util/List;)Z"))
    private boolean rennerix$lapseInsteadOfSkip(boolean canResetTime) {
        return canResetTime && !SleepLapse.interceptNightSkip((class_3218) (Object) this);
    }
}
