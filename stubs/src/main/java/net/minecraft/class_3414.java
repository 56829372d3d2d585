/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** SoundEvent: a sound's id. */
public class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id, float distanceToTravel, boolean useStaticDistance) { this.id = id; }

    /** of. */
    public static class_3414 method_47908(class_2960 id) { return new class_3414(id, 16.0F, false); }

    public class_2960 method_14833() { return id; }
}
