/*
 * Holds the client-side state for one telescope session in static fields and exposes hooks that
 * camera, input and HUD code query every frame. enter saves the camera mode, switches to first
 * person and sets the player's look to the telescope's aim. clientTick then smooths the zoom,
 * closes the view when an exit condition is met, and refreshes the HUD strings every third tick
 * through updateTarget. exit restores the saved camera, while reset only clears flags. Zoom and
 * flash counters keep advancing in clientTick after the view closes, so both settle smoothly.
 */
package dev.rennerix.telescope;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.RenneRix;
import dev.rennerix.content.TelescopeBlock;
import dev.rennerix.content.TelescopeBlockEntity;
import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.sky.DeepSky;
import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.FallingStars;
import dev.rennerix.sky.Planets;
import dev.rennerix.sky.SkyAssets;
import dev.rennerix.sky.SkyState;
import dev.rennerix.sky.StarCatalogue;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_5498;
import net.minecraft.class_638;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client-side state for looking through a telescope: entry/exit, smooth zoom, optional
 * constellation overlay, movement lock, aiming target resolution, and the eyepiece flash.
 */
public final class TelescopeView {
    private TelescopeView() {}

    /**
     * The same height is used as the tube pivot in TelescopeRenderer and as the camera anchor in
     * cameraPosition.
     */
    public static final double PIVOT_Y = 0.8125;          // 13/16 of a block
    /**
     * Lower zoom bound for both setZoom and onScroll; the upper bound comes from the config.
     */
    private static final float MIN_ZOOM = 2f;
    private static final float START_ZOOM = 4f;
    /**
     * Used only to size the target search cone; the real field of view comes from the game value
     * passed into fov.
     */
    private static final float BASE_FOV = 70f;

    private static boolean active;
    private static @Nullable class_2338 pos;
    /**
     * zoom is the smoothed value, prevZoom is its value one tick earlier for frame interpolation,
     * and zoomTarget is where scrolling wants it to go.
     */
    private static float zoom = START_ZOOM;
    private static float prevZoom = START_ZOOM;
    private static float zoomTarget = START_ZOOM;
    private static boolean constellations;
    private static @Nullable class_5498 savedCamera;
    /**
     * True while a sneak held at entry has not yet been released, so that sneak does not close the
     * view at once.
     */
    private static boolean sneakHeld;
    /**
     * Ticks since enter; used to run updateTarget only every third tick.
     */
    private static int ticks;
    private static int flashTicks;            // flash after looking at the sun
    /**
     * An empty string means the HUD draws no line for that slot.
     */
    private static String targetLine = "";
    private static String placeLine = "";
    private static String eventLine = "";

    /**
     * When set, each target search writes every planet's angle from the aim to the log.
     */
    public static boolean debug;

    // --- API ---

    public static boolean isActive() {
        return active;
    }

    public static boolean isUsing(class_2338 position) {
        // Returns false whenever the view is inactive, and also when pos is null, because equals
        // is called on the argument.
        return active && position.equals(pos);
    }

    public static float zoom(float partialTick) {
        return class_3532.method_16439(partialTick, prevZoom, zoom);
    }

    public static void setZoom(float z) {
        float clamped = class_3532.method_15363(z, MIN_ZOOM, RenneRixConfig.telescopeMaxZoom());
        // All three values are set together so there is no interpolation or smoothing jump to the
        // new value.
        prevZoom = zoom = zoomTarget = clamped;
    }

    public static boolean constellations() {
        return constellations;
    }

    public static void toggleConstellations() {
        constellations = !constellations;
    }

    public static void setConstellations(boolean on) {
        constellations = on;
    }

    public static int flashTicks() {
        return flashTicks;
    }

    public static String targetLine() {
        return targetLine;
    }

    public static String placeLine() {
        return placeLine;
    }

    public static String eventLine() {
        return eventLine;
    }

    /** Client view angles (yaw, pitch) for the aim ray. */
    public static float[] aim() {
        class_746 player = class_310.method_1551().field_1724;
        // The fallback pitch matches the default aim used by enter.
        if (player == null) return new float[] {0f, TelescopeBlockEntity.REST_PITCH};
        return new float[] {player.method_36454(), player.method_36455()};
    }

    // --- lifecycle ---

