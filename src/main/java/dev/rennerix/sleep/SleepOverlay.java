package dev.rennerix.sleep;

import dev.rennerix.RenneRix;
import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class SleepOverlay {

    private SleepOverlay() {
    }

    private static final int FADE_IN_TICKS = 30;   // ease into the close-up
    private static final int CAMERA_TICKS = 50;    // roll from the bed to the sky
    private static final float SKY_PITCH = -62f;   // looking up, never straight up

    // Cached "is the bed under a roof" probe

    private static boolean roofAbove = true;       // pessimistic: never tilt on error
    private static int roofCheckIn;

    public static void tick() {
        if (!ClientLapse.isActive()) {
            roofCheckIn = 0;
            return;
        }
        // The probe runs on the first active tick, since leaving the lapse resets the countdown to
        // 0.
        if (--roofCheckIn > 0) {
            return;
        }
        roofCheckIn = 20;   // one short ray per second
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        class_638 level = mc.field_1687;
        if (player == null || level == null) {
            roofAbove = true;
            return;
        }
        // The ray goes 12 blocks straight up from one block above the player's position; hitting
        // any block counts as a roof.
        class_243 eye = player.method_19538().method_1031(0, 1, 0);
        class_239 hit = level.method_17742(new class_3959(eye, eye.method_1031(0, 12, 0),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        boolean roof = hit.method_17783() == class_239.class_240.field_1332;
        if (roof != roofAbove) {
            RenneRix.LOGGER.debug("[Better Sky] Sleep camera: roof above bed = {} ({})", roof, hit.method_17784());
        }
        roofAbove = roof;
    }

    // GUI overlay

    /** Returns true when the vanilla sleep tint should be skipped. */
    public static boolean render(class_332 g, float pt) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        class_638 level = mc.field_1687;
        if (player == null || level == null) {
            return false;
        }
        int timer = player.method_7297();   // vanilla sleep timer
        if (timer <= 0) {
            return false;
        }
        boolean active = ClientLapse.isActive();
        // The wake fade only covers the 15 ticks after the end and sleep timer values above 100;
        // after that the vanilla tint takes over.
        boolean wakeFade = !active && ClientLapse.ticksSinceEnd() < 15 && timer > 100;
        if (!active && !wakeFade) {
            return false;   // vanilla tint handles the rest
        }

        int w = g.method_51421();
        int h = g.method_51443();
        float dark = RenneRixConfig.overlayDarkness();
        float strength;
        float alpha;
        if (active) {
            // The fade moves from vanilla's 220/255 tint to the configured darkness, so the start
            // matches the vanilla look.
            strength = ease(class_3532.method_15363((ClientLapse.ticksActive() + pt) / FADE_IN_TICKS, 0f, 1f));
            alpha = class_3532.method_16439(strength, 220f / 255f, dark);   // matches vanilla 220 in close-up
        } else {
            // Example: timer 105 with pt 0 gives 0.5, half the darkness.
            float remaining = class_3532.method_15363(1f - (timer - 100 + pt) / 10f, 0f, 1f);   // 10-tick wake ramp
            strength = remaining;
            alpha = dark * remaining;
        }
        g.method_51739(class_1921.method_51785(), 0, 0, w, h, ((int) (alpha * 255) << 24) | 0x101020);

        // Vignette: thick dark bands that vanish toward the centre,
        // growing in with the fade.
        int vig = (int) (158.1f * strength) << 24;
        int band = Math.max(h / 4, 40);
        g.method_25296(0, 0, w, band, vig, 0);
        g.method_25296(0, h - band, w, h, 0, vig);

        if (active && RenneRixConfig.showClock()) {
            long t = Math.floorMod(level.method_8532(), 24_000L);
            int hours = (int) ((t / 1000 + 6) % 24);
            // Day time 0 is 06:00. Example: 18,000 gives hours 0 and minutes 0, so 00:00.
            int minutes = (int) (t % 1000 * 60 / 1000);
            String clock = String.format("%02d:%02d", hours, minutes);
            int textAlpha = (int) (class_3532.method_15363(strength, 0f, 1f) * 235f);
            // Text that is almost fully clear is skipped; very low alpha values can draw as fully
            // solid.
            if (textAlpha > 8) {
                int color = (textAlpha << 24) | 0xE8EEFF;
                g.method_51448().method_22903();
                g.method_51448().method_46416(w / 2f, Math.max(band / 2f - 9f, 12f), 0f);
                g.method_51448().method_22905(2f, 2f, 1f);
                g.method_25300(mc.field_1772, clock, 0, 0, color);
                g.method_51448().method_22909();
            }
        }
        return true;
    }

    // Sky camera

    /**
     * Subtle observational roll: starts at the vanilla first-person-bed view and
     * ends with the player gazing slightly upward at the night sky. Everything
     * snaps instantly back to the vanilla view when the lapse ends.
     */
    public static float[] skyCameraAngles(class_1297 entity, float yaw, float pitch, float pt) {
        // Returning null means the caller keeps the vanilla angles.
        if (!ClientLapse.isActive() || !RenneRixConfig.skyCamera() || roofAbove) {
            return null;
        }
        if (!(entity instanceof class_1309 living) || !living.method_6113()) {
            return null;   // not a sleeping entity
        }
        if (entity != class_310.method_1551().field_1724) {
            return null;   // only the local player's own camera
        }
        float age = ClientLapse.ticksActive() + pt;
        float t = ease(class_3532.method_15363(age / CAMERA_TICKS, 0f, 1f));
        // Slow yaw drift while tilting up; both scale with t so age=0 is vanilla.
        return new float[]{yaw + t * age * 0.04f, class_3532.method_16439(t, pitch, SKY_PITCH)};
    }

    private static float ease(float t) {
        return t * t * (3f - 2f * t);   // smoothstep
    }
}
