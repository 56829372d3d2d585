/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** DataConfiguration. */
public final class class_7712 {
    public static final class_7712 field_40260 = new class_7712();

    private class_7712() {}
}
