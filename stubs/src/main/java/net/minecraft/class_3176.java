/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** MinecraftDedicatedServer: one overworld, no players until one joins. */
public class class_3176 extends net.minecraft.server.MinecraftServer {
    public class_3176(long seed) {
        class_31 properties = new class_31(new class_1940("world", class_1934.field_9215, false, class_1267.field_5802, false, new class_1928(), class_7712.field_40260), seed);
        worlds.add(new class_3218(this, properties, class_1937.field_25179, class_2874.OVERWORLD, seed));
    }

    @Override public boolean method_3816() { return true; }
}
