package dev.rennerix.sky;

import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.sleep.ClientLapse;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * Solar and lunar eclipses, announced in chat. Every eighth day may bring a solar eclipse around
 * noon, and every eighth day, four days later, a lunar one around midnight. Solar eclipses are
 * total, annular or partial; lunar ones total, partial or penumbral. They are generated
 * deterministically from the world seed, so they come back after a restart. Solar eclipses dim
 * the sky and, if enabled, the world; lunar eclipses never dim anything.
 */
public final class Eclipses {
    public static final float SUN_CORE = 7.5f;
    public static final float UMBRA = 2.6f, PENUMBRA = 4.6f;
    private Eclipses() {}

    public enum Type { NONE, SOLAR, LUNAR }
    public enum Kind { TOTAL, ANNULAR, PARTIAL, PENUMBRAL }

    /**
     * An eclipse occurrence, centred on tick {@code mid} and lasting {@code span} ticks. For a solar
     * eclipse the sun's disc has radius 1 and the moon's disc radius rho, passing at horizontal
     * offset gamma (rho > 1 allows a total eclipse, rho < 1 an annular one). For a lunar eclipse
     * gamma is the moon's offset from the shadow axis.
     */
    public record Event(Type type, Kind kind, long day, long mid, int span, float gamma, float rho) {
        public long start() { return mid - span / 2; }
        public long end() { return mid + span / 2; }
        public String title() {
            String what = type == Type.SOLAR ? "solar" : "lunar";
            return switch (kind) {
                case TOTAL -> "Total " + what + " eclipse";
                case ANNULAR -> "Annular solar eclipse";
                case PARTIAL -> "Partial " + what + " eclipse";
                case PENUMBRAL -> "Penumbral lunar eclipse";
            };
        }
    }

    /** Resolved state; inactive values mean "nothing is happening", multiply everything by 1. */
    public static final class State {
        @Nullable public final Event event;
        public final Type type;
        public final float progress;      ///< -1..1 position through the eclipse window, 0 = midpoint
        public final float offU, offV;    ///< shadow-plane position: u = gamma, v along the moon's path
        public final float coverage;      ///< fraction of the sun's disc hidden, 0..1 (approximate, good for effects)
        public final float light;         ///< world brightness multiplier from a solar eclipse, 1 = normal
        public final float totality;      ///< 0..1 ramp into totality (total solar)
        public final float diamondU, diamondV; ///< diamond-ring position; diamondStrength = 0 when not in the ring phase
        public final float diamondStrength;
        public final float umbral, penumbral; ///< lunar eclipse: 0..1 depth in umbra / penumbra
        private State(@Nullable Event event, Type type, float progress, float offU, float offV,
                      float coverage, float light, float totality, float diamondU, float diamondV,
                      float diamondStrength, float umbral, float penumbral) {
            this.event = event; this.type = type; this.progress = progress;
            this.offU = offU; this.offV = offV; this.coverage = coverage; this.light = light;
            this.totality = totality; this.diamondU = diamondU; this.diamondV = diamondV;
            this.diamondStrength = diamondStrength; this.umbral = umbral; this.penumbral = penumbral;
        }
        public boolean active() { return type != Type.NONE; }
        public boolean solar() { return type == Type.SOLAR; }
        public boolean lunar() { return type == Type.LUNAR; }
        /** Apparent moon size relative to the sun. */
        public float rho() { return event == null ? 1f : event.rho; }
    }

    public static final State NONE = new State(null, Type.NONE, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0);

    // ---- scheduling ---------------------------------------------------------------------------

    private static final float SOLAR_CHANCE = 0.28f, LUNAR_CHANCE = 0.42f;
    private static final int SOLAR_SPAN = 3000, LUNAR_SPAN = 4800; ///< ticks

    @Nullable private static Event forced;
    private static double cacheTime = Double.NaN;
    private static long cacheSeed;
    private static State cache = NONE;
    private static Type lastType = Type.NONE;     ///< chat state machine
    private static boolean lastTotal, lastUmbral;

    public static State state(class_638 level, float partialTick) {
        if (!RenneRixConfig.eclipses()) return NONE;
        double time = level.method_8532() + ClientLapse.subTickOffset(partialTick);
        long seed = SkyConditions.worldSeed(level);
        // Day time plus the sub-tick offset changes every frame, so the cache mostly saves repeat
        // calls within one frame; a seed change must also miss it.
        if (time == cacheTime && seed == cacheSeed) return cache;
        cacheTime = time; cacheSeed = seed;
        cache = compute(time, seed);
        return cache;
    }

