/*
 * Schedules and draws meteors and satellite passes on the sky sphere. Each frame, render has
 * ensureSlots roll any missing time slots around the clock. rollSlot and rollSatSlot seed a
 * generator from the world seed and the slot index, so what a slot holds comes from the seed and
 * not from frame timing. render then gathers each event whose life covers the frame tick, plus
 * events queued by spawn. Builders give a Meteor a start direction, a perpendicular tangent, an
 * arc and timings, and arcPoint turns progress into a point on that great circle. renderMeteors
 * batches streaks, heads, trains and fragments into one mesh, and renderSatellites draws points
 * with the star shader.
 */
package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_5944;
import net.minecraft.class_638;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Meteors and artificial satellites.
 *
 * <p><b>Sporadics</b> roll on a slot schedule derived only from the world seed and
 * the game clock. <b>Showers</b> are their own population on top, placed around the
 * radiant of the active shower and falling away from it. <b>Fireballs</b> bring the
 * slow wide paths, colour changes through the flight, flares, flashes and
 * fragmenting bursts. <b>Earthgrazers</b> skim low along the horizon.
 * <b>Satellites</b> cross the sky slowly as points lit by the sun. Everything is
 * drawn into the sky like the stars and fades out as the sky brightens.
 */
public final class FallingStars {
    /**
     * Holds only static state and static methods, so it is never instantiated.
     */
    private FallingStars() {
    }

    private static final long SLOT = 40;          // meteor slot: 2 seconds
    private static final long SAT_SLOT = 600;     // satellite slot: 30 seconds
    /**
     * Look-back used by ensureSlots: slots starting up to this many ticks before now stay rolled,
     * so a meteor whose end() lies within this span of its slot start is still collected and
     * drawn.
     */
    private static final long MAX_LIFE = 720;     // longest meteor, 36 s
    /**
     * Look-back for satellite slots in ensureSlots, matching the long satellite durations (up to
     * 2400 ticks, starting up to 480 ticks into a slot).
     */
    private static final long SAT_MAX_LIFE = 2700;
    /**
     * Every emitted position is a unit direction scaled by this value, in vertex and in
     * renderSatellites.
     */
    private static final float RADIUS = 98f;      // sky sphere radius

    /**
     * The builders copy this with new Vector3f before taking cross products, so their arithmetic
     * does not alter the shared constant.
     */
    private static final Vector3f WORLD_UP = new Vector3f(0, 1, 0);

    /** {@code rennerix.shots}: keep a fixed cast overhead for a screenshot. */
    private static final boolean FORCE = System.getProperty("rennerix.shots") != null
            && !"false".equals(System.getProperty("rennerix.shots"));

    /**
     * Shared empty default, so envelope's flare loop does nothing for meteors that were never
     * given flares, without allocating an array per meteor.
     */
    private static final float[] NO_FLARES = new float[0];

    /**
     * One event. A builder fills it, then draw or renderSatellites reads it each frame. Progress p
     * = (t - start) / duration maps to angle arc * p along the great circle from origin toward
     * tangent, which arcPoint requires to be orthonormal. flashed and frags are the only fields
     * changed while drawing.
     */
    static final class Meteor {
        Type type = Type.SPORADIC;
        /**
         * Fractional tick at which the flight begins (p = 0).
         */
        double start;
        /**
         * Ticks from p = 0 to p = 1. The builders derive it from arc and an angular rate.
         */
        float duration;
        final Vector3f origin = new Vector3f();   // start unit direction
        final Vector3f tangent = new Vector3f();  // direction of travel
        float arc;                                // total sweep, radians
        /**
         * Half-width on the unit sphere, before widthScale. emitHead multiplies it by 2.1 or 3.2
         * for the head sprite.
         */
        float width;
        /**
         * Multiplies the envelope and the visibility factor in draw, and sets satellite alpha and
         * magnitude in renderSatellites.
         */
        float brightness;
        float r, g, b;                           // entry colour
        float r2, g2, b2;                        // end colour (evolution)
        float evolve;                            // 0 = constant, 1 = full blend
        /**
         * Trail length as ticks of flight. draw turns it into an angle with arc * trailTicks /
         * duration.
         */
        float trailTicks;
        /**
         * Zero leaves drawTrain uncalled, and it is also how long end() keeps the meteor alive
         * after the head stops.
         */
        float trainTicks;                        // persistent train afterwards
        /**
         * Peak alpha of the train, scaled down in trainIntensity by age, formation and position
         * along the train.
         */
        float trainAlpha;
        /**
         * Values at or below 1 end the head at that fraction of the flight. headEnd, envelope and
         * draw all clamp it with min(1, burstAt).
         */
        float burstAt = 2f;                      // > 1 so never bursts
        float[] flares = NO_FLARES;              // flare positions along the flight
        /**
         * Number of child meteors frags builds. A nonzero count also extends end() by 30 ticks and
         * enables fragment drawing in draw.
         */
        int fragments;
        boolean flash;
        /**
         * Latches after the first flash, so the level call in draw happens at most once per Meteor
         * object.
         */
        boolean flashed;
        /**
         * A value of -1 (or anything not above 0) means no glint. renderSatellites adds a narrow
         * peak around this fraction of the pass.
         */
        float flareAt = -1f;                     // satellite glint fraction
        /**
         * Bright passes get magnitude -2 in renderSatellites, whatever their brightness.
         */
        boolean brightSat;
        /**
         * Drawn from the builder's generator. It seeds frags and sets the phase of grazer flicker
         * and path wobble.
         */
        long seed;
        @Nullable MeteorShowers.Shower shower;
        /**
         * Cache filled on first use by frags and reused for the rest of this meteor's life.
         */
        @Nullable List<Meteor> frags;
        /**
         * Set for spawned, showcase and fragment-of-forced meteors. visibility then floors them at
         * 0.8, and renderSatellites floors their window at 0.8.
         */
        boolean forced;

        /** Tick at which the head stops burning. */
        double headEnd() {
            // Example: start 100, duration 50, burstAt 0.8 gives 140. The default burstAt of 2
            // clamps to 1 and gives 150.
            return start + duration * Math.min(1f, burstAt);
        }

        /**
         * Example fireball: headEnd 140 + trainTicks 200 + 30 for fragments + 4 gives 374. The 30
         * covers fragment flight: a fragment starts at headEnd - 1 and flies at most 22 ticks, so
         * it is done by headEnd + 25, plus its own 4-tick margin.
         */
        double end() {
            return headEnd()
                    + trainTicks
                    + (fragments > 0 ? 30 : 0) // fragment life after the burst
                    + 4;
        }
    }

    // Slots keyed by slot index, kept a margin around the clock so a meteor that
    // began a while ago still draws.
    private static final Map<Long, List<Meteor>> slots = new HashMap<>();
    /**
     * Satellite events, keyed by satellite slot index (tick / SAT_SLOT).
     */
    private static final Map<Long, List<Meteor>> satSlots = new HashMap<>();
    private static final List<Meteor> extras = new ArrayList<>();    // spawned on demand
    /**
     * Starts at Long.MIN_VALUE, so the first frame can never look like a backwards jump.
     */
    private static long lastGameTime = Long.MIN_VALUE;
    @Nullable
    private static class_291 dynamic;

    /**
     * Scratch vectors reused by the geometry helpers to avoid allocating per vertex. P/S hold the
     * current sample's point and half-width side vector, and P2/S2 hold the next one. Each helper
     * finishes with them before the next call overwrites them.
     */
    private static final Vector3f TMP_P = new Vector3f();
    private static final Vector3f TMP_T = new Vector3f();
    private static final Vector3f TMP_S = new Vector3f();
    private static final Vector3f TMP_P2 = new Vector3f();
    private static final Vector3f TMP_T2 = new Vector3f();
    private static final Vector3f TMP_S2 = new Vector3f();
    /**
     * Shared colour scratch. colourFor writes it while building, and colourAt and drawTrain write
     * it while drawing, right before it is consumed.
     */
    private static final float[] TMP_C = new float[3];

