/* Stand-in for Fabric API's server world events. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Only UNLOAD here; Fabric API also has LOAD.
 */
public final class ServerWorldEvents {
    private ServerWorldEvents() {}

    public static final Event<Unload> UNLOAD = new Event<>(ls -> (server, world) -> ls.forEach(l -> l.onWorldUnload(server, world)));

    public interface Unload { void onWorldUnload(MinecraftServer server, class_3218 world); }
}