    /** State at the given day time; drops a forced event once it is well outside its window. */
    public static State compute(double time, long seed) {
        Event event = forced;
        // A forced event is kept until 200 ticks past its end, and dropped if time jumps more than
        // a day (24000 ticks) before its start, e.g. after the time is set backwards.
        if (event != null && (time > event.end() + 200 || time < event.start() - 24000)) {
            forced = null; event = null;
        }
        if (event == null) {
            // floorDiv keeps negative times on the right day: time -1 gives day -1, not day 0.
            long day = Math.floorDiv((long) Math.floor(time), 24000L);
            event = eventFor(day, seed);
        }
        if (event == null) return NONE;
        // Progress is -1 at start(), 0 at mid and 1 at end(); e.g. span 3000, mid 6000, time 5250
        // gives -0.5.
        float progress = (float) ((time - event.mid) / (event.span * 0.5));
        // A scheduled event is looked up only for the current day, so any part of its window that
        // falls on the next day is never shown.
        if (progress < -1f || progress > 1f) return NONE;
        return event.type == Type.SOLAR ? solar(event, progress) : lunar(event, progress);
    }

    private static State solar(Event e, float progress) {
        float rho = e.rho;
        // The moon crosses 2*(1+rho) radii over the whole window.
        float v = -progress * (1f + rho);
        float u = e.gamma;
        // Approximate overlap of the moon (radius rho) with the sun (radius 1) as the product of
        // the covered horizontal and vertical extents, normalised so full cover is 1.
        float overlapU = Math.max(0f, Math.min(1f, u + rho) - Math.max(-1f, u - rho));
        float overlapV = Math.max(0f, Math.min(1f, v + rho) - Math.max(-1f, v - rho));
        // Full cover has overlapU = overlapV = 2, so the product 4 times 0.25 gives 1; the clamp
        // guards float overshoot.
        float coverage = class_3532.method_15363(overlapU * overlapV * 0.25f, 0f, 1f);
        float light = 1f - coverage;
        // Totality needs coverage above 0.992, so only rho > 1 with a small gamma reaches it; an
        // annular moon covers at most about rho squared.
        float totality = SkyMath.smoothstep(0.992f, 1.0f, coverage);
        // Diamond ring near second and third contact, only when the sun's edge still shows.
        float diamond = SkyMath.smoothstep(0.955f, 0.992f, coverage)
                * (1f - SkyMath.smoothstep(0.996f, 1.0f, coverage));
        // Diamond position: on the limb opposite the moon's larger offset.
        float du, dv;
        // The ring sits on the sun's edge opposite the larger offset, e.g. v = 0.3, u = 0.1 gives
        // (0.04, -1).
        if (Math.abs(v) >= Math.abs(u)) { du = u * 0.4f; dv = -Math.signum(v); }
        else { du = -Math.signum(u); dv = v * 0.4f; }
        return new State(e, Type.SOLAR, progress, u, v, coverage, light, totality,
                du, dv, diamond, 0f, 0f);
    }

    private static State lunar(Event e, float progress) {
        // The moon moves along v through the shadow at horizontal offset gamma; depth ramps over
        // two units inside radius 3.6 (umbra) and 5.6 (penumbra).
        float v = progress * 5.6f;
        float u = e.gamma;
        float dist = (float) Math.hypot(u, v);
        // Depth is 0 at the radius and 1 two units inside it; e.g. dist 2.6 gives umbral 0.5 and
        // dist 1.6 or less gives 1.
        float umbral = class_3532.method_15363((3.6f - dist) * 0.5f, 0f, 1f);
        float penumbral = class_3532.method_15363((5.6f - dist) * 0.5f, 0f, 1f);
        return new State(e, Type.LUNAR, progress, u, v, 0f, 1f, 0f, 0f, 0f, 0f, umbral, penumbral);
    }

