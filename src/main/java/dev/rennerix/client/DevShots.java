/*
 * Drives a scripted screenshot run from the client tick. Starting at the title screen, it opens or
 * creates a fixed world and waits out a warm-up. It then walks through a list of passes: each pass
 * sets a sky style and steps through its shots, and each shot sets the time, star map, clarity,
 * eclipse, figure options and either a telescope aim or a camera angle, settles for a while, and
 * is saved to a PNG named after it. After the last pass it restores the player's style, captures
 * the options screen, may run a bed sleep sequence of time-lapse frames, and then undoes its
 * overrides and asks the client to quit. All progress lives in instance fields advanced one step
 * per call, so onClientTick must be called once per client tick on the client thread.
 */
package dev.rennerix.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.RenneRix;
import dev.rennerix.client.gui.RenneRixOptionsScreen;
import dev.rennerix.content.RenneRixBlocks;
import dev.rennerix.content.TelescopeBlock;
import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.Planets;
import dev.rennerix.sky.SkyConditions;
import dev.rennerix.sky.SkyRenderer;
import dev.rennerix.sky.SkyState;
import dev.rennerix.sleep.ClientLapse;
import dev.rennerix.telescope.TelescopeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.class_1132;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2742;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_423;
import net.minecraft.class_433;
import net.minecraft.class_442;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_746;
import net.minecraft.class_7712;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Development driver for screenshots: opens a fixed world (creating it on first run) and captures a series of timed
 * sky shots for each style pass.
 */
public final class DevShots {

    /**
     * Figure modes that each figure view is shot in. Each constant fixes the line option and the
     * name option. MAP sets neither, but figureShots turns the star map on for it. The lowercased
     * constant name becomes the last part of the file name.
     */
    private enum Figures {
        NONE(RenneRixConfig.LineMode.OFF, false),
        LINES(RenneRixConfig.LineMode.ON, false),
        NAMES(RenneRixConfig.LineMode.OFF, true),
        MAP(RenneRixConfig.LineMode.OFF, false);
        /**
         * Line mode written to the config by apply when a shot carries this figure mode.
         */
        final RenneRixConfig.LineMode lines;
        final boolean names;

        Figures(RenneRixConfig.LineMode lines, boolean names) {
            this.lines = lines;
            this.names = names;
        }
    }

    /**
     * One frame to capture. A NaN clarity is the same value the driver writes when it clears the
     * clarity override. A null eclipse leaves eclipses cleared, a null scope means a plain camera
     * look at yaw and pitch, and null figures leaves the line and name options untouched.
     */
    private record Shot(String name, long time, float yaw, float pitch, boolean starMap, float clarity, @Nullable Eclipse eclipse,
                        @Nullable Scope scope, @Nullable Figures figures) {
        /**
         * Plain view: no star map, clarity NaN, no eclipse, telescope or figure mode.
         */
        Shot(final String name, final long time, final float yaw, final float pitch) {
            this(name, time, yaw, pitch, false, Float.NaN, null, null, null);
        }

        /**
         * View with an explicit star-map flag and clarity, for example 0.18 for "night-hazy" or
         * NaN for "starmap".
         */
        Shot(final String name, final long time, final float yaw, final float pitch, final boolean starMap, final float clarity) {
            this(name, time, yaw, pitch, starMap, clarity, null, null, null);
        }

        /**
         * View with a forced eclipse; clarity stays NaN.
         */
        Shot(final String name, final long time, final float yaw, final float pitch, final Eclipse eclipse) {
            this(name, time, yaw, pitch, false, Float.NaN, eclipse, null, null);
        }

        /**
         * Telescope shot. The yaw 0 and pitch -45 are never read by apply for scope shots, because
         * the aim is computed from the target. Clarity is fixed at 0.95.
         */
        Shot(final String name, final long time, final Scope scope) {
            this(name, time, 0.0f, -45.0f, false, 0.95f, null, scope, null);
        }
    }

    /** A forced eclipse of the given type and kind at the given progress. */
    private record Eclipse(Eclipses.Type type, Eclipses.Kind kind, float progress) {
    }

    /** A telescope shot: either a solar-system body, looked up in the sky at shot time, or a fixed catalogue direction. */
    private record Scope(@Nullable String planet, double ra, double dec, float zoom, boolean figures) {
    }