    /**
     * Per-frame entry point. It works out visibility factors, makes sure the seeded slots exist,
     * and collects live events. It then hands meteors and satellites to separate renderers, each
     * of which filters by type.
     */
    public static void render(SkyState st) {
        boolean enabled = RenneRixConfig.fallingStars();
        // With the feature off, events queued by spawn and the screenshot cast still render. Only
        // when none of these exist does the frame end here.
        if (!enabled && extras.isEmpty() && !FORCE) return;
        class_638 level = st.level;
        long now = level.method_8510();
        // The clock went backwards: drop the caches, they will be rebuilt around
        // the new clock.
        if (now < lastGameTime) clearAll();
        lastGameTime = now;
        // Fractional tick used for all progress maths, so motion is smooth between game ticks.
        double t = now + st.partialTick;

        // Example: starVis 0.5 and clarity 1 give min(1, 0.7) * 1.0 = 0.7. The same starVis with
        // clarity 0 gives 0.7 * 0.55 = 0.385.
        float master = Math.min(1f, st.starVis * 1.4f) * (0.55f + 0.45f * st.conditions.clarity);
        // Fireballs use a looser gate, so they can show in twilight. Example: starVis 0.1 and
        // nightness 1 give min(1, 0.4 + 0.25) = 0.65, and full rain (1) takes it to 0.
        float fireMaster = Math.min(1f, st.starVis * 4f + st.nightness * 0.25f) * (1f - st.rain);

        List<Meteor> live = new ArrayList<>();

        // Slots are rolled only while something could be seen. Skipped slots are rebuilt from the
        // seed later, so nothing is lost by waiting.
        if (enabled && (master > 0.004f || fireMaster > 0.01f || satelliteWindow(st) > 0.01f)) {
            ensureSlots(st, now);
            collect(live, slots, t);
            collect(live, satSlots, t);
        }
        if (FORCE) showcase(live, st, t);

        // Spawned events are removed 10 ticks after their end(). Until then they join the live
        // list, even when the scheduled sky is off.
        Iterator<Meteor> it = extras.iterator();
        while (it.hasNext()) {
            Meteor m = it.next();
            if (t > m.end() + 10) {
                it.remove();
            } else {
                live.add(m);
            }
        }
        if (live.isEmpty()) return;

        renderMeteors(st, live, t, master, fireMaster);
        renderSatellites(st, live, t);
    }

    /** The shower whose window the sun is currently in, if any and if enabled. */
    @Nullable
    public static MeteorShowers.Active currentShower(SkyState st) {
        // Yields null whenever showers are disabled in the config, even during a shower window.
        return RenneRixConfig.showers() ? MeteorShowers.active(st.sunLonDeg) : null;
    }

    /** One-line description of the active shower, or null when there is none. */
    @Nullable
    public static String describeShower(SkyState st) {
        // Example: a shower at strength 4 whose radiant has y = 0.3 reads "<name> strong - radiant
        // in <constellation>, up".
        MeteorShowers.Active a = currentShower(st);
        if (a == null) return null;
        Vector3f radiant = st.worldDirection(a.shower().raDeg(), a.shower().decDeg(), new Vector3f());
        // One word for the altitude rather than a degree figure.
        String where = radiant.y > 0.5f ? "high"
                : radiant.y > 0.05f ? "up"
                : radiant.y > -0.1f ? "on the horizon"
                : "below the horizon";
        String strength = a.strength() > 6 ? "peak" : a.strength() > 2 ? "strong" : "active";
        return a.shower().name() + " " + strength
                + " - radiant in " + a.shower().constellation() + ", " + where;
    }

    /** Gives the player an event right now, near where they are looking. */
    public static void spawn(Type type) {
        // Quietly does nothing until both the level and the player exist. Its generator is seeded
        // from System.nanoTime, so spawned events do not repeat.
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        class_5819 r = class_5819.method_43049(System.nanoTime());
        Vector3f look = mc.field_1724.method_5828(1f).method_46409();
        // A low gaze is raised so the event appears above the horizon. Example: look (1, 0, 0)
        // becomes (1, 0.45, 0), which normalises to about (0.912, 0.410, 0).
        if (look.y < 0.15f) {
            look.y = 0.45f;
            look.normalize();
        }
        Meteor m = new Meteor();
        double now = mc.field_1687.method_8510();
        switch (type) {
            case SHOWER -> {
                // Uses the fourth entry of MeteorShowers.ALL, so that list needs at least four
                // showers.
                MeteorShowers.Shower s = MeteorShowers.ALL.get(3);
                Vector3f radiant = new Vector3f(look).add(0.3f, 0.4f, 0).normalize();
                showerMember(m, r, now, s, radiant);
            }
            case FIREBALL -> fireball(m, r, now, null);
            case EARTHGRAZER -> grazer(m, r, now, null, null);
            case SATELLITE -> satellite(m, r, now);
            default -> sporadic(m, r, now);
        }
        // Sporadic, shower and fireball events are moved in front of the view: 0.1 to 0.3 upward,
        // with up to ±0.15 sideways jitter. They then get a fresh tangent. Satellites and
        // Earthgrazers keep the paths their builders chose.
        if (type != Type.SATELLITE && type != Type.EARTHGRAZER) {
            m.origin.set(look).add(
                    r.method_43057() * 0.3f - 0.15f,
                    0.1f + r.method_43057() * 0.2f,
                    r.method_43057() * 0.3f - 0.15f).normalize();
            // The down bias is 0.9 for fireballs and 0.7 otherwise, so spawned fireballs head
            // downward more often.
            tangentFrom(m, r, m.origin, type == Type.FIREBALL ? 0.9f : 0.7f);
            if (type == Type.SHOWER && m.shower != null) {
                // Let it fall away from a radiant placed just ahead of the view.
                Vector3f radiant = new Vector3f(look).add(0.35f, 0.45f, 0).normalize();
                awayFrom(m.origin, radiant, m.tangent);
            }
        }
        m.forced = true;
        // The start is overwritten two ticks ahead, so the event begins just after the call,
        // whatever start the builder set.
        m.start = now + 2;
        extras.add(m);
    }

    /**
     * Releases the satellite buffer and empties every cache. A later render rebuilds the slots
     * from the seed.
     */
    public static void close() {
        if (dynamic != null) {
            dynamic.close();
            dynamic = null;
        }
        clearAll();
    }

    private static void clearAll() {
        slots.clear();
        satSlots.clear();
        extras.clear();
    }

    // Roll forward (or rebuild after a jump) all slots whose lives can still
    // overlap the current tick, and drop the ones that can no longer matter.
    private static void ensureSlots(SkyState st, long now) {
        // Example: now = 1000 gives first = floorDiv(280, 40) = 7 and last = 25, so slots 7 to 25
        // are ensured. floorDiv keeps negative ticks in the right slot: -10 maps to slot -1, not
        // 0.
        long first = Math.floorDiv(now - MAX_LIFE, SLOT);
        long last = Math.floorDiv(now, SLOT);
        for (long s = first; s <= last; s++) {
            if (!slots.containsKey(s)) slots.put(s, rollSlot(s, st));
        }
        // One extra slot below first is kept as a margin. Anything older is dropped, so the map
        // stays about MAX_LIFE / SLOT entries long.
        slots.keySet().removeIf(s -> s < first - 1);

        // Example: now = 3000 gives firstSat = floorDiv(300, 600) = 0 and lastSat = 5.
        long firstSat = Math.floorDiv(now - SAT_MAX_LIFE, SAT_SLOT);
        long lastSat = Math.floorDiv(now, SAT_SLOT);
        for (long s = firstSat; s <= lastSat; s++) {
            if (!satSlots.containsKey(s)) satSlots.put(s, rollSatSlot(s, st));
        }
        satSlots.keySet().removeIf(s -> s < firstSat - 1);
    }

