/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ServerChunkLoadingManager: the chunks near the players, and who is close enough to spawn. */
public class class_3898 {
    private final class_3218 world;

    public class_3898(class_3218 world) { this.world = world; }

    /** entryIterator: the chunks within two chunks of any player. */
    protected Iterable<class_3193> method_17264() {
        List<class_3193> holders = new ArrayList<>();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (class_3222 player : world.method_18456()) {
            class_1923 c = new class_1923(player.method_24515());
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (seen.add(class_1923.method_8331(c.field_9181 + dx, c.field_9180 + dz))) {
                        holders.add(new class_3193(world.method_8497(c.field_9181 + dx, c.field_9180 + dz)));
                    }
                }
            }
        }
        return holders;
    }

    /** shouldTick: a player within 128 blocks of the chunk's centre. */
    boolean method_38783(class_1923 pos) {
        for (class_3222 player : world.method_18456()) {
            double dx = pos.field_9181 * 16 + 8 - player.method_23317();
            double dz = pos.field_9180 * 16 + 8 - player.method_23321();
            if (dx * dx + dz * dz < 128 * 128) return true;
        }
        return false;
    }
}
