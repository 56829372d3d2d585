/*
 * Mixin generates a getter that reads the long field field_20641 of class_4543.
 */
package dev.rennerix.mixin;

import net.minecraft.class_4543;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4543.class)
public interface BiomeManagerAccessor {
    @Accessor("field_20641")
    long rennerix$biomeZoomSeed();
}
