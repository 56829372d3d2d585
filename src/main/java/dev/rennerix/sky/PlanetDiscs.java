package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_286;
import net.minecraft.class_3532;
import net.minecraft.class_5944;

import org.joml.Vector3f;

/**
 * Telescope discs for the planets: once a planet spans a few pixels it is drawn as a
 * shaded quad, lit from the sun's direction and turning with its rotation period,
 * with rings for Saturn. Also holds the positions of the Galilean moons and Titan
 * relative to their planets.
 *
 * <p>The discs are drawn larger than their true angular size, by
 * {@link #BASE_EXAGGERATION} times the planet size setting.
 */
public final class PlanetDiscs {
    /**
     * Base factor by which the discs are drawn larger than their true angular size;
     * scaled by the planet size setting.
     */
    private static final float BASE_EXAGGERATION = 12.0F;
    /** Distance of the disc quads from the camera. */
    private static final float RADIUS = 99.4F;

    private PlanetDiscs() {
    }

    /** Rotation period of each planet in hours, in {@link Planets#ALL} order. */
    private static final double[] ROTATION_HOURS = {1407.6, 5832.0, 24.62, 9.925, 10.66};

    /** Direction of Saturn's ring pole: RA and Dec in degrees. */
    private static final double RING_POLE_RA = 40.59; // hour=2:42:21
    private static final double RING_POLE_DEC = 83.54;

    /** A moon of Jupiter or Saturn: orbit radius {@code a} in planet radii, period in days, phase at the epoch. */
    public record Moon(String name, int planet, double a, double period, double phase0, float mag) {
    }

    public static final Moon[] MOONS = {
            new Moon("Io", 3, 5.9, 1.769, 0.1, 5.0F),
            new Moon("Europa", 3, 9.4, 3.551, 2.3, 5.3F),
            new Moon("Ganymede", 3, 15.0, 7.155, 4.1, 4.6F),
            new Moon("Callisto", 3, 26.4, 16.689, 1.2, 5.7F),
            new Moon("Titan", 4, 20.3, 15.945, 3.0, 8.4F)
    };

    /** Disc size multiplier: the base factor times the planet size setting. */
    public static float exaggeration() {
        return BASE_EXAGGERATION * RenneRixConfig.planetSize();
    }

    /** Angular radius of the drawn disc in degrees, exaggeration included. */
    public static float discRadiusDeg(Planets.Position p) {
        return (float) p.angularRadiusDeg() * exaggeration();
    }

    /**
     * Disc visibility: zero without the telescope, fading in as the drawn disc grows
     * from 2.5 to 7 pixels across.
     */
    public static float discAlpha(SkyState st, Planets.Position p) {
        if (!st.telescope) {
            return 0.0F;
        }
        // The disc spans twice its radius; the floor on degreesPerPixel keeps the division finite.
        float px = 2.0F * discRadiusDeg(p) / Math.max(0.0001F, st.degreesPerPixel);
        return SkyMath.smoothstep(2.5F, 7.0F, px);
    }