    /**
     * Both "partial" constants use Kind.TOTAL with a nonzero progress, so a partial frame is a
     * total eclipse caught away from progress 0 rather than a separate kind.
     */
    private static final Eclipse SOLAR_PARTIAL = new Eclipse(Eclipses.Type.SOLAR, Eclipses.Kind.TOTAL, -0.5f);
    private static final Eclipse SOLAR_DIAMOND = new Eclipse(Eclipses.Type.SOLAR, Eclipses.Kind.TOTAL, -0.136f);
    private static final Eclipse SOLAR_TOTAL = new Eclipse(Eclipses.Type.SOLAR, Eclipses.Kind.TOTAL, 0.0f);
    private static final Eclipse SOLAR_ANNULAR = new Eclipse(Eclipses.Type.SOLAR, Eclipses.Kind.ANNULAR, 0.0f);
    private static final Eclipse LUNAR_TOTAL = new Eclipse(Eclipses.Type.LUNAR, Eclipses.Kind.TOTAL, 0.15f);
    private static final Eclipse LUNAR_PARTIAL = new Eclipse(Eclipses.Type.LUNAR, Eclipses.Kind.TOTAL, -0.62f);

    /**
     * Shots for the soft-style pass of the default run, used by every mode except "trailer" and
     * "figures". grab prefixes each name with "rennerix-" to form the file name. Negative pitch
     * looks upward, and -89 is nearly straight up.
     */
    private static final List<Shot> SOFT_SHOTS = List.of(
            new Shot("night-south", 18000, 0.0f, -35.0f),
            new Shot("night-up", 18000, 0.0f, -89.0f),
            new Shot("night-east", 16500, -90.0f, -30.0f),
            new Shot("night-north", 19000, 180.0f, -35.0f),
            new Shot("night-west", 20500, 90.0f, -25.0f),
            new Shot("night-horizon", 18000, -45.0f, -8.0f),
            new Shot("night-crystal", 18000, 0.0f, -35.0f, false, 1.0f),
            new Shot("night-hazy", 18000, 0.0f, -35.0f, false, 0.18f),
            new Shot("night-murky", 18000, 0.0f, -35.0f, false, 0.0f),
            new Shot("starmap", 18000, 0.0f, -40.0f, true, Float.NaN),
            new Shot("dawn", 23200, -90.0f, -12.0f),
            new Shot("dawn-west", 23200, 90.0f, -15.0f),
            new Shot("sunrise", 23900, -90.0f, -15.0f),
            new Shot("morning", 1500, -90.0f, -25.0f),
            new Shot("noon", 6000, 180.0f, -45.0f),
            new Shot("noon-hazy", 6000, 180.0f, -45.0f, false, 0.08f),
            new Shot("noon-sun", 6000, 0.0f, -82.0f),
            new Shot("afternoon", 10000, 90.0f, -20.0f),
            new Shot("sunset", 12400, 90.0f, -8.0f),
            new Shot("sunset-hazy", 12400, 90.0f, -8.0f, false, 0.1f),
            new Shot("sunset-east", 12400, -90.0f, -12.0f),
            new Shot("dusk", 13100, 90.0f, -12.0f),
            new Shot("dusk-east", 13100, -90.0f, -12.0f),
            new Shot("late-dusk", 13700, 90.0f, -15.0f),
            new Shot("eclipse-partial", 6000, 0.0f, -89.0f, SOLAR_PARTIAL),
            new Shot("eclipse-diamond", 6000, 0.0f, -89.0f, SOLAR_DIAMOND),
            new Shot("eclipse-total", 6000, 0.0f, -89.0f, SOLAR_TOTAL),
            new Shot("eclipse-total-horizon", 6000, 0.0f, -8.0f, SOLAR_TOTAL),
            new Shot("eclipse-total-landscape", 6000, 180.0f, -20.0f, SOLAR_TOTAL),
            new Shot("eclipse-annular", 6000, 0.0f, -89.0f, SOLAR_ANNULAR),
            new Shot("eclipse-lunar", 18000, 0.0f, -89.0f, LUNAR_TOTAL),
            new Shot("eclipse-lunar-partial", 18000, 0.0f, -89.0f, LUNAR_PARTIAL),
            new Shot("telescope-jupiter", 18000, new Scope("Jupiter", 0.0, 0.0, 20.0f, false)),
            new Shot("telescope-ring", 18000, new Scope(null, 283.40, 33.03, 30.0f, false)),
            new Shot("telescope-lagoon", 18000, new Scope(null, 270.92, -24.38, 10.0f, false)),
            new Shot("telescope-hercules", 18000, new Scope(null, 250.42, 36.46, 16.0f, false)),
            new Shot("telescope-figures", 18000, new Scope(null, 247.35, -26.43, 2.5f, true)),
            new Shot("telescope-milkyway", 18000, new Scope(null, 275.0, -25.0, 2.0f, false)));

