/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.OptionalLong;

/** DimensionType: fixed time, sky light, and the sky angle over the day. */
public record class_2874(OptionalLong comp_641, boolean comp_642, class_2960 comp_655) {
    public static final class_2874 OVERWORLD = new class_2874(OptionalLong.empty(), true, class_2960.method_60655("minecraft", "overworld"));
    public static final class_2874 NETHER = new class_2874(OptionalLong.of(18000L), false, class_2960.method_60655("minecraft", "the_nether"));
    public static final class_2874 END = new class_2874(OptionalLong.of(6000L), false, class_2960.method_60655("minecraft", "the_end"));

    /** hasFixedTime. */
    public boolean method_29960() { return comp_641.isPresent(); }

    /** getSkyAngle: the game's curve, a quarter day offset. */
    public float method_28528(long time) {
        double d = (comp_641.orElse(time) / 24000.0 - 0.25) % 1.0;
        if (d < 0) d += 1.0;
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    /** getMoonPhase. */
    public int method_28531(long time) { return (int) (Math.floorDiv(time, 24000L) % 8L + 8L) % 8; }
}
