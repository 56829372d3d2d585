/* Stand-in host: the start's actions sleep, wake. */
package net.minecraft.client.main;

import net.minecraft.class_1657;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class SleepActions {
    private SleepActions() {}

    static void run(class_310 client, String[] words) {
        class_3222 player = client.serverPlayer();
        if (player == null) {
            Console.line("[error] no world open");
            return;
        }
        Console.line(words[0].equals("sleep") ? sleep(player) : wake(player));
    }

    /**
     * Places a red bed in front of the player (foot next to them, head beyond, facing the way they
     * look) and tries to sleep in it, as using the bed does; returns what happened.
     */
    public static String sleep(class_3222 player) {
        if (player.method_6113()) return "[sleep] already in bed";
        class_2350 facing = class_2350.method_10150(player.method_36454());
        class_2338 foot = player.method_24515().method_10093(facing);
        class_2338 head = foot.method_10093(facing);
        class_2680 bed = class_2246.field_10069.method_9564().method_11657(class_2383.field_11177, facing);
        player.method_37908().method_8652(foot, bed.method_11657(class_2244.field_9967, class_2742.field_12557), 3);
        player.method_37908().method_8652(head, bed.method_11657(class_2244.field_9967, class_2742.field_12560), 3);
        return player.method_7269(head).map(
                reason -> "[sleep] " + (reason == class_1657.class_1658.field_7529
                        ? "You can sleep only at night or during thunderstorms" : "can't sleep: " + reason),
                slept -> "[sleep] in a red bed at " + head.method_10263() + " " + head.method_10264() + " " + head.method_10260() + ", facing " + facing.method_15434());
    }

    /** Gets the player out of bed, as the Leave Bed button does. */
    public static String wake(class_3222 player) {
        if (!player.method_6113()) return "[wake] not in bed";
        player.method_7358(false, true);
        return "[wake] out of bed";
    }
}
