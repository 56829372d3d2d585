package dev.rennerix.sky;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The annual meteor showers: their radiants, peak solar longitudes, rates and colours.
 */
public final class MeteorShowers {

    private MeteorShowers() {}

    /**
     * @param raDeg       right ascension of the radiant, degrees
     * @param decDeg      declination of the radiant, degrees
     * @param peakLon     solar longitude of the maximum, degrees
     * @param sigma       the width of the peak in solar longitude
     * @param zhr         zenithal hourly rate at the maximum
     * @param speed       entry speed, km/s
     * @param trains      per-meteor probability of leaving a train behind it
     * @param fireballs   whether bright fireballs turn up in it
     */
    public record Shower(String name, String adjective, String constellation,
                         double raDeg, double decDeg, double peakLon, double sigma, double zhr,
                         double speed, float r, float g, float b, float trains, boolean fireballs) {}

    public static final List<Shower> ALL = List.of(
            new Shower("Quadrantids", "Quadrantid", "Bootes",   230,  49, 283.2, 0.5, 110,  41, .78f, .86f, 1.00f, .08f, false),
            new Shower("Lyrids",      "Lyrid",      "Lyra",     271,  34, 32.3,  1.1,  18,  49, .95f, .97f, 1.00f, .15f, true),
            new Shower("Eta Aquariids","Eta Aquariid", "Aquarius",338,  -1, 45.5,  3.0,  50,  66, .90f, .98f, .95f, .35f, false),
            new Shower("Perseids",    "Perseid",    "Perseus",   48,  58, 140,   1.8, 100,  59, 1.00f, .96f, .84f, .30f, true),
            new Shower("Orionids",    "Orionid",    "Orion",     95,  16, 208,   3.0,  20,  66, .86f, .96f, 1.00f, .35f, false),
            new Shower("Taurids",     "Taurid",     "Taurus",    55,  18, 226,   9.0,   6,  27, 1.00f, .78f, .52f, .05f, true),
            new Shower("Leonids",     "Leonid",     "Leo",      152,  22, 235.3, 0.9,  15,  71, .72f, 1.00f, .86f, .55f, false),
            new Shower("Geminids",    "Geminid",    "Gemini",   112,  33, 262.2, 1.3, 130,  35, 1.00f, .94f, .72f, .06f, true),
            new Shower("Ursids",      "Ursid",      "Ursa Minor",217, 76, 270.7, 0.7,  10,  33, .95f, .95f, 1.00f, .05f, false));

    /** Background sporadics: every night has some. */
    public static final double SPORADIC_ZHR = 10;

    /**
     * Relative rate for the given solar longitude: 1.12 at the peak, wrapped across 0/360 the same
     * way as the painter's angleDiff.
     */
    public static double profile(Shower s, double sunLonDeg) {
        double d = (sunLonDeg - s.peakLon) % 360;
        if (d > 180) d -= 360;
        if (d < -180) d += 360;
        double core = Math.exp(-d * d / (2 * s.sigma * s.sigma));
        // Broad, faint wings either side of the maximum.
        double wing = 0.12 * Math.exp(-d * d / (2 * (s.sigma * 3) * (s.sigma * 3)));
        return core + wing;
    }

    /** What is overhead right now, relative to the sporadic background rate. */
    public record Active(Shower shower, double strength) {}

    /** The strongest shower tonight, or {@code null} if nothing is above a faint trickle. */
    @Nullable
    public static Active active(double sunLonDeg) {
        Shower best = null;
        double bestStrength = 0;
        for (Shower s : ALL) {
            // Normalised to SPORADIC_ZHR (10): the Geminids at peak give 1.12 · 130 / 10 ≈ 14.6.
            double strength = profile(s, sunLonDeg) * s.zhr / SPORADIC_ZHR;
            if (strength > bestStrength) {
                bestStrength = strength;
                best = s;
            }
        }
        // Below 0.25, about a quarter of the sporadic rate, no shower is reported.
        return best != null && bestStrength > 0.25 ? new Active(best, bestStrength) : null;
    }

    /** The next maximum: shower and days until it. */
    public static Object[] nextPeak(double sunLonDeg, int yearLengthDays) {
        Shower best = null;
        double bestDays = Double.MAX_VALUE;
        for (Shower s : ALL) {
            double d = (s.peakLon - sunLonDeg) % 360;
            if (d < 0) d += 360;
            // Days assume the sun's longitude advances uniformly across the given year length.
            double days = d / 360 * yearLengthDays;
            if (days < bestDays) {
                bestDays = days;
                best = s;
            }
        }
        return new Object[]{best, bestDays};
    }
}
