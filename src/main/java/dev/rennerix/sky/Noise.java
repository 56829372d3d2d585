package dev.rennerix.sky;

/**
 * Seeded 3D gradient noise and its fractal sum, for the painted Milky Way.
 *
 * <p>Immutable once built, so {@link GalaxyPainter} can sample it from parallel rows.</p>
 */
final class Noise {

    /** Twelve gradient directions: the edge midpoints of a cube. */
    private static final int[][] GRAD = {
        {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1},
        {1, 0, -1}, {-1, 0, -1}, {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}
    };

    /** The permutation table, doubled so lattice lookups never wrap. */
    private final int[] perm = new int[512];

    Noise(long seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) p[i] = i;
        // Fisher-Yates shuffle driven by the seed, so equal seeds give equal tables.
        java.util.Random random = new java.util.Random(seed);
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
    }

    /** Gradient noise at a point, roughly in [-1, 1]. */
    double noise(double x, double y, double z) {
        int xi = (int) Math.floor(x), yi = (int) Math.floor(y), zi = (int) Math.floor(z);
        double xf = x - xi, yf = y - yi, zf = z - zi;
        int X = xi & 255, Y = yi & 255, Z = zi & 255;
        double u = fade(xf), v = fade(yf), w = fade(zf);
        double x00 = lerp(u, grad(X, Y, Z, xf, yf, zf), grad(X + 1, Y, Z, xf - 1, yf, zf));
        double x10 = lerp(u, grad(X, Y + 1, Z, xf, yf - 1, zf), grad(X + 1, Y + 1, Z, xf - 1, yf - 1, zf));
        double x01 = lerp(u, grad(X, Y, Z + 1, xf, yf, zf - 1), grad(X + 1, Y, Z + 1, xf - 1, yf, zf - 1));
        double x11 = lerp(u, grad(X, Y + 1, Z + 1, xf, yf - 1, zf - 1), grad(X + 1, Y + 1, Z + 1, xf - 1, yf - 1, zf - 1));
        return lerp(w, lerp(v, x00, x10), lerp(v, x01, x11));
    }

    /** Fractal sum of {@code octaves} octaves, each twice the frequency and half the weight, in [-1, 1]. */
    double fbm(double x, double y, double z, int octaves) {
        double sum = 0, amplitude = 1, norm = 0, frequency = 1;
        for (int i = 0; i < octaves; i++) {
            sum += amplitude * noise(x * frequency, y * frequency, z * frequency);
            norm += amplitude;
            amplitude *= 0.5;
            frequency *= 2;
        }
        return Math.max(-1, Math.min(1, sum / norm));
    }

    private double grad(int x, int y, int z, double dx, double dy, double dz) {
        int[] g = GRAD[perm[x + perm[y + perm[z & 255] & 511] & 511] % 12];
        return g[0] * dx + g[1] * dy + g[2] * dz;
    }

    private static double fade(double t) { return t * t * t * (t * (t * 6 - 15) + 10); }

    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
