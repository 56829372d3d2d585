/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.google.gson.JsonObject;

/** IntegratedServer: the singleplayer world's server, in the client's process, saved on stop. */
public class class_1132 extends net.minecraft.server.MinecraftServer {
    private final String levelName;
    private final class_31 properties;
    private final boolean flat;
    private final class_3218 overworld;

    public class_1132(String levelName, class_31 properties, boolean flat) {
        this.levelName = levelName;
        this.properties = properties;
        this.flat = flat;
        this.overworld = new class_3218(this, properties, class_1937.field_25179, class_2874.OVERWORLD, properties.seed);
        worlds.add(overworld);
    }

    public String levelName() { return levelName; }
    public boolean flat() { return flat; }
    public class_31 properties() { return properties; }

    /** The level file: seed, clocks, weather, game mode and flatness. */
    public JsonObject save() {
        JsonObject level = new JsonObject();
        level.addProperty("seed", properties.seed);
        level.addProperty("time", properties.method_188());
        level.addProperty("dayTime", properties.method_217());
        level.addProperty("raining", properties.method_156());
        level.addProperty("thundering", properties.method_203());
        level.addProperty("gameMode", properties.levelInfo.method_8574().name());
        level.addProperty("flat", flat);
        return level;
    }

}
