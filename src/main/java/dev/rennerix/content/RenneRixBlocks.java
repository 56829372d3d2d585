/*
 * Defines the telescope's single block instance, an item that places it and a block-entity type
 * whose factory is the TelescopeBlockEntity constructor, then registers all three under one
 * identifier. Static fields are initialised in textual order, so TELESCOPE already exists when the
 * item and the type are built around it.
 */
package dev.rennerix.content;

/**
 * The telescope block, its item and its block-entity type.
 */
public final class RenneRixBlocks {
    private RenneRixBlocks() {}

    public static final TelescopeBlock TELESCOPE =
            new TelescopeBlock(
                    net.minecraft.class_4970.class_2251.method_9637()
                            .method_31710(net.minecraft.class_3620.field_15987)
                            .method_9629(1.5F, 3.0F)
                            .method_9626(net.minecraft.class_2498.field_27204)
                            .method_22488());

    public static final net.minecraft.class_1747 TELESCOPE_ITEM =
            new net.minecraft.class_1747(TELESCOPE, new net.minecraft.class_1792.class_1793());

    /**
     * Built from the TelescopeBlockEntity constructor reference with TELESCOPE as its only listed
     * block; TelescopeBlockEntity hands this field to its superclass.
     */
    public static final net.minecraft.class_2591<TelescopeBlockEntity> TELESCOPE_BE =
            net.minecraft.class_2591.class_2592.method_20528(
                            TelescopeBlockEntity::new, TELESCOPE)
                    .method_11034(null);

    /** Registers the block, item and block-entity type. */
    public static void register() {
        // One identifier is reused for all three registrations, so the block, item and type share
        // the name rennerix:telescope.
        net.minecraft.class_2960 id =
                net.minecraft.class_2960.method_60655("rennerix", "telescope");
        net.minecraft.class_2378.method_10230(
                net.minecraft.class_7923.field_41175, id, TELESCOPE);
        net.minecraft.class_2378.method_10230(
                net.minecraft.class_7923.field_41178, id, TELESCOPE_ITEM);
        net.minecraft.class_2378.method_10230(
                net.minecraft.class_7923.field_41181, id, TELESCOPE_BE);
    }
}
