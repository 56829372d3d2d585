/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** KeyBinding: counts presses until they are consumed. */
public class class_304 {
    /** KEYS_BY_ID. */
    public static final Map<String, class_304> field_1657 = new LinkedHashMap<>();

    private final String translationKey;
    private final String category;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.code = code;
        field_1657.put(translationKey, this);
    }

    public String method_1431() { return translationKey; }
    public String method_1423() { return category; }
    public int code() { return code; }

    /** A key press, as the keyboard handler counts it. */
    public void press() { timesPressed++; }

    /** wasPressed: consumes one press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
