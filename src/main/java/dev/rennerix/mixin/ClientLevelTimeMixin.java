package dev.rennerix.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.SkyMath;
import dev.rennerix.sleep.ClientLapse;

import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_3695;
import net.minecraft.class_5269;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The client side of the lapse and the eclipse: the client clock is extrapolated after
 * each time tick, the time of day comes from {@code SkyMath}, and sky darkness and sky
 * colour follow the eclipse.
 */
@Mixin(class_638.class)
public abstract class ClientLevelTimeMixin extends class_1937 {

    /**
     * Never called; it only exists so the mixin can extend the level class.
     */
    private ClientLevelTimeMixin(class_5269 levelData, class_5321<class_1937> dimension,
                                 class_5455 registryAccess, class_6880<class_2874> dimensionType,
                                 Supplier<class_3695> profiler, boolean isClientSide, boolean isDebug,
                                 long biomeZoomSeed, int maxChainedNeighborUpdates) {
        super(levelData, dimension, registryAccess, dimensionType, profiler, isClientSide,
                isDebug, biomeZoomSeed, maxChainedNeighborUpdates);
    }

    /** After the client's time tick: hands the level to {@code ClientLapse}. */
    @Inject(method = "method_29090()V", at = @At("TAIL"))
    private void rennerix$extrapolateLapse(CallbackInfo ci) {
        // Runs after the vanilla time tick, so the lapse extrapolates from the freshly updated
        // clock.
        ClientLapse.afterTickTime((class_638) (Object) this);
    }

    /**
     * Replaces the client's time of day outright with the value from SkyMath.
     */
    public float method_30274(float partialTick) {
        return SkyMath.timeOfDay((class_638) (Object) this, partialTick);
    }

    /** Scales the sky darkness above its 0.2 floor by the eclipse's light factor. */
    @ModifyReturnValue(method = "method_23783(F)F", at = @At("RETURN"))
    private float rennerix$eclipseDarken(float original) {
        float light = Eclipses.lightFactor((class_638) (Object) this, 1f);
        // Only the part above 0.2 is scaled. With original 0.8 and light 0.5: (0.8 - 0.2) * 0.5 +
        // 0.2 = 0.5. Above 0.999 the value passes through unchanged.
        return light >= 0.999f ? original : (original - 0.2f) * light + 0.2f;
    }

    /** Greys the sky colour toward a cold luminance as the eclipse coverage grows, then
     *  dims it by the eclipse's sky factor. */
    @ModifyReturnValue(
            method = "method_23777(Lnet/minecraft/class_243;F)Lnet/minecraft/class_243;",
            at = @At("RETURN"))
    private class_243 rennerix$eclipseSkyColor(class_243 original) {
        // Partial tick 1 is used for both factors, matching the sky darkness hook.
        class_638 self = (class_638) (Object) this;
        float dim = Eclipses.skyDim(self, 1f);
        // No visible dimming means no grey-out either, so both steps are skipped together.
        if (dim >= 0.999f) return original;
        Eclipses.State state = Eclipses.state(self, 1f);
        // Cubic in coverage: the grey-out stays near zero until the sun is nearly covered.
        float leaden = (float) Math.pow(state.coverage, 3.0) * 0.6f;
        // Rec.709 luma, pulled toward grey but faintly blue.
        double lum = 0.2126 * original.field_1352 + 0.7152 * original.field_1351
                + 0.0722 * original.field_1350;
        // Blue keeps 0.95 of the luma against 0.78 red, which gives the cold tint.
        class_243 grey = new class_243(lum * 0.78, lum * 0.80, lum * 0.95);
        // Blends toward grey by at most 0.6 at full coverage, then scales every channel by the dim
        // factor.
        return original.method_35590(grey, leaden).method_1021(dim);
    }

    /**
     * Forwards the chunk lookup to the level's own implementation.
     */
    public class_2791 method_8392(int chunkX, int chunkZ) { return super.method_8497(chunkX, chunkZ); }
}
