/* Stand-in host: the start's actions sleep, wake. */
package net.minecraft.client.main;

import net.minecraft.class_310;

final class SleepActions {
    private SleepActions() {}

    static void run(class_310 client, String[] words) {
        Console.line("[error] not available yet: " + String.join(" ", words));
    }
}
