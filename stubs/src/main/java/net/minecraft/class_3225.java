/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/**
 * ServerPlayerInteractionManager: what the server does with its player's block use and block
 * breaking when the client reports them.
 */
public class class_3225 {
    protected final class_3222 field_14008;

    public class_3225(class_3222 player) { this.field_14008 = player; }

    /**
     * interactBlock: the block's use, unless the player sneaks with something in hand; when the
     * block does not take it, the held item's use on the block.
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult) {
        return useOn(player, world, stack, hand, hitResult);
    }

    /** The use of a block, then of the held item, shared by the client and the server. */
    static class_1269 useOn(class_1657 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        boolean skipBlock = player.method_5715() && !stack.method_7960();
        if (!skipBlock) {
            class_1269 result = world.method_8320(hit.method_17777()).method_55781(world, player, hit);
            if (result.method_23665()) return result;
        }
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7981(new class_1838(player, hand, hit));
    }

    /** tryBreakBlock: the block goes (air in its place); false where there is nothing to break. */
    public boolean method_14266(class_2338 pos) {
        class_1937 world = field_14008.method_37908();
        if (world.method_8320(pos).method_26215()) return false;
        return world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
}
