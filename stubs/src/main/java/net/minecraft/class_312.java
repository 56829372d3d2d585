/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/**
 * Mouse: the scroll wheel (the open screen's, else the hotbar's) and the cursor, which turns the
 * player once a frame while no screen is open, scaled by the sensitivity option and eased by the
 * cinematic camera when that is on.
 */
public class class_312 {
    /** The stand-in draws its frames at tick boundaries: a frame is a twentieth of a second. */
    private static final double FRAME_SECONDS = 0.05;

    private final class_310 field_1779;
    private double field_1795;
    private double field_1794;
    private double field_1789;
    private double field_1787;
    private final class_3540 field_1793 = new class_3540();
    private final class_3540 field_1782 = new class_3540();

    public class_312(class_310 client) { this.field_1779 = client; }

    /** onMouseScroll: a screen takes it when one is open; in game it moves the hotbar selection. */
    public void method_1598(long window, double horizontal, double vertical) {
        if (window != field_1779.method_22683().method_4490()) return;
        if (field_1779.field_1755 != null) {
            field_1779.field_1755.method_25401(field_1795, field_1794, horizontal, vertical);
            return;
        }
        class_746 player = field_1779.field_1724;
        int steps = (int) Math.signum(vertical) * (int) Math.ceil(Math.abs(vertical));
        if (player == null || steps == 0) return;
        // Wheel up moves the selection left, wrapping around the nine slots.
        player.hotbarSlot = Math.floorMod(player.hotbarSlot - steps, 9);
        net.minecraft.client.main.Console.line("[hotbar] slot " + (player.hotbarSlot + 1));
    }

    /** onCursorPos: while the cursor is locked to the game, its movement is kept for the next frame. */
    public void method_1600(long window, double x, double y) {
        if (window != field_1779.method_22683().method_4490()) return;
        if (method_1613()) {
            field_1789 += x - field_1795;
            field_1787 += y - field_1794;
        }
        field_1795 = x;
        field_1794 = y;
    }

    public double method_1603() { return field_1795; }
    public double method_1604() { return field_1794; }

    /** isCursorLocked: the game holds the cursor while a world is up and no screen is open. */
    public boolean method_1613() { return field_1779.field_1687 != null && field_1779.field_1755 == null; }

    /** tick: once a frame, the cursor's movement turns the player. */
    public void method_55793() {
        if (method_1613() && field_1779.field_1724 != null) method_1606(FRAME_SECONDS);
        else {
            field_1789 = 0.0;
            field_1787 = 0.0;
        }
    }

    /**
     * updateMouse: the sensitivity s becomes (0.6 s + 0.2)^3 x 8 per pixel; the cinematic camera
     * hands the turn out over the following frames.
     */
    private void method_1606(double timeDelta) {
        double s = field_1779.field_1690.method_42495().method_41753() * 0.6 + 0.2;
        double perPixel = s * s * s * 8.0;
        double dx;
        double dy;
        if (field_1779.field_1690.field_1914) {
            dx = field_1793.method_15429(field_1789 * perPixel, timeDelta * perPixel);
            dy = field_1782.method_15429(field_1787 * perPixel, timeDelta * perPixel);
        } else {
            field_1793.method_15428();
            field_1782.method_15428();
            dx = field_1789 * perPixel;
            dy = field_1787 * perPixel;
        }
        field_1789 = 0.0;
        field_1787 = 0.0;
        field_1779.field_1724.method_5872(dx, dy);
    }
}
