/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** MutableText: literal content and the formattings applied to it. */
public class class_5250 implements class_2561 {
    private final String content;
    public final List<class_124> formattings = new ArrayList<>();

    public class_5250(String content) { this.content = content; }

    public class_5250 method_27692(class_124 formatting) {
        formattings.add(formatting);
        return this;
    }

    @Override public String getString() { return content; }
    @Override public String toString() { return content; }
}