    public static void enter(class_2338 position, class_2350 facing) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null) return;
        pos = position;
        active = true;
        ticks = 0;
        prevZoom = zoom = zoomTarget = START_ZOOM;
        // Records whether sneak is already held, so the player must release it and press again to
        // step back.
        sneakHeld = player.method_5715();
        // Saved before the switch to first person so that exit can restore it.
        savedCamera = mc.field_1690.method_31044();
        mc.field_1690.method_31043(class_5498.field_26664);
        float yaw = facing.method_10144();
        float pitch = TelescopeBlockEntity.REST_PITCH;
        // A telescope block entity's stored aim overrides the default of the facing yaw with the
        // rest pitch.
        if (mc.field_1687.method_8321(position) instanceof TelescopeBlockEntity telescope) {
            yaw = telescope.yaw;
            pitch = telescope.pitch;
        }
        look(player, yaw, pitch);
        player.method_5783(class_3417.field_26972, 1f, 1f);
        mc.field_1705.method_1758(class_2561.method_43470(
                "Scroll to zoom  -  K for constellations  -  sneak to step back")
                .method_27692(class_124.field_1080), false);
        updateTarget(mc, mc.field_1687, player);   // a target line from frame one
    }

    public static void exit() {
        if (!active) return;
        active = false;
        class_310 mc = class_310.method_1551();
        if (savedCamera != null) mc.field_1690.method_31043(savedCamera);
        if (mc.field_1724 != null) {
            mc.field_1724.method_5783(class_3417.field_26973, 1f, 1f);
        }
    }

    public static void reset() {
        active = false;
        pos = null;
        flashTicks = 0;
    }

    /**
     * Sets the player's yaw and pitch, their previous-tick values, and the head yaw together, so
     * the camera and head jump straight to the aim with no interpolation from the old view.
     */
    private static void look(class_746 player, float yaw, float pitch) {
        player.method_36456(yaw);
        player.method_36457(pitch);
        player.field_5982 = yaw;     // no camera lerp lag
        player.field_6004 = pitch;
        player.method_5847(yaw);     // head follows as well
        player.field_6259 = yaw;
    }

    // --- per-tick ---

    public static void clientTick() {
        // Runs before the active check, so zoom keeps settling and the flash keeps counting down
        // after the view has closed.
        prevZoom = zoom;
        // Closes 35% of the gap each tick: from 4 toward a target of 8 it goes 5.4, then 6.31,
        // then 6.9.
        zoom += (zoomTarget - zoom) * 0.35f;
        if (flashTicks > 0) flashTicks--;
        if (!active) return;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        class_638 level = mc.field_1687;
        if (player == null || level == null || pos == null) {
            // Without a player, world or position the session cannot continue, so flags are
            // cleared directly without restoring the camera.
            reset();
            return;
        }
        ticks++;

        // Condition exits: block gone, too far, death, or another screen opened.
        if (!(level.method_8320(pos).method_26204() instanceof TelescopeBlock)
                || player.method_5707(class_243.method_24953(pos)) > 9
                || player.method_29504()
                || (mc.field_1755 != null && !(mc.field_1755 instanceof class_408) && !(mc.field_1755 instanceof class_433))) {
            exit();
            return;
        }
        if (player.method_5715()) {
            if (!sneakHeld) {
                exit();
                return;
            }
        } else {
            sneakHeld = false;            // sneak released; the next sneak steps back
        }

        // The search walks planets, named stars and constellations, so it runs only every third
        // tick.
        if (ticks % 3 == 0) updateTarget(mc, level, player);
    }

    /** Resolves what the telescope is aimed at and refreshes the HUD lines. */
    private static void updateTarget(class_310 mc, class_638 level, class_746 player) {
        // Built with an identity model matrix, so directions come out in world space and can be
        // compared with the look vector.
        SkyState state = SkyState.of(level, 1f, new Matrix4f(), RenderSystem.getProjectionMatrix(),
                mc.field_1773.method_19418());
        Vector3f look = player.method_5828(1f).method_46409();
        // Half of the base field of view, narrowed by zoom: 35 degrees at zoom 1 and 8.75 at zoom
        // 4.
        double fovHalf = (BASE_FOV / 2.0) / Math.max(1f, zoom);

        // Looking at the sun outside eclipse totality flashes the eyepiece and ends the view.
        if (state.sunAlt > 0f && state.eclipse.totality < 0.5f) {
            // The sun counts as seen when it lies within 90% of the half-view plus one degree; at
            // zoom 4 that is 8.875 degrees.
            if (angle(state.sunDir, look) < fovHalf * 0.9 + 1.0) {
                // 30 ticks matches the divisor in TelescopeHud.renderFlash, so the flash starts
                // fully white.
                flashTicks = 30;
                mc.field_1705.method_1758(class_2561.method_43470("Never look at the sun through a telescope!")
                        .method_27692(class_124.field_1061), false);
                exit();
                return;
            }
        }

        // The pick radius shrinks with zoom but has a floor: 1.925 degrees at zoom 4, and 0.6 once
        // zoom passes about 12.8.
        double reach = Math.max(0.6, fovHalf * 0.22);
        String name = null;
        String extra = null;
        double best = reach;

        Vector3f dir = new Vector3f();
        // The moon is taken to be exactly opposite the sun.
        Vector3f moon = new Vector3f(state.sunDir).negate();
        // The moon is accepted when it is at most slightly below the horizon and within 1.8
        // degrees beyond the pick radius.
        if (moon.y > -0.05f && angle(moon, look) < reach + 1.8) {   // the moon is generous
            name = "The Moon";
            extra = moonPhase(level.method_30273());
            // A negative best fails every later best >= 0 check, so no planet, star or deep-sky
            // object can replace the moon.
            best = -1;                                     // moon wins over everything close
        }
        if (best >= 0 && RenneRixConfig.planets()) {
            for (Planets.Position position : Planets.compute(state.days)) {
                state.worldDirection(position.raDeg(), position.decDeg(), dir);
                double ang = angle(dir, look);
                // Planets and then stars share one running best, so a star closer than the nearest
                // planet replaces it.
                if (ang < best) {
                    best = ang;
                    name = position.planet().name();
                    extra = String.format("mag %.1f, %.2f AU, %.0f%% lit", position.magnitude(),
                            position.distAU(), position.illuminated() * 100);
                }
            }
        }
        StarCatalogue cat = SkyAssets.catalogue();
        if (best >= 0 && cat != null) {
            for (StarCatalogue.NamedStar star : cat.names) {
                state.worldDirection(cat.ra[star.index()], cat.dec[star.index()], dir);
                double ang = angle(dir, look);
                if (ang < best) {
                    best = ang;
                    name = star.name();
                    extra = String.format("mag %.1f", cat.mag[star.index()]);
                }
            }
        }
        // Deep-sky objects are searched only when nothing else matched, and with a radius 1.6
        // times wider.
        if (best >= 0 && name == null) {
            DeepSky.Body body = DeepSky.nearest(state, look, reach * 1.6);
            if (body != null) {
                name = body.name();
                extra = body.designation();
            }
        }

        // Nearest constellation within 22 degrees of the aim.
        String constellation = null;
        if (cat != null) {
            // The nearest constellation centre within 22 degrees wins; otherwise no constellation
            // is named.
            double bestC = 22;
            for (StarCatalogue.Constellation entry : cat.constellations) {
                state.worldDirection(entry.ra(), entry.dec(), dir);
                double ang = angle(dir, look);
                if (ang < bestC) {
                    bestC = ang;
                    constellation = entry.name();
                }
            }
        }

        targetLine = name == null ? "" : (extra == null ? name : name + "  (" + extra + ")");
        if (debug && RenneRixConfig.planets()) {
            StringBuilder sb = new StringBuilder("[Better Sky] Telescope target search: reach ")
                    .append(String.format("%.2f", reach));
            for (Planets.Position position : Planets.compute(state.days)) {
                state.worldDirection(position.raDeg(), position.decDeg(), dir);
                sb.append(String.format(" %s %.2f", position.planet().name(), angle(dir, look)));
            }
            sb.append(" -> '").append(targetLine).append("'");
            RenneRix.LOGGER.info(sb.toString());
        }
        // Altitude comes straight from the vertical part of the look vector, which is clamped so
        // that asin stays defined.
        double alt = Math.toDegrees(Math.asin(class_3532.method_15363(look.y, -1f, 1f)));
        // Adding 180 and wrapping into 0 to 360 makes yaw 0 read as 180, which is south.
        double az = class_3532.method_15367(player.method_36454() + 180, 360);
        placeLine = (constellation != null ? "in " + constellation + "   " : "")
                + String.format("alt %.0f\u00b0  az %.0f\u00b0 %s", alt, az, compass(az));

        String shower = FallingStars.describeShower(state);
        String eclipse = Eclipses.describe(state.eclipse);
        // An eclipse description takes priority over a meteor shower; with neither, the line is
        // empty.
        eventLine = !eclipse.isEmpty() ? eclipse : (shower != null ? shower : "");
    }

    private static double angle(Vector3f a, Vector3f b) {
        // Dividing by both lengths means the vectors do not need to be unit length, and clamping
        // the cosine keeps rounding from making acos return NaN.
        return Math.toDegrees(Math.acos(class_3532.method_15363(a.dot(b) / (a.length() * b.length()), -1f, 1f)));
    }

    private static String compass(double az) {
        String[] names = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        // Rounds to the nearest of eight 45-degree sectors; the modulo maps 350 degrees (8 after
        // rounding) back to N.
        return names[(int) Math.round(az / 45) % 8];
    }

    private static String moonPhase(int phase) {
        return switch (phase) {
            case 0 -> "full";
            case 1 -> "waning gibbous";
            case 2 -> "last quarter";
            case 3 -> "waning crescent";
            case 4 -> "new";
            case 5 -> "waxing crescent";
            case 6 -> "first quarter";
            // Phase 7 and any other value fall through to waxing gibbous.
            default -> "waxing gibbous";
        };
    }

    // --- hooks ---

    /** Camera point 0.6 blocks behind the pivot along the aim direction. */
    public static @Nullable class_243 cameraPosition(class_1297 entity, float yaw, float pitch) {
        // Returns null when the view is inactive or the entity is not the local player.
        if (!active || pos == null || entity != class_310.method_1551().field_1724) return null;
        // Builds the look direction from pitch and yaw; subtracting 0.6 of it puts the camera
        // behind the pivot. For example, a direction of (0, 0, 1) places the camera at z + 0.5 -
        // 0.6.
        class_243 dir = class_243.method_1030(pitch, yaw);
        return new class_243(pos.method_10263() + 0.5, pos.method_10264() + PIVOT_Y, pos.method_10260() + 0.5)
                .method_1020(dir.method_1021(0.6));
    }

    public static double fov(double fov, float partialTick) {
        // A zoom of 4 turns a 70-degree field of view into 17.5 degrees; values below 1 are
        // treated as 1.
        return active ? fov / Math.max(1f, zoom(partialTick)) : fov;
    }

    /** Lowers mouse sensitivity as zoom grows, so turning slows by zoom^0.85. */
    public static double mouseSensitivity(double sensitivity) {
        if (!active) return sensitivity;
        double scaled = sensitivity * 0.6 + 0.2;           // the game's internal sensitivity scale
        double factor = 1.0 / Math.pow(Math.max(1f, zoom), 0.85);
        // The game cubes the internal value, so multiplying it by the cube root of the factor
        // scales turning by zoom^-0.85. The result is then mapped back to the option scale. At
        // zoom 4 the factor is about 0.308 and its cube root about 0.675, so a sensitivity of 0.5
        // becomes about 0.229.
        return (scaled * Math.cbrt(factor) - 0.2) / 0.6;
    }

    public static boolean smoothsMouse() {
        return active;      // smooth turning while looking through the eyepiece
    }

    /** @return true if the scroll was consumed. */
    public static boolean onScroll(double delta) {
        // Scrolling is not consumed while a screen is open, so that screen can still scroll.
        if (!active || class_310.method_1551().field_1755 != null) return false;
        if (delta != 0) {
            // Each notch multiplies the target by 1.22: from 4, one notch up gives 4.88. The
            // result is clamped to the allowed range.
            zoomTarget = class_3532.method_15363((float) (zoomTarget * Math.pow(1.22, delta)),
                    MIN_ZOOM, RenneRixConfig.telescopeMaxZoom());
            return true;
        }
        return false;
    }

    public static void onMovement(class_744 input) {
        if (!active) return;
        // All movement and jump inputs are zeroed, so the player stays still while looking
        // through; sneak is kept to step back.
        input.field_3905 = 0;
        input.field_3907 = 0;
        input.field_3906 = false;
        input.field_3908 = false;
        input.field_3909 = false;
        input.field_3910 = false;
        input.field_3904 = false;
    }

    /** @return true when the eyepiece HUD should replace the entire interface. */
    public static boolean renderEyepiece(class_332 graphics, float partialTick) {
        if (active) {
            TelescopeHud.render(graphics, partialTick);
            return true;
        }
        // After a sun-triggered exit the view is no longer active, but the fading flash is still
        // drawn over the normal interface.
        if (flashTicks > 0) TelescopeHud.renderFlash(graphics, partialTick);
        return false;
    }
}
