/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** WorldPreset: normal terrain or superflat. */
public class class_7145 {
    private final boolean flat;

    public class_7145(boolean flat) { this.flat = flat; }

    /** createDimensionsRegistryHolder. */
    public class_7723 method_45546() { return new class_7723(flat); }
}
