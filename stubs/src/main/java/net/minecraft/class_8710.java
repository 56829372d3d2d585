/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** CustomPayload: a payload and its type id. */
public interface class_8710 {
    class_8710.class_9154<? extends class_8710> method_56479();

    /** Id. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
