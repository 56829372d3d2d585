/* Stand-in for Better Night: the halo it draws around the moon. */
package dev.betternight.sky;

public final class MoonHalo {
    /** How many times the halo was drawn. */
    public static int drawn;

    private MoonHalo() {}

    public static void render() {
        drawn++;
    }
}
