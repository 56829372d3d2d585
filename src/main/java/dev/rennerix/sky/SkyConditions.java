package dev.rennerix.sky;

import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.mixin.BiomeManagerAccessor;
import dev.rennerix.sleep.ClientLapse;

import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.class_3532;
import net.minecraft.class_638;

/**
 * Sky clarity for the current moment, a slowly varying function of the world seed and the day
 * time, together with the star, galaxy and moonlight terms derived from it.
 */
public final class SkyConditions {
    /** Sky clarity, 0 overcast .. 1 clear. */
    public final float clarity;
    /** The haze, 1 - clarity. */
    public final float haze;
    /** The limiting star magnitude for this clarity. */
    public final float magLimit;
    /** The galaxy's visibility for this clarity. */
    public final float galaxyVis;
    /** Overall star dimming; stronger as clarity falls. */
    public final float starDim;
    /** Haze veil over the night sky. */
    public final float nightVeil;
    /** Dimming from moonlight; none when betternight is loaded. */
    public final float moonWash;
    /** The moon's brightness, reduced during an umbral eclipse. */
    public final float moonlight;
    /** Twinkle strength; grows with haze. */
    public final float twinkleBoost;

    private static final boolean BETTER_NIGHT = FabricLoader.getInstance().isModLoaded("betternight");
    private static final float BASELINE = 0.72F;

    /** Debug pin: NaN = live; otherwise the clarity, 0 overcast .. 1 clear. */
    public static float override = Float.NaN;

    private SkyConditions(float clarity, float moonlight, float umbral) {
        this.clarity = clarity;
        haze = 1f - clarity;
        magLimit = magLimit(clarity);
        // This is 0 below clarity 0.32; it reaches 0.848 at 0.62 and 1 at full clarity.
        galaxyVis = SkyMath.smoothstep(0.32f, 0.62f, clarity) * (0.6f + 0.4f * clarity);
        starDim = 0.55f + 0.45f * clarity;
        nightVeil = haze * haze * 0.45f;
        // A full umbra leaves 8% of the moonlight.
        this.moonlight = moonlight * (1f - 0.92f * umbral);
        // A value of 1 means no dimming; a full moon of brightness 1 gives 0.6.
        moonWash = BETTER_NIGHT ? 1f : 1f - 0.4f * this.moonlight;
        twinkleBoost = 0.7f + 0.6f * haze;
    }

    /** The limiting magnitude for a clarity. */
    private static float magLimit(float clarity) {
        // Clarity 0 gives 2.2 and clarity 1 gives 8.0; the baseline 0.72 gives about 6.24.
        return 2.2f + 5.8f * (float) Math.pow(clarity, 1.1);
    }

    /** The limiting magnitude at the baseline clarity. */
    public static float baselineMagLimit() {
        return magLimit(BASELINE);
    }

    /** Conditions for this instant. */
    public static SkyConditions at(class_638 level, float partialTick) {
        return at(level, partialTick, 0f);
    }

    /** As {@link #at(class_638, float)} but with an eclipse's umbral fraction dimming the moonlight. */
    public static SkyConditions at(class_638 level, float partialTick, float umbralFraction) {
        float variability = RenneRixConfig.conditionsVariability();
        float raw;
        if (!Float.isNaN(override)) {
            raw = class_3532.method_15363(override, 0f, 1f);
        } else {
            // t counts days, at 24000 ticks per day.
            double t = (level.method_8532() + ClientLapse.subTickOffset(partialTick)) / 24000.0;
            long seed = worldSeed(level);
            // Two octaves of value noise over days.
            double n = 0.7 * noise1(t * 0.85 + 11.3, seed) + 0.3 * noise1(t * 2.1 + 97.1, seed ^ 0x5bd1e995L);
            // The power of 0.7 leans toward clear skies; 0.5 becomes about 0.62.
            raw = (float) class_3532.method_15350(Math.pow(n, 0.7), 0, 1);
            // Keep the first nights of a world mostly clear, fading out by the third day.
            float welcome = 0.88f * (float) SkyMath.smoothstep(2.2, 0.8, t);
            raw = Math.max(raw, welcome);
        }
        // Variability 0 pins clarity at 0.72 and 1 uses raw. A debug override is blended the same
        // way, so it shows exactly only at variability 1.
        float clarity = class_3532.method_16439(variability, BASELINE, raw);
        return new SkyConditions(clarity, level.method_30272(), umbralFraction);
    }

    public static long worldSeed(class_638 level) {
        // Mixing in the dimension hash gives each dimension its own weather pattern from the same
        // world seed.
        return ((BiomeManagerAccessor) level.method_22385()).rennerix$biomeZoomSeed() ^ level.method_27983().method_29177().hashCode() * 40503L;
    }

    /** Smooth 1D value noise in [0,1): hashed lattice values with cubic interpolation. */
    static double noise1(double x, long seed) {
        // floor sends negative x to the lower lattice point, which a cast alone would not.
        long i = (long) Math.floor(x);
        double frac = x - i;
        double a = hash(i, seed);
        double b = hash(i + 1, seed);
        // The cubic has zero slope at lattice points, so joins between cells stay smooth.
        double s = frac * frac * (3 - 2 * frac);
        return a + (b - a) * s;
    }

    /** SplitMix64-style integer hash mapped to [0,1). */
    static double hash(long i, long seed) {
        long h = i * 0x9E3779B97F4A7C15L ^ seed;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        // The low 24 bits divided by 2^24 always lie in [0, 1).
        return (h & 0xFFFFFFL) / 16777216.0;
    }
}
