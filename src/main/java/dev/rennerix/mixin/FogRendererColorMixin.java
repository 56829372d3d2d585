/*
 * At the end of class_758's method_3210, copies the three static fog colour fields into an array
 * and lets ClientEvents.fogColor edit it. Only when that call returns true are the fields and the
 * clear colour rewritten. Priority 1100 sets where this runs relative to other mixins on the same
 * method.
 */
package dev.rennerix.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.client.ClientEvents;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@code ClientEvents} adjust the fog colour after {@code method_3210} has set it up.
 */
@Mixin(value = class_758.class, priority = 1100)
public abstract class FogRendererColorMixin {

    @Shadow private static float field_4034;

    @Shadow private static float field_4033;

    @Shadow private static float field_4032;

    @Inject(method = "method_3210(Lnet/minecraft/class_4184;FLnet/minecraft/class_638;IF)V", at = @At("TAIL"))
    private static void rennerix$fogColor(class_4184 camera, float partialTick, class_638 level,
                                           int renderDistance, float bossColorModifier, CallbackInfo ci) {
        // The order matches the clearColor arguments below, so index 0, 1 and 2 are red, green and
        // blue.
        float[] rgb = {field_4034, field_4033, field_4032};
        // A false return leaves the fields and the clear colour untouched, even if the array was
        // changed.
        if (!ClientEvents.fogColor(camera, level, partialTick, rgb)) return;
        field_4034 = rgb[0];
        field_4033 = rgb[1];
        field_4032 = rgb[2];
        // Keep the clear colour in step with the adjusted fog colour.
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0f);
    }
}