    /** Shots captured under the trailer style. */
    private static final List<Shot> TRAILER_SHOTS = List.of(
            new Shot("trailer-night-south", 18000, 0.0f, -35.0f, false, 0.9f),
            new Shot("trailer-night-up", 18000, 0.0f, -89.0f, false, 0.9f),
            new Shot("trailer-night-west", 20500, 90.0f, -25.0f, false, 0.9f),
            new Shot("trailer-night-hazy", 18000, 0.0f, -35.0f, false, 0.18f),
            new Shot("trailer-starmap", 18000, 0.0f, -40.0f, true, 0.9f),
            new Shot("trailer-dawn", 23200, -90.0f, -12.0f),
            new Shot("trailer-noon", 6000, 180.0f, -45.0f),
            new Shot("trailer-noon-sun", 6000, 0.0f, -82.0f),
            new Shot("trailer-sunset", 12400, 90.0f, -8.0f),
            new Shot("trailer-dusk-east", 13100, -90.0f, -12.0f),
            new Shot("trailer-eclipse-partial", 6000, 0.0f, -89.0f, SOLAR_PARTIAL),
            new Shot("trailer-eclipse-diamond", 6000, 0.0f, -89.0f, SOLAR_DIAMOND),
            new Shot("trailer-eclipse-total", 6000, 0.0f, -89.0f, SOLAR_TOTAL),
            new Shot("trailer-eclipse-lunar", 18000, 0.0f, -89.0f, LUNAR_TOTAL),
            new Shot("trailer-telescope-jupiter", 18000, new Scope("Jupiter", 0.0, 0.0, 20.0f, false)),
            new Shot("trailer-telescope-ring", 18000, new Scope(null, 283.40, 33.03, 30.0f, false)),
            new Shot("trailer-telescope-figures", 18000, new Scope(null, 247.35, -26.43, 2.5f, true)));

    /** Shots captured under the natural trailer style. */
    private static final List<Shot> NATURAL_SHOTS = List.of(
            new Shot("natural-night-south", 18000, 0.0f, -35.0f, false, 0.9f),
            new Shot("natural-night-up", 18000, 0.0f, -89.0f, false, 0.9f),
            new Shot("natural-sunset", 12400, 90.0f, -8.0f));

    /** One pass: every shot of the pass is captured under the pass's style. */
    private record Pass(RenneRixConfig.SkyStyle style, List<Shot> shots) {
    }

    /**
     * Passes for every mode other than "trailer" and "figures". They run in list order, and the
     * style of each is set before its first shot.
     */
    private static final List<Pass> PASSES = List.of(
            new Pass(RenneRixConfig.SkyStyle.SOFT, SOFT_SHOTS),
            new Pass(RenneRixConfig.SkyStyle.TRAILER, TRAILER_SHOTS),
            new Pass(RenneRixConfig.SkyStyle.TRAILER_NATURAL, NATURAL_SHOTS));

    /** Soft-style reference frames to compare with the trailer passes. */
    private static final List<Shot> SOFT_COMPARE = List.of(
            new Shot("night-south", 18000, 0.0f, -35.0f, false, 0.9f),
            new Shot("night-up", 18000, 0.0f, -89.0f, false, 0.9f));

    /**
     * Passes for "trailer" mode. The first is a short soft pass whose file names match the soft
     * pass's night shots, so the frames line up for comparison.
     */
    private static final List<Pass> TRAILER_PASSES = List.of(
            new Pass(RenneRixConfig.SkyStyle.SOFT, SOFT_COMPARE),
            new Pass(RenneRixConfig.SkyStyle.TRAILER, TRAILER_SHOTS),
            new Pass(RenneRixConfig.SkyStyle.TRAILER_NATURAL, NATURAL_SHOTS));

    /** The views the figure screenshots are taken from. */
    private static final List<Shot> FIGURE_VIEWS = List.of(
            new Shot("noon", 6000, 0.0f, -82.0f, false, 0.9f),
            new Shot("afternoon", 11620, 90.0f, -20.0f, false, 0.9f),
            new Shot("lowsun", 11700, 90.0f, -18.0f, false, 0.9f),
            new Shot("sunset", 12400, 90.0f, -8.0f, false, 0.9f),
            new Shot("dusk", 13100, 90.0f, -12.0f, false, 0.9f),
            new Shot("dawn", 23200, -90.0f, -12.0f, false, 0.9f),
            new Shot("sunrise", 23900, -90.0f, -15.0f, false, 0.9f),
            new Shot("moon", 18000, 0.0f, -89.0f, false, 0.9f),
            new Shot("moonrise", 13700, -90.0f, -15.0f, false, 0.9f),
            new Shot("meteors", 18000, 0.0f, -35.0f, false, 0.9f),
            new Shot("eclipse-total", 6000, 0.0f, -89.0f, SOLAR_TOTAL),
            new Shot("eclipse-lunar", 18000, 0.0f, -89.0f, LUNAR_TOTAL));

