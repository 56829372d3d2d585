/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BlockItem: places its block, in the state the block chooses for the placement. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    public class_2248 method_7711() { return block; }

    /** useOnBlock: places the block against the hit face. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    /** place: fails where the space is taken or the block gives no state; otherwise sets it and uses one item. */
    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        class_2680 state = method_7707(context);
        if (state == null || !method_7708(context, state)) return class_1269.field_5814;
        if (!context.method_8036().method_31549().field_7478) context.method_8041().method_7934(1);
        return class_1269.method_29236(context.method_8045().method_8608());
    }

    /** getPlacementState: the block's getPlacementState. */
    protected class_2680 method_7707(class_1750 context) { return block.method_9605(context); }

    /** place(context, state): sets the state, notifying neighbours and clients. */
    protected boolean method_7708(class_1750 context, class_2680 state) {
        return context.method_8045().method_8652(context.method_8037(), state, 11);
    }
}
