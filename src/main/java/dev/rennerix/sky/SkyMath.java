package dev.rennerix.sky;

import dev.rennerix.sleep.ClientLapse;

import java.util.OptionalLong;

import net.minecraft.class_2874;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Celestial math shared by the sky rendering code: sky directions, calendar, coordinate
 * conversions, time of day and star colors.
 */
public final class SkyMath {

    /**
     * This is the sphere radius used for sky directions, larger than SkyDome's 120-unit dome only
     * in the opposite sense: the dome is drawn at 120 while celestial directions use 100.
     */
    public static final float RADIUS = 100.0f;
    public static final double OBLIQUITY_DEG = 23.4393;
    /** Year fraction added to the elapsed years, so day 0 starts a quarter into the year. */
    public static final double EPOCH_YEAR_FRACTION = 0.25;

    private SkyMath() {
    }

    /**
     * Converts right ascension and declination (degrees) into a direction of the given length in
     * sky space, written into {@code out}.
     */
    public static Vector3f direction(double raDeg, double decDeg, float radius, Vector3f out) {
        double a = Math.toRadians(raDeg);
        double d = Math.toRadians(decDeg);
        double cd = Math.cos(d);
        // The axes are arranged so that RA 0 and declination 0 point to +Y, and RA 90 points to
        // -Z.
        return out.set(
                (float) (-Math.sin(d) * radius),  // positive declination points toward -X
                (float) (cd * Math.cos(a) * radius),
                (float) (-cd * Math.sin(a) * radius));
    }

    /**
     * Continuous years since the epoch, offset by {@link #EPOCH_YEAR_FRACTION}.
     */
    public static double yearsSinceEpoch(long dayTime, int yearLengthDays) {
        // 24000 ticks make one day, so a 24000 * yearLengthDays tick count adds exactly one year.
        return dayTime / 24000.0 / yearLengthDays + EPOCH_YEAR_FRACTION;
    }

    /** Days since the epoch, scaled so that a year of the given length spans 365.25 days. */
    public static double daysSinceEpoch(long dayTime, int yearLengthDays) {
        // Example: with a 96-day year, one in-game day counts as 365.25 / 96, about 3.8 days.
        return dayTime / 24000.0 * (365.25 / yearLengthDays);
    }

    /** Sun ecliptic longitude in degrees, 0 at the March equinox. */
    public static double sunLongitudeDeg(double years) {
        // Only the fractional year matters, which gives a longitude in 0..360.
        return frac(years) * 360.0;
    }

    /**
     * The sun's right ascension in degrees, converted from its ecliptic longitude using the obliquity.
     */
    public static double sunRightAscensionDeg(double years) {
        return eclipticToEquatorial(sunLongitudeDeg(years))[0];
    }

    /** Converts an ecliptic longitude on the ecliptic plane to equatorial {ra, dec} in degrees. */
    public static double[] eclipticToEquatorial(double lonDeg) {
        double lam = Math.toRadians(lonDeg);
        double eps = Math.toRadians(OBLIQUITY_DEG);
        // atan2 keeps the right ascension in the same quadrant as the longitude, and
        // normalizeDegrees maps it into 0..360.
        double ra = Math.toDegrees(Math.atan2(Math.sin(lam) * Math.cos(eps), Math.cos(lam)));
        double dec = Math.toDegrees(Math.asin(Math.sin(lam) * Math.sin(eps)));
        return new double[]{normalizeDegrees(ra), dec};
    }

    /**
     * North galactic pole at RA 192.85948 deg, Dec +27.12825 deg, and the galactic longitude of the
     * north celestial pole, 122.93192 deg.
     */
    private static final double RA_GP = Math.toRadians(192.85948);
    private static final double DEC_GP = Math.toRadians(27.12825);
    private static final double L_NCP = Math.toRadians(122.93192);

