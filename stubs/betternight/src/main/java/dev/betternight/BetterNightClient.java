/*
 * Stand-in for Better Night's client entrypoint: each client tick in a world it tints the light by
 * the night's strength and draws its moon halo while the moon is up.
 */
package dev.betternight;

import dev.betternight.core.BetterNightLightmap;
import dev.betternight.sky.MoonHalo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_3532;

import org.joml.Vector3f;

public final class BetterNightClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null) return;
            float angle = client.field_1687.method_30274(1F);
            float night = class_3532.method_15363(-class_3532.method_15362(angle * (float) (Math.PI * 2)) * 2F + 0.5F, 0F, 1F);
            BetterNightLightmap.transform(new Vector3f(1F, 1F, 1F), night);
            if (night > 0F) MoonHalo.render();
        });
    }
}
