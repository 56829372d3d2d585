package dev.rennerix.sleep;

import dev.rennerix.RenneRix;
import dev.rennerix.core.SleepConfig;
import dev.rennerix.mixin.ChunkMapAccessor;
import dev.rennerix.mixin.LevelAccessor;
import dev.rennerix.mixin.MinecraftServerAccessor;
import dev.rennerix.mixin.ServerLevelAccessor;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_2818;
import net.minecraft.class_3193;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * Speeds a sleeping night up to morning by running extra level ticks inside each real tick,
 * instead of jumping the time.
 */
public final class SleepLapse {

    /** Day time the lapse speed is sized to reach. */
    private static final long DAWN = 23_460L;

    /** Safety net: a lapse ends after this many sub-ticks at the latest. */
    private static final long MAX_LAPSE_TICKS = 1_800L * 20L;

    private SleepLapse() {
    }

    /**
     * Per-level lapse state. It lives only while the night-skip path keeps being reached every
     * level tick.
     */
    private static final class Lapse {
        /** Set each level tick where the night-skip path is visited. */
        boolean touched;
        long startDayTime;
        int targetRate;
        /** Sub-ticks executed beyond the normal real ticks (for the summary log). */
        long advanced;
        int realTicks;
        float rateEma = -1;
        int lastSentRate = -1;
    }

    /**
     * Keyed by identity, and entries are dropped on level unload and server stop so no level
     * outlives its world.
     */
    private static final Map<class_3218, Lapse> ACTIVE = new IdentityHashMap<>();

    /** True while a sub-tick is running on the server thread. */
    private static boolean inSubTick;

    public static boolean inSubTick() {
        return inSubTick;
    }

    // Interception

    /**
     * First night-skip call of a sleep night cancels it for the level tick.
     * Later alive calls are no-ops; a break in the calls (everyone got up)
     * ends the lapse next level tick. Returns true when it intercepted.
     */
    public static boolean interceptNightSkip(class_3218 level) {
        // If the conditions fail, the caller's normal skip logic runs unchanged.
        if (!applies(level)) {
            return false;
        }
        Lapse lapse = ACTIVE.get(level);
        if (lapse == null) {
            lapse = new Lapse();
            lapse.startDayTime = level.method_8532();
            // The rate is fixed once at the start, so the night plays at a constant speed.
            lapse.targetRate = desiredRate(level);
            ACTIVE.put(level, lapse);
            RenneRix.LOGGER.info("[Better Sky] Night passing in {} from day time {} at up to {}x ({} sleeping)",
                    level.method_27983().method_29177(), level.method_8532() % 24_000L,
                    lapse.targetRate, level.method_18456().stream().filter(class_1309::method_6113).count());
        }
        lapse.touched = true;
        return true;
    }

    private static boolean applies(class_3218 level) {
        return SleepConfig.enabled()
                && level.method_8597().comp_642()
                && !level.method_8597().method_29960()           // vanilla skip conditions
                && level.method_8450().method_8355(class_1928.field_19396);
    }

    // Lifecycle

