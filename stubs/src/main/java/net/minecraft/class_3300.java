/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** ResourceManager: the assets of the game and the mods, read from the class path. */
public interface class_3300 extends class_5912 {
    /** The client's resource manager: assets/<namespace>/<path> on the class path. */
    class_3300 CLASS_PATH = id -> {
        InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id.method_12836() + "/" + id.method_12832());
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    };
}
