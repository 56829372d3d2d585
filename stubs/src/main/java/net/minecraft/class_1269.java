/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ActionResult. */
public enum class_1269 {
    field_5812, field_51370, field_21466, field_33562, field_5811, field_5814;

    /** success(swingHand): SUCCESS on the client, CONSUME on the server. */
    public static class_1269 method_29236(boolean swingHand) { return swingHand ? field_5812 : field_21466; }

    /** isAccepted. */
    public boolean method_23665() { return this == field_5812 || this == field_51370 || this == field_21466 || this == field_33562; }
}
