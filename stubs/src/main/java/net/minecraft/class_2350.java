/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Direction. */
public enum class_2350 implements class_3542 {
    /**
     * Down and up carry yaw -1 in this stub, but the game works the rotation out from the
     * horizontal index, which gives 270 for both.
     */
    field_11033("down", 0, -1, 0, -1f), field_11036("up", 0, 1, 0, -1f),
    field_11043("north", 0, 0, -1, 180f), field_11035("south", 0, 0, 1, 0f),
    field_11039("west", -1, 0, 0, 90f), field_11034("east", 1, 0, 0, 270f);

    private final String name;
    private final int dx;
    private final int dy;
    private final int dz;
    private final float yaw;

    class_2350(String name, int dx, int dy, int dz, float yaw) {
        this.name = name; this.dx = dx; this.dy = dy; this.dz = dz; this.yaw = yaw;
    }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }

    /** asRotation: the yaw that faces this way. */
    public float method_10144() { return yaw; }

    /** getOpposite. */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036; case field_11036 -> field_11033;
            case field_11043 -> field_11035; case field_11035 -> field_11043;
            case field_11039 -> field_11034; case field_11034 -> field_11039;
        };
    }

    /** fromRotation: the horizontal direction a yaw faces. */
    public static class_2350 method_10150(double yaw) {
        int i = class_3532.method_15357(yaw / 90.0 + 0.5) & 3;
        return new class_2350[] {field_11035, field_11039, field_11043, field_11034}[i];
    }

    @Override public String method_15434() { return name; }

    /** Axis. */
    public enum class_2351 {
        field_11048, field_11052, field_11051;
    }
}
