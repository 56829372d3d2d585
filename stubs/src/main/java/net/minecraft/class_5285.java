/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** GeneratorOptions: the seed and the generation flags. */
public class class_5285 {
    private final long seed;

    public class_5285(long seed, boolean generateStructures, boolean bonusChest) { this.seed = seed; }

    public long method_28028() { return seed; }
}
