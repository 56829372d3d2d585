package dev.rennerix.sky;

/**
 * A painted Milky Way as an equirectangular RGBA image.
 *
 * <p>The band is built from Gaussian terms in galactic coordinates, broken up by fBm noise, cut by
 * the Aquila rift and the Coalsack, and joined by the Magellanic Clouds and Andromeda. Brightness
 * is carried in alpha; colour shifts from cool to warm towards the galactic centre.</p>
 *
 * <p>Deterministic on the seed.</p>
 */
public final class GalaxyPainter {

    private GalaxyPainter() {}

    /** Tint towards the galactic centre; {@link #COOL} elsewhere. */
    private static final float[] WARM = {1.0f, 0.91f, 0.78f};
    private static final float[] COOL = {0.74f, 0.84f, 1.0f};

    /** Render a {@code width×height} RGBA picture. */
    public static net.minecraft.class_1011 paint(int width, int height, long seed) {
        // All randomness comes from the seed's noise, so equal seeds give identical images.
        final Noise noise = new Noise(seed);
        final net.minecraft.class_1011 img = new net.minecraft.class_1011(
                net.minecraft.class_1011.class_1012.field_4997, width, height, false);

        java.util.stream.IntStream.range(0, height).parallel().forEach(y -> {
            // Row 0 is declination +90 at the top; the half pixel centres each sample.
            double decDeg = 90 - (y + 0.5) * 180 / height;
            double dec = Math.toRadians(decDeg), cd = Math.cos(dec), sd = Math.sin(dec);
            for (int x = 0; x < width; x++) {
                double raDeg = (x + 0.5) * 360 / width;
                double ra = Math.toRadians(raDeg);
                // Noise is sampled on the unit sphere, not on raw angles, so it is seamless at RA
                // 0/360 and has no pinch at the poles.
                double ux = cd * Math.cos(ra), uy = cd * Math.sin(ra), uz = sd;
                double[] gal = SkyMath.equatorialToGalactic(raDeg, decDeg);
                double l = gal[0], b = gal[1];

                // Noise at three scales.
                double noiseLow = noise.fbm(ux * 5.5, uy * 5.5, uz * 5.5, 4);
                double noiseMid = noise.fbm(ux * 16 + 3.0, uy * 16, uz * 16, 3);
                double noiseHigh = noise.fbm(ux * 44, uy * 44 + 7.0, uz * 44, 2);

                // ---- the band and the bulge ----
                double sigma = 4.6 + 6.5 * Math.exp(-sq(l / 75)); // wider towards the centre
                // Base band: strength falls from 1.0 at l = 0 towards 0.4 far from the centre, and
                // its width narrows from about 11° to 4.6°.
                double band = (0.4 + 0.6 * Math.exp(-sq(l / 100))) * Math.exp(-sq(b / sigma));
                band += 1.25 * Math.exp(-sq(l / 15) - sq(b / 9.5)); // bulge
                band += 0.45 * Math.exp(-sq(l / 28) - sq(b / 5)); // narrower core of the bulge
                // Faint wide glow, brightest towards l = 0 (1.0) and dimmest at l = 180 (−0.1 ·
                // 0.1 → about −0.01 when b = 0).
                band += 0.10 * Math.exp(-sq(b / 17)) * (0.45 + 0.55 * Math.cos(Math.toRadians(l)));

                // fBm breaks the band into clouds.
                band *= 0.45 + 0.80 * (0.5 + 0.5 * noiseLow);
                band *= 0.70 + 0.60 * (0.5 + 0.5 * noiseMid);

                // Aquila rift, bent out of the plane.
                double riftIn = SkyMath.smoothstep(-70, -45, l) * (1 - SkyMath.smoothstep(70, 92, l));
                if (riftIn > 0) {
                    double bc = 1.3 + 2.0 * Math.sin(Math.toRadians(l * 1.7 + 25)) + 0.8 * noiseLow;
                    double rw = 2.4 + 1.4 * (0.5 + 0.5 * noiseMid);
                    double rift = riftIn * Math.exp(-sq((b - bc) / rw)) * (0.65 + 0.35 * (0.5 + 0.5 * noiseHigh));
                    // Darkening at most 74 %, so the rift never goes fully black.
                    band *= 1.0 - 0.74 * rift;
                }
                // The Coalsack.
                double dl = angleDiff(l, -56.5), db = b + 1.5;
                band *= 1.0 - 0.80 * Math.exp(-(dl * dl + db * db) / (3.2 * 3.2));

                // Fine bright speckle, stronger inside the band.
                double speckle = Math.pow(0.5 + 0.5 * noiseHigh, 7) * 0.5 * (0.25 + band);
                double intensity = band * 0.85 + speckle;

                double warmT = Math.exp(-sq(l / 40)) * Math.exp(-sq(b / 12));
                double r = COOL[0] + (WARM[0] - COOL[0]) * warmT;
                double g = COOL[1] + (WARM[1] - COOL[1]) * warmT;
                double bl = COOL[2] + (WARM[2] - COOL[2]) * warmT;

                // The Magellanic Clouds and Andromeda.
                double lmc = Math.exp(-sq(angularDistance(ux, uy, uz, 80.9, -69.75) / 3.8)) * 0.55 * (0.75 + 0.25 * (0.5 + 0.5 * noiseMid));
                double smc = Math.exp(-sq(angularDistance(ux, uy, uz, 13.2, -72.8) / 2.4)) * 0.35 * (0.80 + 0.20 * (0.5 + 0.5 * noiseMid));
                double m31 = andromeda(raDeg, decDeg);
                double extra = lmc + smc + m31;

                if (extra > 0.001) {
                    // Blend towards a neutral white by their share of the light.
                    double w = extra / (extra + intensity + 1e-6);
                    r += (0.92 - r) * w; g += (0.93 - g) * w; bl += (1.00 - bl) * w;
                    intensity += extra;
                }

                // Brightness is carried only in alpha; RGB stays the unscaled tint.
                int alpha = to255(intensity);
                img.method_4305(x, y, net.minecraft.class_5253.class_8045.method_48344(alpha, to255(bl), to255(g), to255(r)));
            }
        });
        return img;
    }

