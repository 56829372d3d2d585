/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** Item. */
public class class_1792 implements class_1935 {
    /** BLOCK_ITEMS: the item of each block. */
    public static final java.util.Map<class_2248, class_1792> field_8003 = new java.util.HashMap<>();

    public class_1792(class_1792.class_1793 settings) { }

    @Override public class_1792 method_8389() { return this; }

    /** useOnBlock: most items do nothing on a block. */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    /** Settings. */
    public static class class_1793 {
    }
}
