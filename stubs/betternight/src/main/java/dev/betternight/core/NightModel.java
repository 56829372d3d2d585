/* Stand-in for Better Night: its night model, which holds the night light's tint. */
package dev.betternight.core;

import org.joml.Vector3f;

public final class NightModel {
    /** The cool tint Better Night gives the light at night. */
    public static final Vector3f NIGHT_TINT = new Vector3f(0.62F, 0.70F, 1.0F);

    private NightModel() {}
}