    /**
     * Takes events from one tick before their start through end(). draw and renderSatellites then
     * check progress themselves.
     */
    private static void collect(List<Meteor> out, Map<Long, List<Meteor>> from, double t) {
        for (List<Meteor> list : from.values()) {
            for (Meteor m : list) {
                if (t >= m.start - 1 && t <= m.end()) out.add(m);
            }
        }
    }

    /**
     * Darkness in [0, 1] at a past or future game tick. The tick's offset from the level's current
     * time shifts the current day time. Example: day time 13000, current time 50000 and gameTime
     * 49000 give 12000.
     */
    private static float nightnessAt(SkyState st, long gameTime) {
        // Recompute the day fraction locally: slots are rolled from a seeded clock,
        // not the current frame, so they must not depend on the partial tick.
        long dayTime = st.level.method_8532() - (st.level.method_8510() - gameTime);
        float tod = SkyMath.timeOfDayFromTicks(dayTime);
        float shade = 1f - (net.minecraft.class_3532.method_15362(tod * (float) (Math.PI * 2)) * 2f + 0.25f);
        shade = net.minecraft.class_3532.method_15363(shade, 0f, 1f);
        // The 0.5 and 2 cancel, so the result is shade squared, clamped to [0, 1].
        return net.minecraft.class_3532.method_15363(shade * shade * 0.5f * 2f, 0f, 1f);
    }

    /**
     * Counts how many draws it takes for the running product to fall to e^-lambda or below, minus
     * one. Example: lambda 0.1 gives a limit of about 0.905. A first draw of 0.5 returns 0. A
     * first draw of 0.95 then 0.5 (product 0.475) returns 1. The result is capped at 39 by the
     * 40-draw limit.
     */
    private static int poisson(class_5819 r, double lambda) {
        if (lambda <= 0) return 0;
        double limit = Math.exp(-lambda);
        double p = 1;
        int k = 0;
        do {
            k++;
            p *= r.method_43058();
        } while (p > limit && k < 40);
        return k - 1;
    }

