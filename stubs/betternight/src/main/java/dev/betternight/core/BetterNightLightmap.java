/* Stand-in for Better Night: the lightmap hook that tints the night light. */
package dev.betternight.core;

import org.joml.Vector3f;

public final class BetterNightLightmap {
    /** The light colour the last transform produced. */
    public static final Vector3f LAST = new Vector3f(1F, 1F, 1F);

    private BetterNightLightmap() {}

    /** Moves a light colour toward the night tint by the night's strength (0 day, 1 midnight). */
    public static Vector3f transform(Vector3f color, float night) {
        Vector3f tint = NightModel.NIGHT_TINT;
        color.lerp(new Vector3f(color).mul(tint), night);
        LAST.set(color);
        return color;
    }
}