    @Nullable
    public static Event eventFor(long day, long seed) {
        // floorMod keeps the phase in 0..7 for negative days too; solar eclipses come on phase 4
        // and lunar on phase 0, four days apart.
        int phase = Math.floorMod(day, 8);
        float freq = RenneRixConfig.eclipseFrequency();
        float dur = RenneRixConfig.eclipseDuration();
        if (phase == 4) {
            if (RenneRixConfig.eclipseWelcome() && day == 20) {
                // Welcome eclipse on day 20: a total solar one close to centre.
                return new Event(Type.SOLAR, Kind.TOTAL, day, day * 24000L + 6300, Math.round(SOLAR_SPAN * dur), 0.12f, 1.22f);
            }
            class_5819 r = random(day, seed, 1357650526L);
            // The chance is capped at 1, so a high frequency setting makes every eligible day an
            // eclipse, never more than one.
            if (r.method_43057() >= Math.min(1f, SOLAR_CHANCE * freq)) return null;
            float roll = r.method_43057();
            Kind kind = roll < 0.55f ? Kind.TOTAL : roll < 0.75f ? Kind.ANNULAR : Kind.PARTIAL;
            // Mid falls from 3000 to 8999 ticks into the day.
            long mid = day * 24000L + 3000 + r.method_43048(6000); ///< 9:00 - 15:00
            // Span is the base times duration times 0.9..1.1; e.g. duration 1 gives 2700..3300
            // ticks.
            int span = Math.round(SOLAR_SPAN * dur * (0.9f + 0.2f * r.method_43057()));
            float rho, gamma;
            switch (kind) {
                // |gamma| stays under 0.8*(rho-1), so the larger moon passes close enough to the
                // centre to cover the whole disc.
                case TOTAL -> { rho = 1.12f + 0.14f * r.method_43057(); gamma = (r.method_43057() * 2f - 1f) * (rho - 1f) * 0.8f; }
                // Rho is 0.86..0.95 with |gamma| under 0.8*(1-rho), so the smaller moon passes
                // near the centre and leaves a ring.
                case ANNULAR -> { rho = 0.86f + 0.09f * r.method_43057(); gamma = (r.method_43057() * 2f - 1f) * (1f - rho) * 0.8f; }
                // |gamma| is 0.9..1.5 with rho below 1.1, so the moon is kept off the centre line.
                default -> { rho = 1f + 0.1f * r.method_43057(); gamma = (0.9f + 0.6f * r.method_43057()) * (r.method_43056() ? 1f : -1f); }
            }
            return new Event(Type.SOLAR, kind, day, mid, span, gamma, rho);
        }
        // The day > 0 test keeps day 0 free of a lunar eclipse.
        if (phase == 0 && day > 0) {
            if (RenneRixConfig.eclipseWelcome() && day == 8) {
                // Welcome eclipse on day 8: a total lunar one.
                return new Event(Type.LUNAR, Kind.TOTAL, day, day * 24000L + 18000, Math.round(LUNAR_SPAN * dur), 0.35f, 1f);
            }
            // The salt differs from the solar one, so solar and lunar rolls on the same seed are
            // independent.
            class_5819 r = random(day, seed, 497544209L);
            // Draws from r must stay in this order; adding or moving one changes every eclipse on
            // existing worlds.
            if (r.method_43057() >= Math.min(1f, LUNAR_CHANCE * freq)) return null;
            float roll = r.method_43057();
            Kind kind = roll < 0.5f ? Kind.TOTAL : roll < 0.85f ? Kind.PARTIAL : Kind.PENUMBRAL;
            long mid = day * 24000L + 15000 + r.method_43048(6000); ///< 21:00 - 03:00
            int span = Math.round(LUNAR_SPAN * dur * (0.9f + 0.2f * r.method_43057()));
            float gamma = switch (kind) {
                // Total eclipses take |gamma| 0..1.1, partial 1.9..3.3 and penumbral 3.8..4.4.
                case TOTAL -> r.method_43057() * 1.1f;
                case PARTIAL -> 1.9f + 1.4f * r.method_43057();
                default -> 3.8f + 0.6f * r.method_43057();
            };
            gamma *= r.method_43056() ? 1f : -1f;
            return new Event(Type.LUNAR, kind, day, mid, span, gamma, 1f);
        }
        return null;
    }

    @Nullable
    public static Event next(class_638 level) {
        if (!RenneRixConfig.eclipses()) return null;
        long seed = SkyConditions.worldSeed(level);
        long dayTime = level.method_8532();
        long today = Math.floorDiv(dayTime, 24000L);
        // A forced event overrides the schedule here even if a scheduled one comes earlier.
        if (forced != null && forced.end() >= dayTime) return forced;
        // The search covers 400 days, about fifty chances of each type, and returns null past
        // that.
        for (long d = today; d < today + 400; d++) {
            Event e = eventFor(d, seed);
            if (e != null && e.end() >= dayTime) return e;
        }
        return null;
    }

    private static class_5819 random(long day, long seed, long salt) {
        // Day, seed and salt are mixed so each day gets its own stream; the same inputs always
        // give the same eclipse.
        long h = day * -7046029254386353131L ^ seed ^ salt;
        h ^= h >>> 31; h *= -4658895280553007687L; h ^= h >>> 29;
        return class_5819.method_43049(h);
    }

    // ---- control ------------------------------------------------------------------------------

