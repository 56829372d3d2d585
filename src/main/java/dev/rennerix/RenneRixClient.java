package dev.rennerix;

import dev.rennerix.client.RenneRixCommands;
import dev.rennerix.client.ClientEvents;
import dev.rennerix.client.DevShots;
import dev.rennerix.content.RenneRixBlocks;
import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.sky.SkyShaders;
import dev.rennerix.sleep.ClientLapse;
import dev.rennerix.sleep.LapsePayload;
import dev.rennerix.telescope.TelescopeRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_5616;

/**
 * Client wiring: the client config, the star-map key, the sky shaders, the telescope
 * renderer, per-tick updates, client commands and the lapse receiver.
 */
public final class RenneRixClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Client preferences live in their own config file.
        RenneRixConfig.CLIENT_SPEC.load(
                FabricLoader.getInstance().getConfigDir().resolve("rennerix-client.json"));
        KeyBindingHelper.registerKeyBinding(ClientEvents.STAR_MAP);
        // Core shaders used to draw the sky.
        CoreShaderRegistrationCallback.EVENT.register(SkyShaders::onRegisterShaders);

        // The telescope body: a tripod and a tube model.
        class_5616.method_32144(RenneRixBlocks.TELESCOPE_BE, TelescopeRenderer::new);
        // The tripod and tube models are not tied to any block state, so they must be added
        // explicitly or the renderer would find them missing.
        ModelLoadingPlugin.register(ctx -> ctx.addModels(TelescopeRenderer.TRIPOD, TelescopeRenderer.TUBE));

        // Runs once per client tick, after the game's own tick work.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientEvents.onClientTick());
        // Client state is reset on disconnect so nothing from one server carries into the next.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> ClientEvents.onLoggingOut());
        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, access) -> RenneRixCommands.onRegister(dispatcher));

        // The handler receives only the rate carried by the payload.
        ClientPlayNetworking.registerGlobalReceiver(LapsePayload.TYPE,
                (payload, ctx) -> ClientLapse.onPayload(payload.rate()));

        // Dev-only: -Drennerix.shots=<value> enables the screenshot harness.  Inert otherwise.
        String shotsMode = System.getProperty("rennerix.shots");
        // An empty value or the literal "false" counts as off, so the property can be disabled
        // without removing it.
        if (shotsMode != null && !shotsMode.isEmpty() && !"false".equals(shotsMode)) {
            DevShots shots = new DevShots(shotsMode);
            // A second end-of-tick listener, independent of the one registered above; the two run
            // in registration order.
            ClientTickEvents.END_CLIENT_TICK.register(client -> shots.onClientTick());
        }
    }
}
