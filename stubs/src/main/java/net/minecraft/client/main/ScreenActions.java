/* Stand-in host: the start's actions modmenu, screen, click <label>, type <text>. */
package net.minecraft.client.main;

import net.minecraft.class_310;

final class ScreenActions {
    private ScreenActions() {}

    static void run(class_310 client, String[] words) {
        Console.line("[error] not available yet: " + String.join(" ", words));
    }
}
