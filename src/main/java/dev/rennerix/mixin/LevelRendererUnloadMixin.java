package dev.rennerix.mixin;

import dev.rennerix.client.ClientEvents;

import net.minecraft.class_638;
import net.minecraft.class_761;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies {@code ClientEvents} when the renderer's level is replaced or cleared.
 */
@Mixin(class_761.class)
public abstract class LevelRendererUnloadMixin {

    /**
     * The current level, read before the method replaces it.
     */
    @Shadow @Nullable private class_638 field_4085;

    @Inject(method = "method_3244", at = @At("HEAD"))
    private void rennerix$levelUnload(@Nullable class_638 next, CallbackInfo ci) {
        // `field_4085` is the level being replaced; null means there is nothing to unload.
        if (field_4085 != null) ClientEvents.onLevelUnload();
    }
}
