/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/**
 * Smoother (the cinematic camera): hands out a share of the movement still owed each update, the
 * share following a running average, so a turn eases in and out instead of jumping.
 */
public class class_3540 {
    /** Movement asked for and movement handed out so far, and the running average of what is owed. */
    private double field_15760;
    private double field_15759;
    private double field_15758;

    /** smooth: adds the new movement; returns this update's part of what is owed, scaled by smoother. */
    public double method_15429(double original, double smoother) {
        field_15760 += original;
        double owed = field_15760 - field_15759;
        double average = class_3532.method_16436(0.5, field_15758, owed);
        // Never more than the new running average at once, in the direction of travel.
        double direction = Math.signum(owed);
        if (direction * owed > direction * field_15758) owed = average;
        field_15758 = average;
        double step = owed * smoother;
        field_15759 += step;
        return step;
    }

    /** clear. */
    public void method_15428() {
        field_15760 = 0.0;
        field_15759 = 0.0;
        field_15758 = 0.0;
    }
}