    /** Converts equatorial {ra, dec} to galactic {l, b} in degrees, with l in -180..180. */
    public static double[] equatorialToGalactic(double raDeg, double decDeg) {
        double ra = Math.toRadians(raDeg);
        double dec = Math.toRadians(decDeg);
        double dra = ra - RA_GP;
        double sinb = Math.sin(dec) * Math.sin(DEC_GP) + Math.cos(dec) * Math.cos(DEC_GP) * Math.cos(dra);
        // The value is clamped because rounding can push sinb just past ±1, which would make asin
        // return NaN.
        double b = Math.asin(class_3532.method_15350(sinb, -1.0, 1.0));
        double y = Math.cos(dec) * Math.sin(dra);
        double x = Math.sin(dec) * Math.cos(DEC_GP) - Math.cos(dec) * Math.sin(DEC_GP) * Math.cos(dra);
        double l = Math.toDegrees(L_NCP - Math.atan2(y, x));
        // wrap the longitude to -180..180
        l = normalizeDegrees(l);
        if (l > 180.0) {
            l -= 360.0;
        }
        return new double[]{l, Math.toDegrees(b)};
    }

    /**
     * Returns the level's time of day. Uses the dimension's fixed time when it has one; otherwise
     * adds the sub-tick offset from {@link ClientLapse} when that offset is nonzero.
     */
    public static float timeOfDay(class_638 level, float partialTick) {
        class_2874 type = level.method_8597();
        OptionalLong fixed = type.comp_641();
        if (fixed.isPresent()) {
            // A fixed-time dimension ignores partialTick and any lapse offset.
            return type.method_28528(fixed.getAsLong());
        }
        double offset = ClientLapse.subTickOffset(partialTick);
        // With no offset the vanilla conversion is used unchanged, so ordinary frames match
        // vanilla exactly.
        if (offset == 0.0) {
            return type.method_28528(level.method_8532());
        }
        return timeOfDayFromTicks(level.method_8532() + offset);
    }

    /**
     * Same conversion for an arbitrary continuous tick count.
     */
    public static float timeOfDayFromTicks(double ticks) {
        double dayFraction = frac(ticks / 24000.0 - 0.25);
        // This applies the same cosine easing as the vanilla day curve, so a continuous tick count
        // gives the same values as the integer path at whole ticks.
        double eased = 0.5 - Math.cos(dayFraction * Math.PI) / 2.0;
        return (float) (dayFraction * 2.0 + eased) / 3.0F;
    }

    /**
     * Approximates a star's display color from its B-V color index, normalized to the brightest
     * channel and tinted a little toward white.
     */
    public static Vector3f bvToRgb(double bv, Vector3f out) {
        // The clamp keeps the temperature formula away from its pole near b = -0.67.
        double b = class_3532.method_15350(bv, -0.40, 2.00);
        double kelvin = 4600.0 * (1.0 / (0.92 * b + 1.7) + 1.0 / (0.92 * b + 0.62));
        double t = kelvin / 100.0;
        double r;
        double g;
        double bl;
        if (t <= 66.0) {
            r = 255.0;
            g = 99.4708025861 * Math.log(t) - 161.1195681661;
            bl = t <= 19.0 ? 0.0 : 138.5177312231 * Math.log(t - 10.0) - 305.0447927307;
        } else {
            r = 329.698727446 * Math.pow(t - 60.0, -0.1332047592);
            g = 288.1221695283 * Math.pow(t - 60.0, -0.0755148492);
            bl = 255.0;
        }
        r = class_3532.method_15350(r, 0.0, 255.0) / 255.0;
        g = class_3532.method_15350(g, 0.0, 255.0) / 255.0;
        bl = class_3532.method_15350(bl, 0.0, 255.0) / 255.0;
        // max is always positive because r is either 255 or a positive power term, so the division
        // is defined.
        double max = Math.max(r, Math.max(g, bl));
        r /= max;
        g /= max;
        bl /= max;
        // Mixing 30% toward white keeps even the reddest stars pastel.
        double k = 0.30;
        return out.set((float) (r + (1.0 - r) * k), (float) (g + (1.0 - g) * k), (float) (bl + (1.0 - bl) * k));
    }

    public static double frac(double v) {
        return v - Math.floor(v);
    }

    public static double normalizeDegrees(double d) {
        // Java % keeps the dividend's sign, so negatives need the extra 360 to land in 0..360.
        d %= 360.0;
        if (d < 0.0) {
            d += 360.0;
        }
        return d;
    }

    public static float smoothstep(float e0, float e1, float x) {
        // Equal edges make the division by zero produce infinity or NaN before the clamp.
        float t = class_3532.method_15363((x - e0) / (e1 - e0), 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    public static double smoothstep(double e0, double e1, double x) {
        double t = class_3532.method_15350((x - e0) / (e1 - e0), 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }
}
