package dev.rennerix.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.SkyRenderer;
import dev.rennerix.sky.TrailerNight;
import dev.rennerix.sleep.ClientLapse;
import dev.rennerix.sleep.SleepOverlay;
import dev.rennerix.telescope.TelescopeView;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Client event plumbing: binds the star map key, drives the client
 * modules each tick, forwards view events to the telescope, tints the
 * fog, and tears client state down on logout and world unload.
 */
public final class ClientEvents {
    /** Toggles the star map, or the constellations while a telescope is up. */
    public static final KeyMapping STAR_MAP = new KeyMapping(
            "key.rennerix.starmap", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K, "key.categories.rennerix");

    /**
     * Static and unannotated, unlike the instance handlers below. STAR_MAP must be registered
     * through this event before its consumeClick can report presses.
     */
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(STAR_MAP);
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        ClientLapse.clientTick();

        // One binding, context-routed: while a telescope is up it
        // toggles the constellations; otherwise it toggles the star map.
        while (STAR_MAP.consumeClick()) {
            // The star map toggle is unreachable while a telescope is active.
            if (TelescopeView.isActive()) TelescopeView.toggleConstellations();
            else SkyRenderer.toggleStarMap();
        }
        SleepOverlay.tick();
        TelescopeView.clientTick();
        Eclipses.clientTick();
    }

    @SubscribeEvent
    public void onGuiLayer(RenderGuiLayerEvent.Pre event) {
        SleepOverlay.onGuiLayer(event);
        TelescopeView.onGuiLayer(event);
    }

    @SubscribeEvent
    public void onFov(ViewportEvent.ComputeFov event) {
        TelescopeView.onFov(event);
    }

    @SubscribeEvent
    public void onTurn(CalculatePlayerTurnEvent event) {
        TelescopeView.onTurn(event);
    }

    @SubscribeEvent
    public void onScroll(InputEvent.MouseScrollingEvent event) {
        TelescopeView.onScroll(event);
    }

    @SubscribeEvent
    public void onMovement(MovementInputUpdateEvent event) {
        TelescopeView.onMovement(event);
    }

    @SubscribeEvent
    public void onHand(RenderHandEvent event) {
        TelescopeView.onHand(event);
    }

    /**
     * Blends the fog colour toward the trailer-night fog, then dims it
     * for a solar eclipse and tints it toward a reddish twilight as
     * totality grows. Registered at LOW priority.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.getInstance().level;

        if (level == null) return;

        // Narrowed once so both eclipse lookups below sample the same moment.
        float pt = (float) event.getPartialTick();
        // Trailer night: blend toward its fog colour, only when the
        // camera is not inside a fluid.
        float night = TrailerNight.fogWeight();

        // Weights at or below 0.002 are skipped, leaving the vanilla colour exactly as it was.
        if (night > 0.002F && event.getCamera().getFluidInCamera() == FogType.NONE) {
            event.setRed(Mth.lerp(night, event.getRed(), TrailerNight.fogRed()));
            event.setGreen(Mth.lerp(night, event.getGreen(), TrailerNight.fogGreen()));
            event.setBlue(Mth.lerp(night, event.getBlue(), TrailerNight.fogBlue()));
        }

        // Lava and powder snow keep their own fog colour untouched.
        FogType fluid = event.getCamera().getFluidInCamera();
        // The camera fluid is read again after the night blend. Water still takes eclipse dimming;
        // lava and powder snow skip it but may already carry the night blend if that step ran.
        if (fluid == FogType.LAVA || fluid == FogType.POWDER_SNOW) return;

        float dim = Eclipses.skyDim(level, pt);
        // A dim this close to 1 means no visible eclipse darkening. The early return keeps the
        // colour from the night step.
        if (dim >= 0.999F) return;

        Eclipses.State s = Eclipses.state(level, pt);
        // At full totality this pulls 55% toward the fixed twilight tint. For example, red 0.8,
        // dim 0.3 and totality 1 give lerp(0.55, 0.24, 0.42) = 0.339.
        float blend = s.totality * 0.55F;
        event.setRed(Mth.lerp(blend, event.getRed() * dim, 0.42F));
        event.setGreen(Mth.lerp(blend, event.getGreen() * dim, 0.26F));
        event.setBlue(Mth.lerp(blend, event.getBlue() * dim, 0.24F));
    }

    @SubscribeEvent
    public void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Don't leak a timelapse scrub into the next world's sleep clock.
        ClientLapse.reset();
        TelescopeView.reset();
    }

    /** Drops client-side sky, timelapse and telescope state with the client world. */
    @SubscribeEvent
    public void onLevelUnload(LevelEvent.Unload event) {
        // Unload also fires for server levels in singleplayer. Only the client world owns this
        // state.
        if (event.getLevel().isClientSide()) {
            SkyRenderer.onLevelUnload();
            ClientLapse.reset();
            TelescopeView.reset();
        }
    }
}
