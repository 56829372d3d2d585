/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BlockSoundGroup. */
public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_27204 = new class_2498("copper");

    public final String name;

    private class_2498(String name) { this.name = name; }
}
