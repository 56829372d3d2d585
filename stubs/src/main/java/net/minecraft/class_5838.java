/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.List;

/** SleepManager: how many players sleep, and whether that is enough to skip the night. */
public class class_5838 {
    private int total;
    private int sleeping;

    /** update: true when the counts changed. */
    public boolean method_33814(List<class_3222> players) {
        int t = players.size();
        int s = (int) players.stream().filter(class_1309::method_6113).count();
        boolean changed = t != total || s != sleeping;
        total = t;
        sleeping = s;
        return changed;
    }

    /** canSkipNight. */
    public boolean method_33812(int percentage) { return sleeping >= method_33816(percentage); }

    /** canResetTime: enough players have slept long enough. */
    public boolean method_33813(int percentage, List<class_3222> players) {
        int ready = (int) players.stream().filter(class_1657::method_7276).count();
        return ready >= method_33816(percentage);
    }

    /** getNightSkippingRequirement. */
    public int method_33816(int percentage) { return Math.max(1, class_3532.method_15384(total * percentage / 100.0)); }

    public void method_33811() { sleeping = 0; }
}
