package dev.rennerix.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.rennerix.RenneRix;
import dev.rennerix.sky.TrailerNight;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Better Night's night-light tint over the lightmap. While the Trailer sky tints the
 * light, its own tint takes the place of Better Night's; re-checked on every call.
 * {@code require = 0}: if Better Night moves the colour, the retune is skipped instead
 * of failing the load.
 */
@Pseudo
@Mixin(targets = "dev/betternight/core/BetterNightLightmap", remap = false)
public abstract class BetterNightLightmapMixin {

    /**
     * Guards the log line so it is written once per run, not on every lightmap call.
     */
    @Unique private static boolean rennerix$announced;

    @ModifyExpressionValue(
            method = "transform",
            at = @At(value = "FIELD", opcode = org.objectweb.asm.Opcodes.GETSTATIC,
                    target = "Ldev/betternight/core/NightModel;NIGHT_TINT:Lorg/joml/Vector3f;"),
            require = 0,
            remap = false
    )
    private static Vector3f rennerix$trailerTint(Vector3f original) {
        // Checked on every call, so Better Night's own tint returns as soon as the Trailer sky
        // stops tinting the light.
        if (!TrailerNight.tintsLight()) return original;
        if (!rennerix$announced) {
            rennerix$announced = true;
            RenneRix.LOGGER.info("[Better Sky] Better Night's night light takes the Trailer sky's blue");
        }
        // The same shared vector is handed back each time; the caller must not modify it.
        return TrailerNight.LIGHT_TINT;
    }
}
