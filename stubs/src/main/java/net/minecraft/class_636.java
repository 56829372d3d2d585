/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/**
 * ClientPlayerInteractionManager: the local player's block use and block breaking, done on the
 * client world and then handed to the integrated server's player, as the game's packets carry them.
 */
public class class_636 {
    private final class_310 field_3712;

    public class_636(class_310 client) { this.field_3712 = client; }

    /** interactBlock: the use on the client, then the same use on the server. */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        class_1269 result = method_41934(player, hand, hitResult);
        class_3222 server = field_3712.serverPlayer();
        if (server != null) {
            server.field_13974.method_14262(server, server.method_37908(), server.method_5998(hand), hand, hitResult);
        }
        return result;
    }

    /** interactBlockInternal: the block's use, or the held item's use on the block. */
    private class_1269 method_41934(class_746 player, class_1268 hand, class_3965 hitResult) {
        return class_3225.useOn(player, field_3712.field_1687, player.method_5998(hand), hand, hitResult);
    }

    /**
     * attackBlock: the stand-in mines the block out at once: it breaks on the client, and the
     * server is told the mining finished.
     */
    public boolean method_2910(class_2338 pos, class_2350 direction) {
        if (!method_2899(pos)) return false;
        class_3222 server = field_3712.serverPlayer();
        if (server != null) server.field_13974.method_14266(pos);
        return true;
    }

    /** breakBlock: the client world loses the block. */
    public boolean method_2899(class_2338 pos) {
        class_1937 world = field_3712.field_1687;
        if (world.method_8320(pos).method_26215()) return false;
        return world.method_8652(pos, class_2246.field_10124.method_9564(), 11);
    }
}