    /** Every figure view in every figure mode, under each style. */
    private static final List<Pass> FIGURE_PASSES = List.of(
            new Pass(RenneRixConfig.SkyStyle.SOFT, figureShots("soft")),
            new Pass(RenneRixConfig.SkyStyle.TRAILER, figureShots("trailer")),
            new Pass(RenneRixConfig.SkyStyle.TRAILER_NATURAL, figureShots("natural")));

    /**
     * Expands each of the 12 figure views into one shot per Figures constant, in declaration
     * order, giving 48 shots per style. For example, view "noon" with LINES under look "soft"
     * becomes "soft-noon-lines". The star map is on only for MAP, the scope is always null, and
     * clarity and eclipse come from the view. FIGURE_PASSES calls this during static
     * initialisation, so FIGURE_VIEWS must stay declared above FIGURE_PASSES; otherwise the loop
     * would read a null list.
     */
    private static List<Shot> figureShots(final String look) {
        final List<Shot> out = new ArrayList<>();
        for (final Shot v : FIGURE_VIEWS) {
            for (final Figures f : Figures.values()) {
                // Locale.ROOT keeps the lowercased suffix the same whatever the default locale is.
                out.add(new Shot(look + "-" + v.name() + "-" + f.name().toLowerCase(Locale.ROOT),
                        v.time(), v.yaw(), v.pitch(), f == Figures.MAP, v.clarity(), v.eclipse(), null, f));
            }
        }
        // The list is mutable, unlike the List.of lists, but nothing here changes it after it is
        // built.
        return out;
    }

    /** World name, overridable with -Drennerix.shots.world. */
    private static final String WORLD = System.getProperty("rennerix.shots.world", "rennerix-shots");
    /**
     * A fixed seed gives the same terrain on every run. Setting -Drennerix.shots.flat=true
     * creates a superflat world instead.
     */
    private static final long WORLD_SEED = 20261009L;
    /**
     * Boolean.getBoolean is true only when the property is set to "true", ignoring case.
     */
    private static final boolean WORLD_FLAT = Boolean.getBoolean("rennerix.shots.flat");
    /**
     * Counted only on ticks that pass the world and screen guards, so time spent on the title
     * screen or while loading does not count toward the warm-up.
     */
    private static final int WARMUP_TICKS = 160;
    /**
     * Ticks between applying a shot and grabbing it. This gives the changes queued on the server
     * thread time to arrive and the frame time to reflect them.
     */
    private static final int SETTLE_TICKS = 45;
    /** The sleep sequence: up to 14 frames, one every 30 ticks. */
    private static final int SLEEP_SHOTS = 14;
    /**
     * The first sleep frame is taken 15 ticks after the time-lapse is seen; each later frame
     * follows after this many ticks.
     */
    private static final int SLEEP_SHOT_INTERVAL = 30;

    /** True for the "sleep" and "all" modes, which run the sleep sequence after the camera shots. */
    private final boolean sleep;
    /**
     * Ticks seen in a loaded world; it only drives the warm-up check.
     */
    private int ticks;
    /**
     * Shot list of the current pass. The constructor sets it to the first pass's list, so step
     * indexes the right list before any style change.
     */
    private List<Shot> shots = SOFT_SHOTS;
    /**
     * Index into passes of the pass being shot.
     */
    private int pass;
    /**
     * Chosen once in the constructor from the mode.
     */
    private List<Pass> passes = PASSES;
    /** The player's own style, restored after the driver's passes. */
    @Nullable
    private RenneRixConfig.SkyStyle originalStyle;
    /**
     * Null until the first figure shot. Once set, it also marks that lift has already run and that
     * finish must restore the line and name options.
     */
    @Nullable
    private RenneRixConfig.LineMode originalLines;
    /**
     * Meaningful only once originalLines is non-null.
     */
    private boolean originalNames;
    /**
     * Index of the shot being settled; -1 means no shot is applied yet in this pass. After the
     * last shot it equals shots.size(), and the options phase moves it back by one to run the wait
     * countdown again.
     */
    private int step = -1;
    /**
     * Countdown before the next action. While waiting for the time-lapse to start, it counts up
     * instead, as a timeout.
     */
    private int wait;
    /** The options screen is captured once, after the last pass. */
    private boolean optionsShot;
    /**
     * Set once ClientLapse first reports active; after that the frame loop runs.
     */
    private boolean sleepStarted;
    /**
     * Sleep frames saved so far; it also numbers the frame files.
     */
    private int sleepShotsTaken;
    /**
     * Once set, onClientTick does nothing.
     */
    private boolean done;
    @Nullable
    private class_2338 scopePos;
    /**
     * Keeps the title-screen branch from requesting the world more than once.
     */
    private boolean worldRequested;

