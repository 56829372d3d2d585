/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** SpawnerBlock: a mob spawner block entity, ticked on the server. */
public class class_2496 extends class_2248 implements class_2343 {
    public class_2496(class_4970.class_2251 settings) { super(settings); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2636(pos, state); }

    /** getTicker: the spawner logic runs on the server only. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (world.method_8608() || type != class_2591.field_11889) return null;
        return (class_5558<T>) (class_5558<class_2636>) class_2636::method_31697;
    }
}
