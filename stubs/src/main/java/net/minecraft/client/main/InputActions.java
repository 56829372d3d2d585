/* Stand-in host: the start's actions place telescope <x> <y> <z>, use <x> <y> <z>, break <x> <y> <z>, scroll <delta>, mouse <dx> <dy>, sneak on|off. */
package net.minecraft.client.main;

import net.minecraft.class_310;

final class InputActions {
    private InputActions() {}

    static void run(class_310 client, String[] words) {
        Console.line("[error] not available yet: " + String.join(" ", words));
    }
}
