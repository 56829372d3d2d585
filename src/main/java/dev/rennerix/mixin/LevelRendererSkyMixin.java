package dev.rennerix.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.rennerix.sky.EclipseRenderer;
import dev.rennerix.sky.SkyRenderer;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins the sky layers to the game's renderSky: the frame opens at the head, the dome follows the
 * sky-colour layer, the night layers go just before the sun, vanilla's stars and sunrise fan stand
 * down when replaced, and the sun and moon draws pass through the eclipse shaders.
 */
@Mixin(class_761.class)
public abstract class LevelRendererSkyMixin {
    /** The world being drawn. */
    @Shadow @Nullable private class_638 field_4085;

    @Inject(method = "method_3257", at = @At("HEAD"))
    private void rennerix$beginFrame(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick,
                                     class_4184 camera, boolean thickFog, Runnable skyFogSetup, CallbackInfo ci) {
        SkyRenderer.beginFrame(field_4085, partialTick);
    }

    /** Right after the sky-colour layer is drawn and its buffer unbound. */
    @Inject(method = "method_3257", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_291;method_1354()V",
            ordinal = 0, shift = At.Shift.AFTER))
    private void rennerix$dome(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick,
                               class_4184 camera, boolean thickFog, Runnable skyFogSetup, CallbackInfo ci) {
        SkyRenderer.renderDome(field_4085, frustumMatrix, projectionMatrix, partialTick, camera, skyFogSetup);
    }

    /** A null fog colour override is how the game skips its sunrise fan. */
    @ModifyExpressionValue(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_5294;method_28109(FF)[F"))
    private float[] rennerix$sunriseFan(float[] original) {
        return SkyRenderer.hidesVanillaSunrise(field_4085) ? null : original;
    }

    /** Just before the sun's texture is bound: the night layers, then the pack layers. */
    @Inject(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderTexture(ILnet/minecraft/class_2960;)V", ordinal = 0))
    private void rennerix$celestials(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick,
                                     class_4184 camera, boolean thickFog, Runnable skyFogSetup, CallbackInfo ci) {
        SkyRenderer.renderCelestials(field_4085, frustumMatrix, projectionMatrix, partialTick, camera, skyFogSetup);
        SkyRenderer.renderPackLayers(field_4085, frustumMatrix, projectionMatrix, partialTick, camera, skyFogSetup);
    }

    /** A star brightness of zero is how the game skips its star buffer. */
    @ModifyExpressionValue(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_638;method_23787(F)F"))
    private float rennerix$vanillaStars(float original) {
        return SkyRenderer.replacesVanillaStars(field_4085) ? 0f : original;
    }

    /** The second immediate draw is the sun (the first is the sunrise fan). */
    @WrapOperation(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_286;method_43433(Lnet/minecraft/class_9801;)V", ordinal = 1))
    private void rennerix$sun(class_9801 mesh, Operation<Void> original) {
        EclipseRenderer.wrapSun(mesh, original);
    }

    /** The third immediate draw is the moon. */
    @WrapOperation(method = "method_3257", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_286;method_43433(Lnet/minecraft/class_9801;)V", ordinal = 2))
    private void rennerix$moon(class_9801 mesh, Operation<Void> original) {
        EclipseRenderer.wrapMoon(mesh, original);
    }
}
