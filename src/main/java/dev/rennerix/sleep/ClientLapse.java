package dev.rennerix.sleep;

import net.minecraft.class_1928;
import net.minecraft.class_638;

/**
 * Client-side mirror of the server's night lapse. A rate of 0 or 1 means inactive; only rates
 * above 1 speed anything up.
 */
public final class ClientLapse {

    private static volatile int rate;                  // 0 = inactive
    private static long lastPayloadMillis;
    private static int ticksActive;
    private static int ticksSinceEnd = 1_000_000;

    private ClientLapse() {
    }

    // Server packet

    public static void onPayload(int newRate) {
        // Rates of 1 or less end the lapse. The wake counter restarts only on a real
        // active-to-inactive edge, so repeated zero packets don't restart the wake fade.
        if (newRate <= 1) {
            if (rate > 1) {
                ticksSinceEnd = 0;
            }
            rate = 0;
        } else {
            // A fresh lapse restarts the fade-in, but rate updates during a running lapse keep the
            // camera and fade progress.
            if (rate <= 1) {
                ticksActive = 0;
            }
            rate = newRate;
        }
        lastPayloadMillis = System.currentTimeMillis();
    }

    // Client ticks

    public static void clientTick() {
        if (rate > 1) {
            ticksActive++;
            // The server resends at least every 20 real ticks, so 4 s of silence means the server
            // stopped or packets were lost.
            if (System.currentTimeMillis() - lastPayloadMillis > 4_000) {
                rate = 0;                              // no payload for 4 s: never stuck black
                ticksSinceEnd = 0;
            }
        } else if (ticksSinceEnd < 1_000_000) {
            ticksSinceEnd++;
        }
    }

    public static void reset() {
        rate = 0;
        ticksActive = 0;
        ticksSinceEnd = 1_000_000;
    }

    // Queries

    public static boolean isActive() {
        return rate > 1;
    }

    public static int rate() {
        return Math.max(1, rate);
    }

    public static int ticksActive() {
        return ticksActive;
    }

    public static int ticksSinceEnd() {
        return ticksSinceEnd;
    }

    /** Extra client ticks to run per frame, beyond the normally-executed one. */
    public static int extraRenderTicks() {
        return rate > 1 ? rate - 1 : 0;
    }

    /** Partial-tick offset scaled by the current rate; 0 when inactive. */
    public static double subTickOffset(float partialTick) {
        return rate > 1 ? (double) rate * partialTick : 0.0;
    }

    /** The normal client tick already advanced the time once; add the extra sub-ticks. */
    public static void afterTickTime(class_638 level) {
        // Example: at rate 5 the normal tick moved time by 1, so 4 more are added here to give 5
        // per tick.
        int extra = rate - 1;
        if (extra <= 0) {
            return;
        }
        level.method_29089(level.method_8510() + extra);
        // Day time only moves when the daylight cycle rule allows it, but game time always
        // advances.
        if (level.method_8450().method_8355(class_1928.field_19396)) {
            level.method_8435(level.method_8532() + extra);
        }
    }
}
