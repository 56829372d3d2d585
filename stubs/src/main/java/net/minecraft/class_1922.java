/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BlockView: block states and block entities by position, and raycasts through them. */
public interface class_1922 {
    class_2680 method_8320(class_2338 pos);

    class_2586 method_8321(class_2338 pos);

    /** raycast: the first non-air block the segment enters, sampled every 1/32 block. */
    default class_3965 method_17742(class_3959 context) {
        class_243 start = context.start();
        class_243 end = context.end();
        double length = start.method_1022(end);
        int steps = Math.max(1, (int) Math.ceil(length * 32));
        class_2338 last = class_2338.method_49637(start.field_1352, start.field_1351, start.field_1350);
        for (int i = 0; i <= steps; i++) {
            class_243 p = start.method_35590(end, i / (double) steps);
            class_2338 pos = class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350);
            if (!method_8320(pos).method_26215()) {
                class_2350 side = class_2350.field_11036;
                for (class_2350 d : class_2350.values()) {
                    if (pos.method_10093(d).equals(last)) side = d;
                }
                return new class_3965(p, side, pos, false);
            }
            last = pos;
        }
        class_243 d = end.method_1020(start);
        return class_3965.method_17778(end, class_2350.method_10150(Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350))), class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350));
    }
}