    public static void registerEvents() {
        ServerTickEvents.END_WORLD_TICK.register(level -> {
            // This cheap check keeps the per-level tick hook free when no lapse is running
            // anywhere.
            if (!ACTIVE.isEmpty()) {
                tickLevel(level);
            }
        });
        ServerWorldEvents.UNLOAD.register((server, level) -> ACTIVE.remove(level));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> ACTIVE.clear());
    }

    private static void tickLevel(class_3218 level) {
        Lapse lapse = ACTIVE.get(level);
        if (lapse == null) {
            return;
        }
        // The touched flag is reset every tick, so missing a single night-skip call ends the
        // lapse.
        if (!lapse.touched) {
            end(level, lapse, false);   // night skip was not reached: everyone got up
            return;
        }
        lapse.touched = false;

        int want = lapse.targetRate - 1;
        // The normal tick already advanced once, so targetRate - 1 extra sub-ticks give targetRate
        // in total.
        int done = runSubTicks(level, want);

        lapse.advanced += done;
        lapse.realTicks++;

        // Push the advanced time to the clients.
        ((MinecraftServerAccessor) level.method_8503()).rennerix$synchronizeTime(level);

        // The real rate sent includes the normal tick, so it may fall below the target when the
        // time budget cut sub-ticks short.
        sendRate(level, lapse, done + 1);

        // MAX_LAPSE_TICKS (36,000 sub-ticks) ends a lapse that never reaches day.
        if (level.method_8530() || lapse.advanced >= MAX_LAPSE_TICKS) {
            end(level, lapse, true);
        }
    }

    // Speed curve

    /** Constant speed sized so a night takes ~nightSeconds, clamped to [min,max]. */
    private static int desiredRate(class_3218 level) {
        // floorMod keeps negative times inside 0..23,999.
        long t = Math.floorMod(level.method_8532(), 24_000L);
        long toDawn = Math.floorMod(DAWN - t, 24_000L);
        // When time is exactly at dawn, 1 is used so the rate still computes.
        if (toDawn == 0) {
            toDawn = 1;
        }
        // Example: at day time 13,000 the distance to dawn is 10,460; with 10 night seconds that
        // is ceil(10460/200) = 53, then clamped to the min/max rate.
        int ideal = class_3532.method_15384(toDawn / (SleepConfig.nightSeconds() * 20.0));
        return class_3532.method_15340(ideal, SleepConfig.minRate(), SleepConfig.maxRate());
    }

    // Sub-tick execution with the tick-handling flag set for its body

    private static int runSubTicks(class_3218 level, int want) {
        if (want <= 0) {
            return 0;
        }
        long start = System.nanoTime();
        long budget = SleepConfig.tickBudgetMillis() * 1_000_000L;
        // At least minRate - 1 sub-ticks always run, whatever the budget, so the configured
        // minimum speed holds.
        int floor = Math.max(0, SleepConfig.minRate() - 1);
        ServerLevelAccessor acc = (ServerLevelAccessor) level;
        int done = 0;
        // The flags are cleared in finally, so an exception in a sub-tick cannot leave the level
        // marked as ticking.
        inSubTick = true;
        acc.rennerix$setHandlingTick(true);
        try {
            for (int i = 0; i < want; i++) {
                subTick(level, acc);
                done++;
                // Past the minimum rate, stop once the tick budget is used up.
                if (done >= floor && System.nanoTime() - start > budget) {
                    break;
                }
            }
        } finally {
            acc.rennerix$setHandlingTick(false);
            inSubTick = false;
        }
        return done;
    }

    /**
     * One extra level tick: weather, time, scheduled block and fluid ticks,
     * chunk ticks, block entities and block events.
     */
    private static void subTick(class_3218 level, ServerLevelAccessor acc) {
        // This follows the order of the normal level tick: weather, then time, then scheduled
        // ticks.
        acc.rennerix$advanceWeatherCycle();
        level.method_8533();
        acc.rennerix$tickTime();

        if (!level.method_27982()) {
            long gameTime = level.method_8510();
            // 65,536 is the most scheduled ticks processed per sub-tick, per queue.
            level.method_14196().method_39377(gameTime, 65_536, acc::rennerix$tickBlock);
            level.method_14179().method_39377(gameTime, 65_536, acc::rennerix$tickFluid);
        }

        ChunkMapAccessor mapAcc = (ChunkMapAccessor) level.method_14178().field_17254;

        // Tick only the chunks that vanilla would tick.
        int randomTickSpeed = level.method_8450().method_8356(class_1928.field_19399);
        for (class_3193 holder : mapAcc.rennerix$getChunks()) {
            class_2818 chunk = holder.method_16144();
            if (chunk == null) {
                continue;
            }
            class_1923 pos = chunk.method_12004();
            // A chunk is random-ticked only if it is in ticking range and a player is close enough
            // for spawning.
            if (!level.method_39425(pos.method_8324())) {
                continue;
            }
            if (!level.method_39998(pos) || !mapAcc.rennerix$anyPlayerCloseEnoughForSpawning(pos)) {
                continue;
            }
            level.method_18203(chunk, randomTickSpeed);
        }

        ((LevelAccessor) level).rennerix$tickBlockEntities();
        acc.rennerix$runBlockEvents();
    }

    // Sync, logging

    private static void sendRate(class_3218 level, Lapse lapse, int achieved) {
        // The achieved rate is smoothed as 75% old and 25% new; the first sample is used as is.
        lapse.rateEma = lapse.rateEma < 0 ? achieved : class_3532.method_16439(0.25f, lapse.rateEma, achieved);
        // The sent rate is at least 2, so a packet from a running lapse is never read as the end.
        int rate = Math.max(2, Math.round(lapse.rateEma));
        boolean changed = lapse.lastSentRate < 0
                || Math.abs(rate - lapse.lastSentRate) > Math.max(1, lapse.lastSentRate / 8);
        if (!changed && lapse.realTicks % 20 != 0) {
            return;             // the client also auto-clears 4 s after the last packet
        }
        lapse.lastSentRate = rate;
        broadcast(level, new LapsePayload(rate));
    }

    private static void broadcast(class_3218 level, LapsePayload payload) {
        // Only players whose client registered the payload are sent it, so clients without it stay
        // unaffected.
        for (class_3222 player : level.method_18456()) {
            if (ServerPlayNetworking.canSend(player, LapsePayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }

    private static void end(class_3218 level, Lapse lapse, boolean morning) {
        ACTIVE.remove(level);
        broadcast(level, new LapsePayload(0));
        if (!morning) {
            RenneRix.LOGGER.info("[Better Sky] Night passing in {} stopped at day time {} (sleepers got up)",
                    level.method_27983().method_29177(), level.method_8532() % 24_000L);
            return;
        }
        if (SleepConfig.clearWeatherOnWake()
                && level.method_8450().method_8355(class_1928.field_19406)
                && level.method_8419()) {
            level.method_14195();
        }
        // Wake everyone still in bed.
        List<class_3222> sleepers = new ArrayList<>();
        for (class_3222 player : level.method_18456()) {
            if (player.method_6113()) {
                sleepers.add(player);
            }
        }
        for (class_3222 player : sleepers) {
            player.method_7358(false, true);
        }
        level.method_8448();
        RenneRix.LOGGER.info("[Better Sky] Morning in {}: advanced {} ticks over {} real ticks ({} players woken)",
                level.method_27983().method_29177(), lapse.advanced + lapse.realTicks, lapse.realTicks,
                sleepers.size());
    }
}