    /**
     * The mode is matched ignoring case. "trailer" and "figures" pick their pass lists; "sleep"
     * and "all" keep PASSES and add the sleep sequence. Any other value runs PASSES without sleep.
     */
    public DevShots(final String mode) {
        this.sleep = "sleep".equalsIgnoreCase(mode) || "all".equalsIgnoreCase(mode);
        if ("trailer".equalsIgnoreCase(mode)) {
            passes = TRAILER_PASSES;
            shots = TRAILER_PASSES.get(0).shots();
        }
        if ("figures".equalsIgnoreCase(mode)) {
            passes = FIGURE_PASSES;
            shots = FIGURE_PASSES.get(0).shots();
        }
        RenneRix.LOGGER.info("[Better Sky] DevShots armed (sleep sequence: {})", sleep);
    }

    /**
     * Runs once per tick as a state machine: world opening, guards, warm-up, the shot passes, the
     * options capture, then the optional sleep sequence, with each phase returning early until its
     * wait runs out.
     */
    public void onClientTick() {
        if (done) {
            return;
        }
        final class_310 mc = class_310.method_1551();
        // From the title screen, open the fixed world.
        if (!worldRequested && mc.field_1687 == null && mc.method_18506() == null && mc.field_1755 instanceof class_442) {
            worldRequested = true;
            openWorld(mc);
            return;
        }
        final class_746 player = mc.field_1724;
        final class_1132 server = mc.method_1576();
        mc.field_1690.field_1837 = false;
        // Sky-only framing: the GUI is hidden except while the telescope view is active.
        mc.field_1690.field_1842 = !TelescopeView.isActive();
        // A screen of this type is closed every tick so that it cannot trip the screen guard below
        // and stall the run.
        if (mc.field_1755 instanceof class_433) {
            mc.method_1507(null);
        }
        // Only run in a loaded world while no screen other than the bed chat or the options screen is open.
        if (player == null || mc.field_1687 == null || server == null
                || (mc.field_1755 != null && !(mc.field_1755 instanceof class_423) && !(mc.field_1755 instanceof RenneRixOptionsScreen))) {
            return;
        }
        // The warm-up counter advances only past the guards, so it counts ticks in a usable world.
        if (++ticks < WARMUP_TICKS) {
            return;
        }

        // With a 45-tick settle, the wait branch returns on 44 ticks and grabs on the 45th, when
        // wait reaches 0. The next tick moves on to the next shot.
        if (step < shots.size()) {
            if (wait > 0) {
                // optionsShot suppresses the grab after the options phase has moved step back.
                // Without it, the expiring options wait would save a second copy under the last
                // shot's name.
                if (--wait == 0 && step >= 0 && !optionsShot) {
                    grab("rennerix-" + shots.get(step).name());
                }
                return;
            }
            step++;
            if (step < shots.size()) {
                // originalStyle is null only before the very first shot, so the player's style is
                // captured once and the first pass's style is applied there. Later passes set
                // their style when the pass changes.
                if (originalStyle == null) {
                    originalStyle = RenneRixConfig.style();
                    RenneRixConfig.setStyle(passes.get(pass).style());
                }
                apply(mc, server, player, shots.get(step));
                wait = SETTLE_TICKS;
                return;
            }
            // Pass finished: reset the overrides before the next pass.
            SkyConditions.override = Float.NaN;
            Eclipses.clearForce();
            if (TelescopeView.isActive()) {
                TelescopeView.exit();
            }
            if (SkyRenderer.starMap()) {
                SkyRenderer.toggleStarMap();
            }
            // The next tick increments step from -1 to 0, and the new pass's first shot is
            // applied.
            if (pass < passes.size() - 1) {
                pass++;
                RenneRixConfig.setStyle(passes.get(pass).style());
                shots = passes.get(pass).shots();
                step = -1;
                return;
            }
            // The player's style is restored before the options screen opens, so the capture shows
            // their setting; SOFT is used if none was recorded.
            RenneRixConfig.setStyle(originalStyle != null ? originalStyle : RenneRixConfig.SkyStyle.SOFT);
            // Open the options screen once, with the player's style restored.
            if (!optionsShot) {
                optionsShot = true;
                mc.method_1507(new RenneRixOptionsScreen(null));
                // Moving step back to shots.size() - 1 makes the next ticks run the wait branch;
                // when wait reaches 0, step is incremented and this block is reached again.
                step--;
                wait = 10;
                return;
            }
            // Capture the options screen after it has settled, then close it.
            if (mc.field_1755 instanceof RenneRixOptionsScreen) {
                grab("rennerix-options");
                mc.method_1507(null);
                step--;
                wait = 5;
                return;
            }
            // step stays at shots.size(), so later ticks skip the shot branch and fall through to
            // the sleep code. wait restarts at 1 and counts up as the timeout.
            if (sleep) {
                startSleep(server, player);
                wait = 1;
            } else {
                finish(mc);
            }
            return;
        }

        // The sleep sequence: wait for the time-lapse to start, then capture frames until the limit or shortly after it ends.
        if (!sleepStarted) {
            // After detection, wait is reused as a 15-tick countdown to the first frame.
            if (ClientLapse.isActive()) {
                sleepStarted = true;
                wait = 15;
                RenneRix.LOGGER.info("[Better Sky] DevShots: time-lapse running at rate {}", ClientLapse.rate());
            } else if (++wait > 400) {
                RenneRix.LOGGER.warn("[Better Sky] DevShots: the time-lapse never started (player sleeping: {})", player.method_6113());
                finish(mc);
            }
            return;
        }
        if (--wait > 0) {
            return;
        }
        wait = SLEEP_SHOT_INTERVAL;
        grab("rennerix-sleep-" + sleepShotsTaken);
        sleepShotsTaken++;
        // Ends after 14 frames, named sleep-0 to sleep-13, or once the lapse has been over for
        // more than 40 ticks, whichever comes first.
        if (sleepShotsTaken >= SLEEP_SHOTS || (!ClientLapse.isActive() && ClientLapse.ticksSinceEnd() > 40)) {
            finish(mc);
        }
    }

