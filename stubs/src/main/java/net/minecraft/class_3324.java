/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** PlayerManager: the players on the server. */
public class class_3324 {
    private final net.minecraft.server.MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(net.minecraft.server.MinecraftServer server) { this.server = server; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** onPlayerConnect: the player joins its world. */
    public void method_14570(class_3222 player) {
        players.add(player);
        player.method_51469().players.add(player);
    }

    /** remove. */
    public void method_14611(class_3222 player) {
        players.remove(player);
        player.method_51469().players.remove(player);
    }
}
