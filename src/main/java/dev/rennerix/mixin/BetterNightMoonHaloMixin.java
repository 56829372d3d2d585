package dev.rennerix.mixin;

import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.PixelGlow;

import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Better Night's lunar halo, cancelled while Pixel Glow replaces it or while the moon
 * is deep in an eclipse. Pseudo-mixin, so Better Night is not a dependency.
 */
@Pseudo
@Mixin(targets = "dev/betternight/sky/MoonHalo", remap = false)
public abstract class BetterNightMoonHaloMixin {

    /**
     * require = 0 leaves the halo drawn as usual if Better Night renames or drops this method.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void rennerix$eclipsedMoon(CallbackInfo ci) {
        // The client level is null before a world is joined, so only the Pixel Glow check applies
        // then.
        class_638 level = class_310.method_1551().field_1687;
        // Above 0.55 umbral the halo is hidden; at or below it the halo still draws through a
        // partial eclipse.
        if (PixelGlow.replacesMoonHalo()
                || (level != null && Eclipses.state(level, 1f).umbral > 0.55f)) {
            ci.cancel();
        }
    }
}