    /** Open the driver world, creating it on first run from the fixed seed. */
    private static void openWorld(final class_310 mc) {
        // An existing save of this name is opened; the lambda only logs a warning if opening does
        // not happen.
        if (mc.method_1586().method_230(WORLD)) {
            RenneRix.LOGGER.info("[Better Sky] DevShots: opening the world '{}'", WORLD);
            mc.method_41735().method_57784(WORLD, () -> RenneRix.LOGGER.warn("[Better Sky] DevShots: the world '{}' did not open", WORLD));
            return;
        }
        RenneRix.LOGGER.info("[Better Sky] DevShots: creating the world '{}' (seed {}, {})", WORLD, WORLD_SEED,
                WORLD_FLAT ? "superflat" : "normal terrain");
        final class_1940 settings = new class_1940(WORLD, class_1934.field_9220, false, class_1267.field_5801, true, new class_1928(), class_7712.field_40260);
        // The preset lookup runs on the registries handed over during creation and picks the
        // superflat or the normal preset according to WORLD_FLAT.
        mc.method_41735().method_41895(WORLD, settings, new class_5285(WORLD_SEED, true, false),
                registries -> registries.method_30530(class_7924.field_41250)
                        .method_40290(WORLD_FLAT ? class_5317.field_25054 : class_5317.field_25050).comp_349().method_45546(),
                mc.field_1755);
    }

