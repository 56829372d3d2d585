/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ItemPlacementContext: where a block item puts its block (the hit block's neighbour on the hit face). */
public class class_1750 extends class_1838 {
    private final class_2338 field_7903;

    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344());
        this.field_7903 = context.method_8037().method_10093(context.method_8038());
    }

    @Override public class_2338 method_8037() { return field_7903; }

    /** canPlace: only into air. */
    public boolean method_7716() { return method_8045().method_8320(field_7903).method_26215(); }
}