    /**
     * Rolls one 40-tick slot. Every draw comes from r in a fixed order, so adding, removing or
     * reordering a draw here or in a builder changes the sky for every world.
     */
    private static List<Meteor> rollSlot(long slot, SkyState st) {
        // Multiplying the slot index before the xor spreads neighbouring slots across the seed
        // space, so adjacent slots do not get similar generators.
        long seed = SkyConditions.worldSeed(st.level) ^ (slot * -7046029254386353131L) ^ 0x5A11L;
        class_5819 r = class_5819.method_43049(seed);
        long slotStart = slot * SLOT;
        float night = nightnessAt(st, slotStart);
        float freq = RenneRixConfig.fallingStarFrequency();
        // Returns an immutable empty list when it is too light (night below 0.02) or the frequency
        // is zero or negative.
        if (night < 0.02f || freq <= 0) return List.of();

        List<Meteor> out = new ArrayList<>(2);

        MeteorShowers.Active shower = RenneRixConfig.showers()
                ? MeteorShowers.active(st.sunLonDeg) : null;
        Vector3f radiant = null;
        float radiantAlt = -1f;
        if (shower != null) {
            radiant = st.worldDirection(shower.shower().raDeg(), shower.shower().decDeg(), new Vector3f());
            radiantAlt = radiant.y;
        }

        // Sporadics: a Poisson count per slot, scaled by frequency and darkness.
        int n = poisson(r, 0.10 * freq * night);
        for (int i = 0; i < n; i++) {
            Meteor m = new Meteor();
            // About 4% of the sporadic count become horizon Earthgrazers instead.
            if (r.method_43057() < 0.04f) {
                grazer(m, r, slotStart + r.method_43057() * SLOT, null, null);
            } else {
                sporadic(m, r, slotStart + r.method_43057() * SLOT);
            }
            out.add(m);
        }

        // Shower members fall off smoothly as the radiant sinks toward the horizon.
        if (shower != null) {
            // Example: radiant y 0.5 gives (0.56)^0.7 ≈ 0.666. At strength 5, frequency 1 and full
            // night, lambda is 0.1 * 5 * 0.666 ≈ 0.33. At y = -0.06 or below the factor is 0, and
            // lambda never exceeds 2.5.
            double radiantFactor = Math.pow(Math.max(0f, radiantAlt + 0.06f), 0.7);
            int k = poisson(r, Math.min(2.5, 0.10 * freq * night
                    * shower.strength() * radiantFactor));
            for (int i = 0; i < k; i++) {
                Meteor m = new Meteor();
                showerMember(m, r, slotStart + r.method_43057() * SLOT, shower.shower(), radiant);
                out.add(m);
            }
            // Showers occasionally send an Earthgrazer low across the horizon.
            if (radiantAlt > -0.2f && radiantAlt < 0.2f
                    && r.method_43057() < 0.05f * freq * night * Math.min(3, shower.strength())) {
                Meteor m = new Meteor();
                grazer(m, r, slotStart + r.method_43057() * SLOT, shower.shower(), radiant);
                out.add(m);
            }
        }

        if (RenneRixConfig.fireballs()) {
            // Fireball-rich showers raise the chance with their strength.
            double boost = shower != null && shower.shower().fireballs()
                    ? (1 + 0.6 * shower.strength()) : 1.0;
            if (r.method_43057() < 0.0022 * freq * night * boost) {
                Meteor m = new Meteor();
                fireball(m, r, slotStart + r.method_43057() * SLOT,
                        shower != null ? shower.shower() : null);
                // Only about 60% of fireballs rolled during a shower are turned to fly away from
                // the radiant. The rest keep their random direction.
                if (shower != null && radiant != null && r.method_43057() < 0.6f) {
                    awayFrom(m.origin, radiant, m.tangent);
                }
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Rolls at most one satellite pass per 600-tick slot. It needs a darker sky (night 0.05) than
     * meteors do.
     */
    private static List<Meteor> rollSatSlot(long slot, SkyState st) {
        if (!RenneRixConfig.satellites()) return List.of();
        long seed = SkyConditions.worldSeed(st.level) ^ (slot * -4417276706812531889L) ^ 0x5A7L;
        class_5819 r = class_5819.method_43049(seed);
        long slotStart = slot * SAT_SLOT;
        float night = nightnessAt(st, slotStart);
        if (night < 0.05f) return List.of();
        // Most half-minutes show nothing: a satellite pass is an event, and
        // frequency only nudges how often one exists at all.
        if (r.method_43057() >= 0.45f * Math.min(1.5f, RenneRixConfig.fallingStarFrequency())) {
            return List.of();
        }
        Meteor m = new Meteor();
        // The pass starts within the first 480 ticks of its slot.
        satellite(m, r, slotStart + r.method_43057() * 480f);
        return List.of(m);
    }

    // ---- placement ----------------------------------------------------

    /** Uniform direction on the sky dome, y in [lo, hi]. */
    private static Vector3f skyDir(class_5819 r, float lo, float hi, Vector3f out) {
        // A height picked evenly in [lo, hi] with an even azimuth spreads directions evenly over
        // that band of the sphere. The 1 - y² term is clamped at 0 so rounding at |y| = 1 cannot
        // go negative.
        float y = lo + r.method_43057() * (hi - lo);
        float az = r.method_43057() * (float) (Math.PI * 2);
        float h = net.minecraft.class_3532.method_15355(Math.max(0f, 1f - y * y));
        return out.set(h * net.minecraft.class_3532.method_15374(az), y,
                -h * net.minecraft.class_3532.method_15362(az));
    }

    /** Random direction of travel perpendicular to the start direction. */
    private static void tangentFrom(Meteor m, class_5819 r, Vector3f origin, float downBias) {
        // east = up × origin and north = origin × east are both perpendicular to origin, so any
        // mix of them is a valid great-circle tangent. An origin straight up gives a near-zero
        // cross product, so the x axis is used instead.
        Vector3f east = new Vector3f(WORLD_UP).cross(origin);
        if (east.lengthSquared() < 1e-5f) east.set(1, 0, 0);
        east.normalize();
        Vector3f north = new Vector3f(origin).cross(east).normalize();
        float h = r.method_43057() * (float) (Math.PI * 2);
        m.tangent.set(east).mul(net.minecraft.class_3532.method_15362(h))
                .add(north.mul(net.minecraft.class_3532.method_15374(h))).normalize();
        // Upward tangents are flipped with probability downBias. Roughly half start upward, so a
        // bias of 0.7 sends about 0.5 + 0.5 * 0.7 = 85% of paths downward.
        if (m.tangent.y > 0f && r.method_43057() < downBias) m.tangent.negate();
    }

    /** A tangent that points roughly away from the given radiant. */
    private static void awayFrom(Vector3f origin, Vector3f from, Vector3f out) {
        // origin * d - from is minus the part of from that lies perpendicular to a unit origin, so
        // it is already perpendicular to origin and points away from from. Example: origin (0, 0,
        // 1) with from straight up gives d = 0 and out = (0, -1, 0).
        float d = origin.dot(from);
        out.set(origin).mul(d).sub(from);
        // If origin lies on the radiant, the fallback projects straight down into the tangent
        // plane.
        if (out.lengthSquared() < 1e-6f) out.set(0, -1, 0).sub(new Vector3f(origin).mul(origin.y));
        out.normalize();
    }

    /** Force a tangent to be perpendicular to the origin and unit length. */
    private static void orthogonalise(Meteor m) {
        // Removes the component of the tangent along origin, which assumes origin is already unit
        // length. The fallback for a tangent parallel to origin points downward in the tangent
        // plane, as in awayFrom.
        m.tangent.sub(new Vector3f(m.origin).mul(m.tangent.dot(m.origin)));
        if (m.tangent.lengthSquared() < 1e-6f) {
            m.tangent.set(0, -1, 0).sub(new Vector3f(m.origin).mul(m.origin.y));
        }
        m.tangent.normalize();
    }

    /**
     * Sporadic colour follows speed: slow ones glow warm, fast ones go blue-white.
     * Some turn green, and with colourful meteors enabled others get a brighter tint.
     */
    private static void colourFor(class_5819 r, float speed, float[] out) {
        // Speed 20 maps to 0 and 70 maps to 1. The halves meet at (1.0, 0.96, 0.88), so speed 45
        // sits on that seam in both branches.
        float t = net.minecraft.class_3532.method_15363((speed - 20f) / 50f, 0f, 1f);
        float cr;
        float cg;
        float cb;
        if (t < 0.5f) {
            float u = t / 0.5f;
            cr = 1f;
            cg = net.minecraft.class_3532.method_16439(u, 0.78f, 0.96f);
            cb = net.minecraft.class_3532.method_16439(u, 0.52f, 0.88f);
        } else {
            float u = (t - 0.5f) / 0.5f;
            cr = net.minecraft.class_3532.method_16439(u, 1.0f, 0.74f);
            cg = net.minecraft.class_3532.method_16439(u, 0.96f, 0.90f);
            cb = net.minecraft.class_3532.method_16439(u, 0.88f, 1.0f);
        }
        // roll is always drawn, but the tint index is drawn only in the colourful branch. Toggling
        // colourfulMeteors therefore shifts every later draw in the same slot.
        float roll = r.method_43057();
        // 12% turn green whatever the setting. With colourful meteors on, rolls from 0.12 to 0.4
        // (a further 28%) pick one of the five tints.
        if (roll < 0.12f) { cr = 0.62f; cg = 1.0f; cb = 0.72f; }
        else if (RenneRixConfig.colourfulMeteors() && roll < 0.4f) {
            float[][] fancy = {
                {0.55f, 0.95f, 0.93f}, {0.74f, 0.62f, 1.0f}, {1.0f, 0.62f, 0.74f},
                {0.55f, 1.0f, 0.7f},   {1.0f, 0.86f, 0.58f}};
            float[] c = fancy[r.method_43048(fancy.length)];
            cr = c[0];
            cg = c[1];
            cb = c[2];
        }
        out[0] = cr;
        out[1] = cg;
        out[2] = cb;
    }

    // ---- population builders -------------------------------------------

    private static void sporadic(Meteor m, class_5819 r, double start) {
        m.type = Type.SPORADIC;
        m.start = start;
        m.seed = r.method_43055();
        skyDir(r, 0.12f, 0.95f, m.origin);
        tangentFrom(m, r, m.origin, 0.7f);
        // Speed is one draw: it sets both the angular rate and the colour.
        float speed = 20f + r.method_43057() * 50f;       // km/s feel
        m.arc = (float) Math.toRadians(9.0 + r.method_43057() * 26.0);
        // Example: a 20° arc at speed 45 moves 0.9 + 1.9 * 45 / 70 ≈ 2.12°/tick, so it lasts about
        // 9.4 ticks.
        m.duration = (float) Math.toDegrees(m.arc) / (0.9f + 1.9f * speed / 70f);
        m.width = 0.0024f + r.method_43057() * 0.0022f;
        float u = r.method_43057();
        // A trail needs brightness above 0.7, which means u above about 0.835. Those then get a
        // train 30% of the time.
        m.brightness = 0.28f + 0.72f * u * u * u; // most of them are faint
        colourFor(r, speed, TMP_C);
        m.r = TMP_C[0];
        m.g = TMP_C[1];
        m.b = TMP_C[2];
        m.r2 = m.r;
        m.g2 = m.g;
        m.b2 = m.b;
        // The trail covers 30–55% of the flight duration.
        m.trailTicks = m.duration * (0.3f + 0.25f * r.method_43057());
        if (m.brightness > 0.7f && r.method_43057() < 0.3f) {
            m.trainTicks = 30 + r.method_43057() * 60;
            m.trainAlpha = 0.28f;
        }
    }

    private static void showerMember(Meteor m, class_5819 r, double start, MeteorShowers.Shower s, Vector3f radiant) {
        m.type = Type.SHOWER;
        m.shower = s;
        m.start = start;
        m.seed = r.method_43055();
        // Start direction: within a cone around the radiant, above the horizon.
        boolean placed = false;
        // Up to eight tries place the start 12° to 75° from the radiant at a random angle around
        // it, accepting the first with y above 0.06.
        for (int tries = 0; tries < 8 && !placed; tries++) {
            float dist = (float) Math.toRadians(12.0 + r.method_43057() * 63.0);
            float ang = r.method_43057() * (float) (Math.PI * 2);
            Vector3f e = new Vector3f(WORLD_UP).cross(radiant);
            if (e.lengthSquared() < 1e-5f) e.set(1, 0, 0);
            e.normalize();
            Vector3f n = new Vector3f(radiant).cross(e).normalize();
            Vector3f dir = new Vector3f(e).mul(net.minecraft.class_3532.method_15362(ang))
                    .add(n.mul(net.minecraft.class_3532.method_15374(ang)));
            m.origin.set(radiant).mul(net.minecraft.class_3532.method_15362(dist))
                    .add(dir.mul(net.minecraft.class_3532.method_15374(dist))).normalize();
            placed = m.origin.y > 0.06f;
        }
        if (!placed) { // radiant far below the horizon: fall back to a sporadic
            // The fallback turns it into a sporadic: type becomes SPORADIC, but m.shower keeps the
            // shower.
            sporadic(m, r, start);
            return;
        }
        awayFrom(m.origin, radiant, m.tangent);
        // Foreshortening: shower meteors near the radiant burn quick and short.
        float sinD = net.minecraft.class_3532.method_15355(Math.max(0f, 1f - sq(m.origin.dot(radiant))));
        float speed = (float) s.speed();
        m.arc = (float) Math.toRadians(8.0 + 30.0 * sinD * (0.5 + 0.8 * r.method_43057()));
        // Example: speed 70 far from the radiant (sinD 1) gives 1.1 * 2.8 = 3.08°/tick.
        float degPerTick = (0.5f + 0.6f * sinD) * (0.9f + 1.9f * speed / 70f);
        m.duration = (float) Math.toDegrees(m.arc) / degPerTick;
        m.width = 0.0026f + r.method_43057() * 0.0024f;
        float u = r.method_43057();
        m.brightness = 0.30f + 0.70f * u * u;
        // jitter dims the shower colour by up to 6%. min keeps each channel at 1 or below.
        float jitter = 0.94f + 0.06f * r.method_43057();
        m.r = Math.min(1f, s.r() * jitter);
        m.g = Math.min(1f, s.g() * jitter);
        m.b = Math.min(1f, s.b() * jitter);
        m.r2 = m.r;
        m.g2 = m.g;
        m.b2 = m.b;
        m.trailTicks = m.duration * (0.3f + 0.3f * r.method_43057());
        if (m.brightness > 0.6f && r.method_43057() < s.trains()) {
            m.trainTicks = 40 + r.method_43057() * 90;
            m.trainAlpha = 0.3f;
        }
    }

    private static void fireball(Meteor m, class_5819 r, double start, @Nullable MeteorShowers.Shower s) {
        m.type = Type.FIREBALL;
        m.shower = s;
        m.start = start;
        m.seed = r.method_43055();
        skyDir(r, 0.22f, 0.9f, m.origin);
        tangentFrom(m, r, m.origin, 0.85f);
        m.arc = (float) Math.toRadians(32.0 + r.method_43057() * 50.0);
        // The arc is 32° to 82° and the rate is 0.75 to 1.35°/tick. Example: 50° at 1.0°/tick
        // lasts 50 ticks, and the longest case is about 82 / 0.75 ≈ 109 ticks.
        m.duration = (float) Math.toDegrees(m.arc) / (0.75f + 0.6f * r.method_43057());
        m.width = 0.009f + r.method_43057() * 0.007f;
        m.brightness = 1f;
        if (r.method_43057() < 0.6f) {   // green fireball
            m.r = 0.66f;
            m.g = 1.0f;
            m.b = 0.74f;
        } else {
            m.r = 1.0f;
            m.g = 0.97f;
            m.b = 0.88f;
        }
        m.r2 = 1.0f;
        m.g2 = 0.56f;
        m.b2 = 0.26f;
        m.evolve = 1f;                    // shifts toward orange through the flight
        m.trailTicks = m.duration * (0.28f + 0.12f * r.method_43057());
        int nFlares = 1 + r.method_43048(3);
        m.flares = new float[nFlares];
        // Flares sit between 25% and 75% of the flight, where envelope adds a narrow peak to each.
        for (int i = 0; i < nFlares; i++) m.flares[i] = 0.25f + 0.5f * r.method_43057();
        // Bursting fireballs end the head at 76–96% of the flight. 60% of those also trigger the
        // level flash in draw.
        if (r.method_43057() < 0.75f) {   // most fireballs break up near the end
            m.burstAt = 0.76f + 0.20f * r.method_43057();
            m.fragments = 3 + r.method_43048(4);
            m.flash = r.method_43057() < 0.6f;
        }
        // Trains last 120–420 ticks at alpha 0.5, the longest of any type.
        m.trainTicks = 120 + r.method_43057() * 300;
        m.trainAlpha = 0.5f;
    }

    private static void grazer(Meteor m, class_5819 r, double start, @Nullable MeteorShowers.Shower s,
                               @Nullable Vector3f radiant) {
        m.type = Type.EARTHGRAZER;
        m.shower = s;
        m.start = start;
        m.seed = r.method_43055();
        // Starts only 0.10 to 0.40 up the sky.
        skyDir(r, 0.10f, 0.4f, m.origin);
        // Travel sideways along the horizon, away from the radiant when we have one.
        if (radiant != null) {
            awayFrom(m.origin, radiant, m.tangent);
        } else {
            Vector3f east = new Vector3f(WORLD_UP).cross(m.origin).normalize();
            Vector3f north = new Vector3f(m.origin).cross(east).normalize();
            // With no radiant, the path runs east or west (method_43056 picks the sign), leaning
            // up to 0.35 toward north. It stays perpendicular to origin because east and north
            // both are.
            float lean = (r.method_43057() * 2f - 1f) * 0.35f;
            m.tangent.set(east).mul(r.method_43056() ? 1 : -1).add(north.mul(lean)).normalize();
        }
        // Sweeps 70–140°, much longer than other meteors, so it crosses a large stretch of the low
        // sky.
        m.arc = (float) Math.toRadians(70.0 + r.method_43057() * 70.0);
        m.duration = 80 + r.method_43057() * 80;   // 4-8 s of flight
        m.width = 0.0048f + r.method_43057() * 0.0027f;
        m.brightness = 0.75f + 0.25f * r.method_43057();
        if (s != null) {
            m.r = s.r();
            m.g = s.g();
            m.b = s.b();
        } else {
            m.r = 1.0f;
            m.g = 0.93f;
            m.b = 0.78f;
        }
        m.r2 = 1.0f;
        m.g2 = 0.72f;
        m.b2 = 0.45f;
        // At p = 1 colourAt blends only 60% of the way to the warm end colour.
        m.evolve = 0.6f;
        m.trailTicks = m.duration * 0.16f;
        m.trainTicks = 90 + r.method_43057() * 120;
        m.trainAlpha = 0.3f;
        // 60% end the head at 82–92% of the arc and shed two fragments.
        if (r.method_43057() < 0.6f) {   // burns out before the end of its arc
            m.burstAt = 0.82f + 0.1f * r.method_43057();
            m.fragments = 2;
        }
    }

    private static void satellite(Meteor m, class_5819 r, double start) {
        m.type = Type.SATELLITE;
        m.start = start;
        m.seed = r.method_43055();
        // Start near the horizon and head toward a high point, so the path crosses overhead.
        skyDir(r, -0.02f, 0.25f, m.origin);
        Vector3f high = skyDir(r, 0.55f, 0.95f, new Vector3f());
        // Moving away from the negated high point means moving toward it, so the pass climbs from
        // the horizon toward a point 0.55 to 0.95 up.
        awayFrom(m.origin, new Vector3f(high).negate(), m.tangent);
        m.arc = (float) Math.toRadians(110.0 + r.method_43057() * 50.0);
        m.duration = 1400 + r.method_43057() * 1000;   // 70-120 s across the sky
        m.brightSat = r.method_43057() < 0.15f;        // a bright pass
        m.brightness = m.brightSat ? 1.0f : 0.35f + 0.4f * r.method_43057();
        m.r = 1.0f;
        m.g = 0.98f;
        m.b = 0.94f;
        // 12% get a glint somewhere between 30% and 70% of the pass.
        if (r.method_43057() < 0.12f) m.flareAt = 0.3f + 0.4f * r.method_43057();
    }

    // ---- geometry -----------------------------------------------------

    /** Great-circle point on the arc at angle a (0..arc) from the start direction. */
    private static void arcPoint(Meteor m, float a, Vector3f out, Vector3f travel) {
        // c and s are the rotation terms for angle a. out stays on the unit sphere, and travel is
        // perpendicular to out along the path, only when origin and tangent are orthonormal.
        float c = net.minecraft.class_3532.method_15362(a);
        float s = net.minecraft.class_3532.method_15374(a);
        out.set(m.origin.x * c + m.tangent.x * s,
                m.origin.y * c + m.tangent.y * s,
                m.origin.z * c + m.tangent.z * s);
        travel.set(-m.origin.x * s + m.tangent.x * c,
                -m.origin.y * s + m.tangent.y * c,
                -m.origin.z * s + m.tangent.z * c);
    }

    /** Flight-progress brightness envelope per type. */
    private static float envelope(Meteor m, float p) {
        // Returns a multiplier that can exceed 1 (flares, bursts, flicker). vertex clamps the
        // final alpha to 1.
        switch (m.type) {
            case FIREBALL -> {
                float end = Math.min(1f, m.burstAt);
                // Bright long flight; flares stand out on top of it.
                float env = SkyMath.smoothstep(0f, 0.12f, p)
                        * (1f - SkyMath.smoothstep(end, end + 0.03f, p))
                        * (0.55f + 0.6f * p);
                for (float f : m.flares) {
                    env += 1.4f * (float) Math.exp(-sq((p - f) / 0.02f));
                }
                // The default burstAt of 2 fails this test, so only fireballs that burst get the
                // detonation peak.
                if (m.burstAt < 1.5f) { // bright detonation at the burst point
                    env += 4f * (float) Math.exp(-sq((p - m.burstAt) / 0.02f));
                }
                return env;
            }
            case EARTHGRAZER -> {
                float end = Math.min(1f, m.burstAt);
                // The seed's low byte offsets the phase, so grazers flicker out of step by ±22%.
                float flicker = 1f + 0.22f * net.minecraft.class_3532.method_15374(p * 55f + (m.seed & 0xFF));
                return SkyMath.smoothstep(0f, 0.1f, p)
                        * (1f - SkyMath.smoothstep(end - 0.05f, end + 0.02f, p))
                        * flicker;
            }
            default -> {
                // Sporadics, shower members and fragments ramp up over 15% and fade over the last
                // 20%, growing from 0.7 to 1.2 along the way.
                return SkyMath.smoothstep(0f, 0.15f, p)
                        * (1f - SkyMath.smoothstep(0.8f, 1f, p))
                        * (0.7f + 0.5f * p);
            }
        }
    }

    private static void colourAt(Meteor m, float p, float[] out) {
        // The blend begins at 30% of the flight and is complete by 85%, scaled by evolve. An
        // evolve of 0 keeps the entry colour.
        float k = SkyMath.smoothstep(0.3f, 0.85f, p) * m.evolve;
        out[0] = net.minecraft.class_3532.method_16439(k, m.r, m.r2);
        out[1] = net.minecraft.class_3532.method_16439(k, m.g, m.g2);
        out[2] = net.minecraft.class_3532.method_16439(k, m.b, m.b2);
    }

    /** Fragments of a bursting meteor, built once. */
    private static List<Meteor> frags(Meteor m) {
        // Built lazily on the first frame past the burst, from a generator seeded by the meteor's
        // own seed, so the fragments come out the same whenever they are built.
        if (m.frags != null) return m.frags;
        List<Meteor> list = new ArrayList<>(m.fragments);
        class_5819 r = class_5819.method_43049(m.seed ^ 0xF4A6L);
        Vector3f bp = new Vector3f();
        Vector3f travel = new Vector3f();
        arcPoint(m, m.arc * Math.min(1f, m.burstAt), bp, travel);
        // side is perpendicular to both the burst point and the travel direction. Mixing travel
        // and side at an angle up to ±0.55 keeps each fragment tangent perpendicular to its
        // origin.
        Vector3f side = new Vector3f(travel).cross(bp).normalize();
        for (int i = 0; i < m.fragments; i++) {
            Meteor f = new Meteor();
            f.type = Type.SPORADIC; // drawn as a line
            f.forced = m.forced;
            f.seed = r.method_43055();
            // Starting one tick early overlaps the head's last frames, so no frame falls between
            // head and fragments.
            f.start = m.headEnd() - 1; // one tick before the head ends
            // Fragments fly 8 to 22 ticks, which fits inside the 30 ticks that end() adds.
            f.duration = 8 + r.method_43057() * 14;
            f.origin.set(bp);
            float ang = (r.method_43057() * 2f - 1f) * 0.55f;
            f.tangent.set(travel).mul(net.minecraft.class_3532.method_15362(ang))
                    .add(new Vector3f(side).mul(net.minecraft.class_3532.method_15374(ang))).normalize();
            f.arc = (float) Math.toRadians(3.0 + r.method_43057() * 7.0);
            f.width = m.width * (0.28f + 0.2f * r.method_43057());
            f.brightness = 0.45f + 0.35f * r.method_43057();
            f.r = m.r2;
            f.g = m.g2;
            f.b = m.b2; // hot fragments
            f.r2 = m.r2;
            f.g2 = m.g2;
            f.b2 = m.b2;
            f.trailTicks = 4 + 4 * r.method_43057();
            list.add(f);
        }
        m.frags = list;
        return list;
    }

    private static int segments(Meteor m) {
        // More segments for the long fireball and Earthgrazer arcs, so their curves stay smooth.
        return m.type == Type.FIREBALL ? 26 : m.type == Type.EARTHGRAZER ? 20 : 12;
    }

    // ---- meteors render -------------------------------------------------

    private static void renderMeteors(SkyState st, List<Meteor> live, double t, float master, float fireMaster) {
        // Does nothing until SkyShaders.meteor is available.
        class_5944 shader = SkyShaders.meteor;
        if (shader == null) return;
        // widthScale and the Crisp uniform both follow st.trailer(): widths shrink to 70% and
        // Crisp is set to 1.
        float widthScale = st.trailer() ? 0.7f : 1f;
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        for (Meteor m : live) {
            if (m.type == Type.SATELLITE) continue;
            draw(bb, st, m, t, master, fireMaster, widthScale, 0);
        }
        // No mesh means nothing was emitted this frame, so no draw call is issued.
        class_9801 mesh = bb.method_60794();
        if (mesh == null) return;
        shader.method_35785("Crisp").method_1251(st.trailer() ? 1f : 0f);
        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        class_286.method_43433(mesh);
    }

    private static float visibility(Meteor m, float master, float fireMaster) {
        // Forced events stay visible at 0.8 or more even in daylight. Other fireballs use
        // fireMaster, and every other type uses master.
        if (m.forced) return Math.max(0.80f, master);
        return m.type == Type.FIREBALL ? fireMaster : master;
    }

    private static void draw(class_287 bb, SkyState st, Meteor m, double t, float master, float fireMaster,
                             float widthScale, int depth) {
        float vis = visibility(m, master, fireMaster);
        if (vis < 0.004f) return;
        // headP is where the head stops. The head is drawn up to 0.03 past it, so the envelope's
        // fade-out completes.
        float p = (float) ((t - m.start) / m.duration);
        float headP = Math.min(m.burstAt, 1f);

        if (p >= 0f && p <= headP + 0.03f) {
            float env = envelope(m, p);
            if (env > 0.002f) {
                float pp = Math.min(p, headP);
                float aHead = m.arc * pp;
                // Example: arc 0.35 rad, duration 10, trailTicks 4 and p 0.5 give aHead 0.175 and
                // aTail 0.175 - 0.14 = 0.035. Early in the flight aTail clamps at 0.
                float aTail = Math.max(0f, aHead - m.arc * (m.trailTicks / m.duration));
                colourAt(m, pp, TMP_C);
                float intensity = env * m.brightness * vis;
                emitTrail(bb, st, m, aTail, aHead, intensity, TMP_C, segments(m), widthScale, 0f);
                // Non-fireball heads are drawn at 80% of the trail intensity.
                emitHead(bb, st, m, aHead, intensity * (m.type == Type.FIREBALL ? 1.0f : 0.8f), TMP_C, widthScale);
                // The flash fires from 1.2% of the flight before the burst. The config check
                // happens after flashed is set, so disabling flashes still uses up this meteor's
                // one chance.
                if (m.flash && !m.flashed && p >= m.burstAt - 0.012f) {
                    m.flashed = true;
                    if (RenneRixConfig.fireballFlashes()) st.level.method_8509(2);
                }
            }
        }

        if (m.trainTicks > 0f) drawTrain(bb, st, m, t, vis, widthScale);

        // depth stops fragments from bursting in turn. Fragments appear from 2% of the flight
        // before the burst.
        if (m.fragments > 0 && depth == 0 && p >= m.burstAt - 0.02f) {
            for (Meteor f : frags(m)) draw(bb, st, f, t, master, fireMaster, widthScale, 1);
        }
    }

    /**
     * Emits segs independent quads, four vertices each, from tail to head. Intensity rises with
     * u^1.5 from 0 at the tail. Example: with 12 segments, u 0.5 carries 0.354 of the head
     * intensity.
     */
    private static void emitTrail(class_287 bb, SkyState st, Meteor m, float aTail, float aHead, float intensity,
                                  float[] c, int segs, float widthScale, float wobble) {
        // A degenerate trail at the start of flight emits nothing.
        if (aHead - aTail < 1e-4f) return;
        float prevU = 0f;
        // The first point is sampled once. Each step then reuses the previous end as its start,
        // copied back from P2/S2.
        samplePoint(m, aTail, 0f, wobble, m.width * widthScale, TMP_P, TMP_S);
        for (int i = 1; i <= segs; i++) {
            float u = (float) i / segs;
            float a = net.minecraft.class_3532.method_16439(u, aTail, aHead);
            samplePoint(m, a, u, wobble, m.width * widthScale, TMP_P2, TMP_S2);
            float i0 = intensity * (float) Math.pow(prevU, 1.5);
            float i1 = intensity * (float) Math.pow(u, 1.5);
            vertex(bb, st, TMP_P.x - TMP_S.x, TMP_P.y - TMP_S.y, TMP_P.z - TMP_S.z, -1f, prevU, c, i0);
            vertex(bb, st, TMP_P.x + TMP_S.x, TMP_P.y + TMP_S.y, TMP_P.z + TMP_S.z, 1f, prevU, c, i0);
            vertex(bb, st, TMP_P2.x + TMP_S2.x, TMP_P2.y + TMP_S2.y, TMP_P2.z + TMP_S2.z, 1f, u, c, i1);
            vertex(bb, st, TMP_P2.x - TMP_S2.x, TMP_P2.y - TMP_S2.y, TMP_P2.z - TMP_S2.z, -1f, u, c, i1);
            TMP_P.set(TMP_P2);
            TMP_S.set(TMP_S2);
            prevU = u;
        }
    }

    /** Sample the great circle at angle a, optionally wobbled sideways, plus tapered half-width. */
    private static void samplePoint(Meteor m, float a, float u, float wobble, float width, Vector3f out, Vector3f side) {
        arcPoint(m, a, out, TMP_T);
        // side lies across the path on the sphere's surface and is computed before the wobble
        // moves the point. The width tapers from 30% at the tail (u = 0) to full at the head.
        // Example: a width of 0.003 gives 0.0009 at the tail.
        side.set(TMP_T).cross(out).normalize();
        if (wobble != 0f) {
            // The wobble phase mixes u, the seed's low six bits and the wobble size. Its offset is
            // proportional to wobble, and out is re-normalised to stay on the sphere.
            float w = net.minecraft.class_3532.method_15374(u * 9f + (m.seed & 0x3FL) + wobble * 40f) * wobble;
            out.add(side.x * w, side.y * w, side.z * w).normalize();
        }
        side.mul(width * (0.3f + 0.7f * u));
    }

    private static void emitHead(class_287 bb, SkyState st, Meteor m, float aHead, float intensity,
                                 float[] c, float widthScale) {
        // A square sprite centred on the head, aligned with the direction of travel.
        arcPoint(m, aHead, TMP_P, TMP_T);
        TMP_S.set(TMP_T).cross(TMP_P).normalize();
        float hs = m.width * widthScale * (m.type == Type.FIREBALL ? 3.2f : 2.1f);
        float sx = TMP_S.x * hs, sy = TMP_S.y * hs, sz = TMP_S.z * hs;
        float tx = TMP_T.x * hs, ty = TMP_T.y * hs, tz = TMP_T.z * hs;
        // v values 2 and 4 set head vertices apart from trail vertices (v 0 to 1) and train
        // vertices (v 0.5) in the same mesh.
        vertex(bb, st, TMP_P.x - sx - tx, TMP_P.y - sy - ty, TMP_P.z - sz - tz, -1f, 2f, c, intensity);
        vertex(bb, st, TMP_P.x + sx - tx, TMP_P.y + sy - ty, TMP_P.z + sz - tz, 1f, 2f, c, intensity);
        vertex(bb, st, TMP_P.x + sx + tx, TMP_P.y + sy + ty, TMP_P.z + sz + tz, 1f, 4f, c, intensity);
        vertex(bb, st, TMP_P.x - sx + tx, TMP_P.y - sy + ty, TMP_P.z - sz + tz, -1f, 4f, c, intensity);
    }

    /** The persistent train left along the path, widening and fading as it ages. */
    private static void drawTrain(class_287 bb, SkyState st, Meteor m, double t, float vis, float widthScale) {
        // The train grows behind the head from 25% to 97% of the burning path and is dropped once
        // trainTicks have passed after the head ends.
        if (t > m.headEnd() + m.trainTicks) return;
        float headP = Math.min(1f, m.burstAt);
        float end = m.arc * headP;
        float a0 = end * 0.25f;
        float aFull = end * 0.97f;
        float p = (float) ((t - m.start) / m.duration);
        float aNow = Math.min(aFull, m.arc * Math.min(p, headP));
        // Nothing is drawn until the head has passed a0.
        if (aNow - a0 < 1e-3f) return;

        // The train colour is the end colour blended 55% toward (0.7, 0.95, 0.85).
        TMP_C[0] = net.minecraft.class_3532.method_16439(0.55f, m.r2, 0.7f);
        TMP_C[1] = net.minecraft.class_3532.method_16439(0.55f, m.g2, 0.95f);
        TMP_C[2] = net.minecraft.class_3532.method_16439(0.55f, m.b2, 0.85f);

        // Example: arc 1, no burst and p 0.5 give aNow 0.5 and uNow = 0.25 / 0.72 ≈ 0.347. The
        // seventh step (u 0.389) is clamped to 0.347 and ends the loop, so seven segments are
        // drawn.
        float uNow = (aNow - a0) / (aFull - a0);
        int segs = 18;
        float prevU = 0f;
        float prevI = trainIntensity(m, t, a0, 0f, vis);
        trainPoint(m, t, a0, 0f, widthScale, TMP_P, TMP_S);
        for (int i = 1; i <= segs; i++) {
            float u = Math.min(uNow, (float) i / segs);
            float a = net.minecraft.class_3532.method_16439(u, a0, aFull);
            trainPoint(m, t, a, u, widthScale, TMP_P2, TMP_S2);
            float in = trainIntensity(m, t, a, u, vis);
            vertex(bb, st, TMP_P.x - TMP_S.x, TMP_P.y - TMP_S.y, TMP_P.z - TMP_S.z, -1f, 0.5f, TMP_C, prevI);
            vertex(bb, st, TMP_P.x + TMP_S.x, TMP_P.y + TMP_S.y, TMP_P.z + TMP_S.z, 1f, 0.5f, TMP_C, prevI);
            vertex(bb, st, TMP_P2.x + TMP_S2.x, TMP_P2.y + TMP_S2.y, TMP_P2.z + TMP_S2.z, 1f, 0.5f, TMP_C, in);
            vertex(bb, st, TMP_P2.x - TMP_S2.x, TMP_P2.y - TMP_S2.y, TMP_P2.z - TMP_S2.z, -1f, 0.5f, TMP_C, in);
            TMP_P.set(TMP_P2);
            TMP_S.set(TMP_S2);
            prevU = u;
            prevI = in;
            if (u >= uNow) break;
        }
    }

    private static float trainAge(Meteor m, double t, float a) {
        // Ticks since the head passed angle a. Points the head has not reached yet read 0.
        return (float) Math.max(0, t - (m.start + m.duration * (a / m.arc)));
    }

    /** Bright at deposit, decays over the train's life. */
    private static float trainIntensity(Meteor m, double t, float a, float u, float vis) {
        float age = trainAge(m, t, a);
        float life = age / m.trainTicks;
        // Example: halfway through its life, exp(-1.3) ≈ 0.27, and the extra fade over the last
        // 30% has not begun.
        float k = (float) Math.exp(-life * 2.6) * (1f - SkyMath.smoothstep(0.70f, 1.0f, life));
        // form keeps freshly laid train dark for its first 6 ticks.
        float form = SkyMath.smoothstep(0f, 6f, age); // fully formed over the first few ticks
        // bell shapes the intensity along the train's length by u. It is 0 at u = 0 and very small
        // at u = 1.
        float bell = (float) Math.pow(net.minecraft.class_3532.method_15374((float) Math.PI * u), 0.8);
        return m.trainAlpha * k * form * bell * vis;
    }

    /** Train sample: wobbles and widens as it ages. */
    private static void trainPoint(Meteor m, double t, float a, float u, float widthScale,
                                   Vector3f out, Vector3f side) {
        float age = trainAge(m, t, a);
        // Wobble and width grow with age. Example: at age 100 the wobble is 0.0075 and the width
        // is 2.3 times m.width.
        float wobble = 0.0025f * (1f + age * 0.02f);
        float width = m.width * widthScale * (1.1f + age * 0.012f);
        samplePoint(m, a, u, wobble, width, out, side);
        // Dividing by the taper factor cancels samplePoint's narrowing. At u = 0 this divides by
        // 0.3.
        side.mul(1f / (0.3f + 0.7f * u)); // undo the head taper: the train is even
    }

    private static void vertex(class_287 bb, SkyState st, float x, float y, float z, float u, float v,
                               float[] c, float alpha) {
        // Alpha is clamped to 1 because envelopes and flares can push intensity above it.
        bb.method_22918(st.frustum, x * RADIUS, y * RADIUS, z * RADIUS).method_22913(u, v)
                .method_22915(c[0], c[1], c[2], Math.min(1f, alpha));
    }

    // ---- satellites render ------------------------------------------------

    private static float satelliteWindow(SkyState st) {
        // 0 when sunAlt is -0.55 or lower, full from -0.3 up, scaled by starVis * 2.5 capped at 1.
        // Passes thus fade when the sun is far below the horizon and when stars are washed out.
        if (!RenneRixConfig.satellites()) return 0f;
        return SkyMath.smoothstep(-0.55f, -0.3f, st.sunAlt) * Math.min(1f, st.starVis * 2.5f);
    }

    private static void renderSatellites(SkyState st, List<Meteor> live, double t) {
        class_5944 shader = SkyShaders.stars;
        if (shader == null) return;
        float window = satelliteWindow(st);

        class_287 bb = null;
        // The sun's direction flattened to the horizontal plane. It is left unnormalised when the
        // sun is straight up or down.
        Vector3f sunH = new Vector3f(st.sunDir.x, 0f, st.sunDir.z);
        if (sunH.lengthSquared() > 1e-4f) sunH.normalize();

        for (Meteor m : live) {
            if (m.type != Type.SATELLITE) continue;
            float p = (float) ((t - m.start) / m.duration);
            if (p < 0f || p > 1f) continue;
            arcPoint(m, m.arc * p, TMP_P, TMP_T);
            if (TMP_P.y < 0.02f) continue;

            float horiz = (float) Math.sqrt(TMP_P.x * TMP_P.x + TMP_P.z * TMP_P.z);
            float toward = horiz > 1e-3f ? (TMP_P.x * sunH.x + TMP_P.z * sunH.z) / horiz : 0f;
            // Satellites on the sun's side of the sky are lit fully. Example: toward 1 gives lit
            // 1, and toward -1 gives 0.3.
            float lit = 0.3f + 0.7f * SkyMath.smoothstep(-0.7f, 0.3f, toward);
            float alpha = (m.forced ? Math.max(window, 0.80f) : window) * lit * m.brightness;
            // Dimmer passes get larger magnitudes. Example: brightness 0.35 gives 2.4 + 0.65 * 2.5
            // ≈ 4.0.
            float mag = m.brightSat ? -2f : 2.4f + (1f - m.brightness) * 2.5f;
            if (m.flareAt > 0f) {
                // The glint adds up to 1.5 alpha and lowers the magnitude by up to 5 within about
                // ±1.2% of its fraction.
                float fl = (float) Math.exp(-sq((p - m.flareAt) / 0.012f));
                alpha = Math.min(1f, alpha + fl * 1.5f);
                mag -= fl * 5f;
            }
            if (alpha < 0.01f) continue;

            // The builder is started only when at least one satellite passes the alpha test.
            if (bb == null) {
                bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, SkyShaders.STAR_FORMAT);
            }
            TMP_P.mul(RADIUS);
            StarField.emit(bb, TMP_P, m.r, m.g, m.b, Math.min(1f, alpha),
                    StarField.sizeFor(mag, st.style) * 0.8f, 0f, 0f, mag, 1);
        }
        if (bb == null) return;
        class_9801 mesh = bb.method_60794();
        if (mesh == null) return;

        // Created once and reused each frame. close frees it.
        if (dynamic == null) dynamic = new class_291(class_291.class_8555.field_44794);

        // Same uniforms as the stars, with a magnitude limit high enough to keep
        // every satellite.
        StarField.setUniforms(shader, st, WORLD_UP);
        shader.method_35785("MagLimit").method_1251(20f);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        dynamic.method_1353();
        dynamic.method_1352(mesh);
        dynamic.method_34427(st.frustum, st.projection, shader);
        class_291.method_1354();
    }

    // ---- shot cast -------------------------------------------------------

    /** One of each kind, placed at fixed points in the sky. */
    private static void showcase(List<Meteor> live, SkyState st, double t) {
        // The fixed seed 42 rebuilds an identical cast each frame. Each start is set relative to
        // t, so every event stays frozen at the same progress: fireball 62%, sporadic 70%, grazer
        // 55%, satellite 50%.
        class_5819 r = class_5819.method_43049(42);

        // A fireball in mid-flight.
        Meteor fire = new Meteor();
        fireball(fire, r, 0, null);
        fire.origin.set(0.25f, 0.72f, 0.64f).normalize();
        fire.tangent.set(-0.6f, -0.5f, 0.1f);
        // The tangents are set by hand, so they are made perpendicular to the new origin before
        // arcPoint uses them.
        orthogonalise(fire);
        fire.flares = new float[]{0.45f}; // one flare
        // New objects each frame mean flashed and the fragment cache never persist. Disabling the
        // burst and flash keeps the shot steady.
        fire.burstAt = 2f;              // no burst this time: show the flight
        fire.flash = false;
        fire.start = t - 0.62 * fire.duration;
        fire.forced = true;

        // A sporadic caught in flight.
        Meteor spor = new Meteor();
        sporadic(spor, r, 0);
        spor.origin.set(-0.45f, 0.55f, 0.7f).normalize();
        spor.tangent.set(0.2f, -0.8f, 0f);
        orthogonalise(spor);
        spor.brightness = 0.9f;
        spor.start = t - 0.7 * spor.duration;
        spor.forced = true;

        // An Earthgrazer low over the horizon.
        Meteor graze = new Meteor();
        grazer(graze, r, 0, null, null);
        graze.origin.set(0.9f, 0.3f, 0.3f).normalize();
        graze.tangent.set(-1f, -0.08f, 0.3f);
        orthogonalise(graze);
        graze.burstAt = 2f; // in flight
        graze.start = t - 0.55 * graze.duration;
        graze.forced = true;

        // A bright satellite pass high overhead.
        Meteor sat = new Meteor();
        satellite(sat, r, 0);
        sat.origin.set(-0.3f, 0.8f, 0.52f).normalize();
        // Only the origin moves. The builder's tangent is projected onto the new origin's tangent
        // plane.
        orthogonalise(sat);
        sat.brightSat = true;
        sat.brightness = 1f;
        sat.start = t - 0.5 * sat.duration;
        sat.forced = true;

        live.add(fire);
        live.add(spor);
        live.add(graze);
        live.add(sat);
    }

    private static float sq(float v) {
        return v * v;
    }

    /**
     * SATELLITE is drawn only by renderSatellites, and the other types only by renderMeteors.
     * Fragments are marked SPORADIC so they use the default envelope.
     */
    public enum Type { SPORADIC, SHOWER, FIREBALL, EARTHGRAZER, SATELLITE }
}