    /**
     * Applies one shot on top of whatever the previous shot left, so each setting is either
     * written every time or only changed when it differs.
     */
    private void apply(final class_310 mc, final MinecraftServer server, final class_746 player, final Shot shot) {
        setTime(server, shot.time());
        // The client world gets the time at once, because setTime only queues the change on the
        // server thread.
        mc.field_1687.method_8435(shot.time());
        // toggleStarMap flips the state, so it is called only when the current state differs from
        // the shot's.
        if (SkyRenderer.starMap() != shot.starMap()) {
            SkyRenderer.toggleStarMap();
        }
        // Figure shots set the line and name options directly; the originals are restored when the run finishes,
        if (shot.figures() != null) {
            if (originalLines == null) {
                originalLines = RenneRixConfig.lines();
                originalNames = RenneRixConfig.names();
                // and the player is lifted above the terrain once.
                lift(server, player);
            }
            if (RenneRixConfig.lines() != shot.figures().lines) {
                RenneRixConfig.setLines(shot.figures().lines);
            }
            if (RenneRixConfig.names() != shot.figures().names) {
                RenneRixConfig.setNames(shot.figures().names);
            }
        }
        // Written for every shot, so a shot without a clarity value resets what the previous shot
        // set.
        SkyConditions.override = shot.clarity();
        // Cleared before every shot so that a forced eclipse does not carry into the next frame.
        Eclipses.clearForce();
        if (shot.eclipse() != null) {
            Eclipses.forceAt(mc.field_1687, shot.eclipse().type(), shot.eclipse().kind(), shot.eclipse().progress());
        }
        final Scope scope = shot.scope();
        // Leaving the telescope view first lets a plain shot after a telescope shot use the normal
        // camera.
        if (scope == null) {
            if (TelescopeView.isActive()) {
                TelescopeView.exit();
            }
            look(player, shot.yaw(), shot.pitch());
            return;
        }
        // The telescope is placed once per run, two blocks along -x and one up from where the
        // player stands at the first telescope shot. All later telescope shots reuse it.
        if (scopePos == null) {
            scopePos = player.method_24515().method_10069(-2, 1, 0);
            // Place the telescope on the server thread, clearing the blocks around it.
            final class_2338 at = scopePos;
            server.execute(() -> {
                for (final class_3218 level : server.method_3738()) {
                    // Only the level whose key matches the player's level is edited.
                    if (level.method_27983() != player.method_37908().method_27983()) {
                        continue;
                    }
                    // Ten positions around the telescope are cleared, and only those that are not
                    // already air are replaced, so the view is not blocked.
                    for (final class_2338 p : new class_2338[] { at.method_10084(), at.method_10086(2), at.method_10095(), at.method_10072(),
                            at.method_10078(), at.method_10067(), at.method_10095().method_10084(), at.method_10072().method_10084(), at.method_10078().method_10084(), at.method_10067().method_10084() }) {
                        if (!level.method_8320(p).method_26215()) {
                            level.method_8652(p, class_2246.field_10124.method_9564(), class_2248.field_31036);
                        }
                    }
                    level.method_8652(at, RenneRixBlocks.TELESCOPE.method_9564().method_11657(TelescopeBlock.FACING, class_2350.field_11043), class_2248.field_31036);
                }
            });
        }
        // Entering only when not already using this position avoids re-entering the view on
        // consecutive telescope shots.
        if (!TelescopeView.isUsing(scopePos)) {
            TelescopeView.enter(scopePos, class_2350.field_11043);
        }
        TelescopeView.setZoom(scope.zoom());
        TelescopeView.setConstellations(scope.figures());
        // Aim at the target's current direction in the sky.
        final SkyState st = SkyState.of(mc.field_1687, 1.0f, new Matrix4f(), RenderSystem.getProjectionMatrix(), mc.field_1773.method_19418());
        double ra = scope.ra();
        double dec = scope.dec();
        if (scope.planet() != null) {
            // Names are compared exactly and the last match wins. If no planet matches, the aim
            // stays at the scope's ra and dec of 0 and 0.
            for (final Planets.Position p : Planets.compute(st.days)) {
                if (p.planet().name().equals(scope.planet())) {
                    ra = p.raDeg();
                    dec = p.decDeg();
                }
            }
        }
        final Vector3f dir = st.worldDirection(ra, dec, new Vector3f());
        // Yaw is zero when facing +z; for example, a direction of (0, 0, 1) gives 0 and (-1, 0, 0)
        // gives 90.
        final float yaw = (float) Math.toDegrees(Math.atan2(-dir.x, dir.z));
        // The clamp keeps asin inside its domain when rounding pushes y just past ±1, which would
        // otherwise give NaN. A straight-up direction with y = 1 gives pitch -90.
        final float pitch = (float) Math.toDegrees(-Math.asin(Math.max(-1.0f, Math.min(1.0f, dir.y))));
        look(player, yaw, pitch);
        // The altitude is logged as the negated pitch, rounded, so upward angles come out
        // positive.
        RenneRix.LOGGER.info("[Better Sky] DevShots: telescope on {} ({}, {}) alt {} zoom {}", shot.name(), ra, dec, Math.round(-pitch), scope.zoom());
        TelescopeView.debug = true;
    }

