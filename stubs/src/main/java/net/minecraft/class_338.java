/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Console;

/** ChatHud: the chat lines, printed as they arrive. */
public class class_338 {
    private final List<class_2561> messages = new ArrayList<>();

    public void method_1812(class_2561 message) {
        messages.add(message);
        Console.line("[chat] " + message.getString());
    }

    public List<class_2561> messages() { return messages; }
}
