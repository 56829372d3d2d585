/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.Map;

/** AbstractBlock: settings, render type, use and synced block events. */
public abstract class class_4970 {
    protected final class_4970.class_2251 field_23155;

    protected class_4970(class_4970.class_2251 settings) { this.field_23155 = settings; }

    /** getRenderType. */
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** onUse (no item in hand): nothing happens by default. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onSyncedBlockEvent: no block takes one by default. */
    protected boolean method_9592(class_2680 state, class_1937 world, class_2338 pos, int type, int data) { return false; }

    /** Settings. */
    public static class class_2251 {
        public class_3620 mapColor = class_3620.field_16008;
        public float hardness;
        public float resistance;
        public class_2498 soundGroup = class_2498.field_11544;
        public boolean opaque = true;

        public static class_4970.class_2251 method_9637() { return new class_4970.class_2251(); }
        public class_4970.class_2251 method_31710(class_3620 color) { this.mapColor = color; return this; }
        /**
         * Both values are stored as given here, unlike Minecraft, which raises a negative
         * resistance to zero.
         */
        public class_4970.class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }
        public class_4970.class_2251 method_9626(class_2498 soundGroup) { this.soundGroup = soundGroup; return this; }
        public class_4970.class_2251 method_22488() { this.opaque = false; return this; }
    }

    /** AbstractBlockState. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

        public class_2248 method_26204() { return field_24739; }

        public boolean method_26215() { return field_24739 == class_2246.field_10124; }

        public class_2464 method_26217() { return field_24739.method_9604((class_2680) this); }

        /** onUse: the block's use. */
        public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) {
            return field_24739.method_55766((class_2680) this, world, hit.method_17777(), player, hit);
        }

        /** onSyncedBlockEvent: the block's. */
        public boolean method_26177(class_1937 world, class_2338 pos, int type, int data) {
            return field_24739.method_9592((class_2680) this, world, pos, type, data);
        }
    }
}