    /** Put the player in creative flight, 40 blocks higher. */
    private static void lift(final MinecraftServer server, final class_746 player) {
        server.execute(() -> {
            // Runs on the server thread. The server player is looked up by the client player's
            // UUID, and nothing changes if none is found.
            final class_3222 sp = server.method_3760().method_14602(player.method_5667());
            if (sp == null) {
                return;
            }
            sp.method_7336(class_1934.field_9220);
            sp.method_31549().field_7479 = true;
            sp.method_7355();
            sp.method_5859(sp.method_23317(), sp.method_23318() + 40.0, sp.method_23321());
        });
    }

    private static void setTime(final MinecraftServer server, final long time) {
        // Queued on the server thread, so the change lands on a later tick. Every loaded level
        // gets the same time.
        server.execute(() -> {
            for (final class_3218 level : server.method_3738()) {
                level.method_29199(time);
            }
        });
    }

    private static void look(final class_746 player, final float yaw, final float pitch) {
        // Yaw goes into several fields and pitch into two, so every rotation value the player
        // holds matches the shot's angle.
        player.method_36456(yaw);
        player.method_36457(pitch);
        player.field_5982 = yaw;
        player.field_6004 = pitch;
        player.method_5847(yaw);
        player.field_6259 = yaw;
    }

    /** Set the night, place a bed next to the creative player and get in. */
    private static void startSleep(final MinecraftServer server, final class_746 player) {
        server.execute(() -> {
            // Runs on the server thread; if the server player cannot be found by UUID, nothing is
            // placed.
            final class_3222 sp = server.method_3760().method_14602(player.method_5667());
            if (sp == null) {
                return;
            }
            final class_3218 level = sp.method_51469();
            level.method_29199(13000L);
            level.method_8533();
            sp.method_7336(class_1934.field_9220);
            // The bed's foot is two blocks along +x from the player and its head one block further
            // in the direction passed. Each half gets the block above it cleared before the bed is
            // set.
            final class_2338 foot = sp.method_24515().method_10069(2, 0, 0);
            final class_2338 head = foot.method_10093(class_2350.field_11034);
            level.method_8652(foot.method_10084(), class_2246.field_10124.method_9564(), class_2248.field_31036);
            level.method_8652(head.method_10084(), class_2246.field_10124.method_9564(), class_2248.field_31036);
            level.method_8652(foot, class_2246.field_10069.method_9564()
                    .method_11657(class_2244.field_11177, class_2350.field_11034).method_11657(class_2244.field_9967, class_2742.field_12557), class_2248.field_31036);
            level.method_8652(head, class_2246.field_10069.method_9564()
                    .method_11657(class_2244.field_11177, class_2350.field_11034).method_11657(class_2244.field_9967, class_2742.field_12560), class_2248.field_31036);
            // The sleep attempt uses the head position, and its either-result is reduced to a log
            // line: "problem …" or "sleeping".
            final String outcome = sp.method_7269(head)
                    .map(problem -> "problem " + problem, ok -> "sleeping");
            RenneRix.LOGGER.info("[Better Sky] DevShots: startSleepInBed -> {}", outcome);
        });
    }

    private static void grab(final String name) {
        final class_310 mc = class_310.method_1551();
        // Saves the current frame as name + ".png" and sends the message reported by the
        // screenshot call to the log.
        class_318.method_22690(mc.field_1697, name + ".png", mc.method_1522(),
                message -> RenneRix.LOGGER.info("[Better Sky] DevShots: {}", message.getString()));
    }

    private void finish(final class_310 mc) {
        // done is set first, so every later tick returns at once.
        done = true;
        mc.field_1690.field_1842 = false;
        SkyConditions.override = Float.NaN;
        Eclipses.clearForce();
        if (TelescopeView.isActive()) {
            TelescopeView.exit();
        }
        // Style, clarity, eclipse, telescope and, if figure shots ran, the line and name options
        // go back to their earlier values. SOFT is used if no style was recorded.
        final RenneRixConfig.SkyStyle restore = originalStyle != null ? originalStyle : RenneRixConfig.SkyStyle.SOFT;
        if (RenneRixConfig.style() != restore) {
            RenneRixConfig.setStyle(restore);
        }
        if (originalLines != null) {
            RenneRixConfig.setLines(originalLines);
            RenneRixConfig.setNames(originalNames);
        }
        RenneRix.LOGGER.info("[Better Sky] DevShots: done, quitting");
        // Quitting is queued on the client executor rather than called directly, so it runs after
        // the current tick has finished.
        mc.execute(mc::method_1592);
    }
}