    /** Forces an event that starts now, or that is at its midpoint now if {@code atMid}. */
    public static Event force(class_638 level, Type type, Kind kind, boolean atMid) {
        float dur = RenneRixConfig.eclipseDuration();
        long now = level.method_8532();
        long day = Math.floorDiv(now, 24000L);
        int span = Math.round((type == Type.SOLAR ? SOLAR_SPAN : LUNAR_SPAN) * dur);
        // If not atMid, the midpoint is half a span ahead, so progress is -1 now and the eclipse
        // starts at once.
        long mid = atMid ? now : now + span / 2;
        Event e;
        if (type == Type.SOLAR) {
            float rho = kind == Kind.ANNULAR ? 0.9f : kind == Kind.PARTIAL ? 1.05f : 1.2f;
            float gamma = kind == Kind.PARTIAL ? 1.15f : 0.1f;
            e = new Event(Type.SOLAR, kind, day, mid, span, gamma, rho);
        } else {
            float gamma = kind == Kind.PENUMBRAL ? 4f : kind == Kind.PARTIAL ? 2.4f : 0.4f;
            // A lunar eclipse cannot be annular, so that kind is made a total one.
            e = new Event(Type.LUNAR, kind == Kind.ANNULAR ? Kind.TOTAL : kind, day, mid, span, gamma, 1f);
        }
        forced = e;
        // NaN never equals any time, so the next state() call recomputes with the new event.
        cacheTime = Double.NaN;
        return e;
    }


    /** Start a forced eclipse aligned so that its current phase is at {@code progress} (-1..1, 0 = midpoint). */
    public static Event forceAt(class_638 level, Type type, Kind kind, float progress) {
        Event e = force(level, type, kind, true);
        // Moves the midpoint so that (now - mid)/(span/2) equals progress; e.g. progress 0.5 and
        // span 3000 put mid 750 ticks earlier.
        long mid = level.method_8532() - Math.round(progress * e.span() / 2.0);
        forced = new Event(e.type(), e.kind(), e.day(), mid, e.span(), e.gamma(), e.rho());
        cacheTime = Double.NaN;
        return forced;
    }

    public static void clearForce() { forced = null; cacheTime = Double.NaN; }
    @Nullable public static Event forced() { return forced; }

    /** Chat announcements, called once per client tick. */
    public static void clientTick() {
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        // Resetting lastType with no world stops an end message after a world change.
        if (level == null || mc.field_1724 == null) { lastType = Type.NONE; return; }
        State s = state(level, 1f);
        boolean total = s.solar() && s.totality > 0.5f;
        boolean umbral = s.lunar() && s.umbral > 0.98f;
        if (RenneRixConfig.eclipseMessages() && s.event != null) {
            // A change of type announces the start before any other phase message in the same
            // tick.
            if (s.type != lastType) {
                if (s.solar()) say(mc, "The moon begins to cross the sun");
                else say(mc, "The moon is entering the Earth's shadow");
            } else if (total && !lastTotal) {
                say(mc, "Totality");
            } else if (!total && lastTotal) {
                say(mc, "The sun returns");
            } else if (umbral && !lastUmbral) {
                say(mc, "The moon is wholly in the Earth's shadow");
            }
        } else if (RenneRixConfig.eclipseMessages() && s.event == null && lastType != Type.NONE) {
            say(mc, lastType == Type.SOLAR ? "The eclipse is over" : "The moon has left the Earth's shadow");
        }
        // Remembered every tick even with messages off, so turning them on causes no stale
        // announcement.
        lastType = s.type; lastTotal = total; lastUmbral = umbral;
    }

    private static void say(class_310 mc, String text) {
        mc.field_1705.method_1758(class_2561.method_43470(text).method_27692(class_124.field_1056), false);
    }

    /** HUD one-liner, empty when nothing is happening. */
    public static String describe(State s) {
        if (s.event == null) return "";
        if (s.solar()) {
            if (s.totality > 0.5f) return s.event.title() + " - totality";
            return s.event.title() + " - " + Math.round(s.coverage * 100) + "% of the sun covered";
        }
        if (s.umbral > 0.98f) return s.event.title() + " - deep in the Earth's shadow";
        if (s.umbral > 0f) return s.event.title() + " - " + Math.round(s.umbral * 100) + "% in the umbra";
        return s.event.title() + " - in the penumbra";
    }

    /** Block/entity light multiplier: world goes dim during solar eclipses (toggleable).
     * Lunar eclipses never touch lighting. */
    public static float lightFactor(class_638 level, float partialTick) {
        if (!RenneRixConfig.eclipses() || !RenneRixConfig.eclipseDarkenWorld()) return 1f;
        State s = state(level, partialTick);
        if (!s.solar()) return 1f;
        // The power 2.5 keeps the world bright until coverage is high; full cover gives 0.1 and
        // half cover about 0.85.
        return class_3532.method_16439((float) Math.pow(s.coverage, 2.5), 1f, 0.1f);
    }

    /** Sky brightness multiplier during solar eclipses. */
    public static float skyDim(class_638 level, float partialTick) {
        if (!RenneRixConfig.eclipses()) return 1f;
        State s = state(level, partialTick);
        if (!s.solar()) return 1f;
        // Full cover leaves the sky at 0.07; the lower power 2.2 dims it earlier than the world
        // light.
        return class_3532.method_16439((float) Math.pow(s.coverage, 2.2), 1f, 0.07f);
    }
}
