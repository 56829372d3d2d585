package dev.rennerix.sky;

import net.minecraft.class_3532;

/**
 * Rough positions of the five naked-eye planets from circular mean orbits.
 *
 * <p>Each planet's heliocentric longitude, minus Earth's, gives the geocentric
 * direction in the ecliptic, from which RA/Dec, distance, phase angle, elongation,
 * magnitude and angular radius follow.</p>
 */
public final class Planets {
    private Planets() {
    }

    public record Planet(String name, double a, double period, double l0, double m0, double radiusKm, float r, float g, float b) {
    }

    /** Mercury through Saturn: orbit radius in AU, period in days, mean longitude at the
     *  epoch, magnitude offset {@code m0}, radius {@code radiusKm} and tint. */
    public static final Planet[] ALL = {
            new Planet("Mercury", 0.387, 87.969, 252.25, -0.4, 2440.0, 1.00F, 0.93F, 0.86F),
            new Planet("Venus", 0.723, 224.70, 181.98, -4.4, 6052.0, 1.00F, 0.98F, 0.92F),
            new Planet("Mars", 1.524, 686.98, 355.43, -1.5, 3390.0, 1.00F, 0.62F, 0.42F),
            new Planet("Jupiter", 5.203, 4332.59, 34.40, -9.4, 69911.0, 1.00F, 0.94F, 0.82F),
            new Planet("Saturn", 9.537, 10759.2, 49.94, -8.9, 58232.0, 1.00F, 0.91F, 0.72F)};
    public static final double AU_KM = 149_597_870.7;

    private static final double EARTH_PERIOD = 365.25;
    private static final double EARTH_L0 = 100.47;

    /** Day offset added to {@code daysSinceEpoch} before the orbits are evaluated. */
    private static final double EPOCH_OFFSET_DAYS = 3094.0;

    public record Position(Planet planet, double raDeg, double decDeg, float magnitude, double distAU,
                           double phaseAngleDeg, double elongationDeg, double angularRadiusDeg) {
        /**
         * Illuminated fraction of the disc for its phase angle.
         */
        public double illuminated() {
            return 0.5 * (1.0 + Math.cos(Math.toRadians(phaseAngleDeg)));
        }
    }

    /**
     * Positions of all planets at {@code daysSinceEpoch}, in {@link #ALL} order.
     */
    public static Position[] compute(double daysSinceEpoch) {
        // All orbits are evaluated at the same shifted day count, so their relative positions stay
        // consistent.
        double t = EPOCH_OFFSET_DAYS + daysSinceEpoch;
        double le = Math.toRadians(EARTH_L0 + 360.0 * t / EARTH_PERIOD);
        double xe = Math.cos(le);
        double ye = Math.sin(le);
        Position[] out = new Position[ALL.length];
        for (int i = 0; i < ALL.length; i++) {
            Planet p = ALL[i];
            double lp = Math.toRadians(p.l0 + 360.0 * t / p.period);
            double xp = p.a * Math.cos(lp);
            double yp = p.a * Math.sin(lp);
            double dx = xp - xe;
            double dy = yp - ye;
            // Earth is taken as a circle of radius 1 AU, so dx and dy are the geocentric offset in
            // the ecliptic plane.
            double lon = Math.toDegrees(Math.atan2(dy, dx));
            double dist = Math.hypot(dx, dy);
            // Apparent magnitude from the distances to the sun and to Earth.
            double mag = p.m0 + 5.0 * Math.log10(p.a * dist);
            // Venus never gets brighter than -4.6.
            if (p == ALL[1]) {
                mag = Math.max(mag, -4.6);
            }
            // Phase angle at the planet and elongation from the sun.
            double cosPhase = (xp * dx + yp * dy) / (p.a * dist);
            double phase = Math.toDegrees(Math.acos(class_3532.method_15350(cosPhase, -1.0, 1.0)));
            // Cosine at Earth between the sun, which lies at -Earth's position, and the planet.
            double cosElong = (-xe * dx - ye * dy) / dist;
            double elong = Math.toDegrees(Math.acos(class_3532.method_15350(cosElong, -1.0, 1.0)));
            double angRadius = Math.toDegrees(Math.atan(p.radiusKm / (dist * AU_KM)));
            double[] eq = SkyMath.eclipticToEquatorial(lon);
            out[i] = new Position(p, eq[0], eq[1], (float) mag, dist, phase, elong, angRadius);
        }
        return out;
    }

    /** Slot of a planet in {@link #ALL}, or -1. */
    public static int index(Planet p) {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i] == p) {
                return i;
            }
        }
        return -1;
    }
}