    /** M31 as two elongated Gaussians along its position angle, in equatorial terms. */
    private static double andromeda(double raDeg, double decDeg) {
        double ra0 = 10.68, dec0 = 41.27, pa = 35;
        double dx = angleDiff(raDeg, ra0) * Math.cos(Math.toRadians(dec0)), dy = decDeg - dec0;
        // Cheap bounding box: beyond 8° both Gaussians are negligible.
        if (Math.abs(dx) > 8 || Math.abs(dy) > 8) return 0;
        double p = Math.toRadians(pa);
        double u = dx * Math.cos(p) + dy * Math.sin(p), v = -dx * Math.sin(p) + dy * Math.cos(p);
        return 0.32 * Math.exp(-sq(u / 2.4) - sq(v / 0.75)) + 0.25 * Math.exp(-sq(u / 0.6) - sq(v / 0.35));
    }

    private static double angularDistance(double ux, double uy, double uz, double raDeg, double decDeg) {
        double ra = Math.toRadians(raDeg), dec = Math.toRadians(decDeg), cd = Math.cos(dec);
        double dot = ux * cd * Math.cos(ra) + uy * cd * Math.sin(ra) + uz * Math.sin(dec);
        return Math.toDegrees(Math.acos(net.minecraft.class_3532.method_15350(dot, -1.0, 1.0)));
    }

    private static double angleDiff(double a, double b) {
        // Java's % keeps the sign of a, so both corrections are needed to land in [−180, 180].
        double d = (a - b) % 360;
        if (d > 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    private static double sq(double x) { return x * x; }

    private static int to255(double v) { return (int) Math.round(net.minecraft.class_3532.method_15350(v, 0.0, 1.0) * 255); }
}