    /** Draw one shaded disc per visible planet. */
    public static void render(SkyState st, Planets.Position[] positions) {
        class_5944 shader = SkyShaders.body;
        if (shader == null || !st.telescope) {
            return;
        }
    
        // fade with the stars and in rain
        float skyVis = class_3532.method_15363(0.3F + 2.0F * st.starVis, 0.0F, 1.0F) * (1.0F - st.rain);
        if (skyVis < 0.01F) {
            return;
        }
        Vector3f centre = new Vector3f();
        Vector3f east = new Vector3f();
        Vector3f north = new Vector3f();
        Vector3f world = new Vector3f();
        Vector3f worldE = new Vector3f();
        Vector3f worldN = new Vector3f();
        Vector3f tmp = new Vector3f();
        boolean any = false;
        for (Planets.Position p : positions) {
            float alpha = discAlpha(st, p) * skyVis;
            if (alpha < 0.01F) {
                continue;
            }
            st.worldDirection(p.raDeg(), p.decDeg(), world);
            // Fade out towards the horizon instead of cutting the disc off at it.
            float ext = SkyMath.smoothstep(-0.02F, 0.15F, world.y);
            if (ext < 0.01F) {
                continue;
            }
            if (!any) {
                RenderSystem.setShader(() -> shader);
                any = true;
            }
            int kind = Planets.index(p.planet());
            DeepSky.tangentBasis(p.raDeg(), p.decDeg(), centre, east, north);
            // The quad centre is pushed out to RADIUS, just inside the 100-unit sky, so the discs
            // are drawn in front of it.
            centre.normalize(RADIUS);
            // East and north of the disc in world space.
            st.siderealRot.transform(worldE.set(east));
            st.siderealRot.transform(worldN.set(north));

            // Direction of the sun across the disc, as an angle from east: the part
            // of the sun direction perpendicular to the line of sight.
            tmp.set(st.sunDir).sub(new Vector3f(world).mul(world.dot(st.sunDir)));
            float limbAngle = tmp.lengthSquared() > 1.0e-6F
                    ? (float) Math.atan2(tmp.dot(worldN), tmp.dot(worldE))
                    : 0.0F;

            float phase = (float) Math.toRadians(p.phaseAngleDeg());
            // The fraction of a turn since the epoch, kept in [0,1) before scaling, so large day
            // counts do not lose the angle. Example: 24.62-hour Mars after 1 day turns 24/24.62,
            // about 0.975 of a turn.
            float rotation = (float) ((float) (2.0 * Math.PI) * ((st.days * 24.0 / ROTATION_HOURS[kind]) % 1.0));
            float pz = rotation;
            float pw = 0.0F;
            float extent = 1.15F;

            if (kind == 3) {
                // Kind 3 gets its rotation plus one in pw.
                pw = rotation + 1.0F;
            } else if (kind == 4) {
                // Saturn: a wider quad for the rings, oriented by the position angle
                // and tilt of the ring pole as seen from here
                extent = 2.45F;
                Vector3f pole = SkyMath.direction(RING_POLE_RA, RING_POLE_DEC, 1.0F, new Vector3f());
                Vector3f los = SkyMath.direction(p.raDeg(), p.decDeg(), 1.0F, new Vector3f());
                // sinB is the sine of the ring tilt towards us; pw passes it to the shader as an
                // angle, clamped so asin stays defined.
                float sinB = pole.dot(los);
                tmp.set(pole).sub(new Vector3f(los).mul(sinB));
                float polePa = tmp.lengthSquared() > 1.0e-6F
                        ? (float) Math.atan2(tmp.dot(north), tmp.dot(east))
                        : 0.0F;
                // The ring plane lies a quarter turn from the pole's position angle.
                pz = polePa + (float) (Math.PI * 0.5);
                pw = (float) Math.asin(class_3532.method_15363(sinB, -1.0F, 1.0F));
            }

            float radiusDeg = discRadiusDeg(p);
            // Half-width in world units at RADIUS; extent widens the quad past the disc, to 2.45
            // radii for Saturn's rings.
            float half = (float) (RADIUS * Math.tan(Math.toRadians(radiusDeg * extent)));
            shader.method_35785("Kind").method_1251((float) kind);
            shader.method_35785("Params").method_1254(phase, limbAngle, pz, pw);
            shader.method_35785("Extent").method_1251(extent);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha * ext);
            class_286.method_43433(DeepSky.quad(st.sidereal, centre, east, north, half));
        }
    }

    /**
     * Offset of one moon from its planet, as a sky-plane (east, north) span in
     * degrees. The moon swings along the direction of the ecliptic at the planet,
     * found by finite difference of the ecliptic longitude, by the sine of its
     * orbital angle.
     */
    public static void moonOffset(Moon moon, Planets.Position p, double days, float[] out) {
        double ang = (float) (2.0 * Math.PI) * (days / moon.period) + moon.phase0;
        // Orbit radius in planet radii, scaled to the drawn disc size.
        double sep = moon.a * p.angularRadiusDeg() * exaggeration() * Math.sin(ang);
        // Points half a degree either side along the ecliptic; their difference gives its local
        // direction.
        double[] ahead = SkyMath.eclipticToEquatorial(SkyMath.normalizeDegrees(eclipticLon(p) + 0.5));
        double[] behind = SkyMath.eclipticToEquatorial(SkyMath.normalizeDegrees(eclipticLon(p) - 0.5));
        double dEast = ahead[0] - behind[0];
        // Wrap the RA difference into -180..180 so a step across 0h is not read as nearly a full
        // circle.
        if (dEast > 180.0) {
            dEast -= 360.0;
        }
        if (dEast < -180.0) {
            dEast += 360.0;
        }
        // RA degrees shrink towards the poles by cos(dec); this makes east comparable to north.
        dEast *= Math.cos(Math.toRadians(p.decDeg()));
        double dNorth = ahead[1] - behind[1];
        double len = Math.hypot(dEast, dNorth);
        // With no usable direction the moon is placed due east.
        double ex = len > 1e-6 ? dEast / len : 1.0;
        double ny = len > 1e-6 ? dNorth / len : 0.0;
        out[0] = (float) (sep * ex);
        out[1] = (float) (sep * ny);
    }

    private static double eclipticLon(Planets.Position p) {
        double ra = Math.toRadians(p.raDeg());
        double dec = Math.toRadians(p.decDeg());
        // Mean obliquity of the ecliptic, in degrees.
        double eps = Math.toRadians(23.4393);
        double lon = Math.atan2(Math.sin(ra) * Math.cos(eps) + Math.tan(dec) * Math.sin(eps), Math.cos(ra));
        return SkyMath.normalizeDegrees(Math.toDegrees(lon));
    }
}
