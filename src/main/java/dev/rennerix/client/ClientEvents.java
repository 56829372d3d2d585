package dev.rennerix.client;

import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.SkyRenderer;
import dev.rennerix.sky.TrailerNight;
import dev.rennerix.sleep.ClientLapse;
import dev.rennerix.sleep.SleepOverlay;
import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_304;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_638;

import org.lwjgl.glfw.GLFW;

/**
 * Client event plumbing: binds the star map key, drives the client
 * modules each tick, tints the fog, and tears client state down on
 * logout and world unload.
 */
public final class ClientEvents {
    /**
     * Toggles the star map, or the constellations while a telescope is up. RenneRixClient
     * registers it through KeyBindingHelper; it must be registered before its method_1436 can
     * report presses.
     */
    public static final class_304 STAR_MAP = new class_304(
            "key.rennerix.starmap", class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_K, "key.categories.rennerix");

    public static void onClientTick() {
        ClientLapse.clientTick();

        // One binding, context-routed: while a telescope is up it
        // toggles the constellations; otherwise it toggles the star map.
        while (STAR_MAP.method_1436()) {
            // The star map toggle is unreachable while a telescope is active.
            if (TelescopeView.isActive()) TelescopeView.toggleConstellations();
            else SkyRenderer.toggleStarMap();
        }
        SleepOverlay.tick();
        TelescopeView.clientTick();
        Eclipses.clientTick();
    }

    /**
     * Blends the fog colour toward the trailer-night fog, then dims it
     * for a solar eclipse and tints it toward a reddish twilight as
     * totality grows. Called by FogRendererColorMixin after the vanilla
     * colour is set; rgb is edited in place, and the result says whether
     * it was changed.
     */
    public static boolean fogColor(class_4184 camera, class_638 level, float partialTick, float[] rgb) {
        if (level == null) return false;

        boolean changed = false;

        // Trailer night: blend toward its fog colour, only when the
        // camera is not inside a fluid.
        float night = TrailerNight.fogWeight();

        // Weights at or below 0.002 are skipped, leaving the vanilla colour exactly as it was.
        if (night > 0.002F && camera.method_19334() == class_5636.field_27888) {
            rgb[0] = class_3532.method_16439(night, rgb[0], TrailerNight.fogRed());
            rgb[1] = class_3532.method_16439(night, rgb[1], TrailerNight.fogGreen());
            rgb[2] = class_3532.method_16439(night, rgb[2], TrailerNight.fogBlue());
            changed = true;
        }

        // Lava and powder snow keep their own fog colour untouched.
        class_5636 fluid = camera.method_19334();
        // The camera fluid is read again after the night blend. Water still takes eclipse dimming;
        // lava and powder snow skip it but may already carry the night blend if that step ran.
        if (fluid == class_5636.field_27885 || fluid == class_5636.field_27887) return changed;

        float dim = Eclipses.skyDim(level, partialTick);
        // A dim this close to 1 means no visible eclipse darkening. The early return keeps the
        // colour from the night step.
        if (dim >= 0.999F) return changed;

        Eclipses.State s = Eclipses.state(level, partialTick);
        // At full totality this pulls 55% toward the fixed twilight tint. For example, red 0.8,
        // dim 0.3 and totality 1 give lerp(0.55, 0.24, 0.42) = 0.339.
        float blend = s.totality * 0.55F;
        rgb[0] = class_3532.method_16439(blend, rgb[0] * dim, 0.42F);
        rgb[1] = class_3532.method_16439(blend, rgb[1] * dim, 0.26F);
        rgb[2] = class_3532.method_16439(blend, rgb[2] * dim, 0.24F);
        return true;
    }

    public static void onLoggingOut() {
        // Don't leak a timelapse scrub into the next world's sleep clock.
        ClientLapse.reset();
        TelescopeView.reset();
    }

    /** Drops client-side sky, timelapse and telescope state with the client world. */
    public static void onLevelUnload() {
        // Only reached for the client world (LevelRendererUnloadMixin), the only world that owns
        // this state.
        SkyRenderer.onLevelUnload();
        ClientLapse.reset();
        TelescopeView.reset();
    }
}
