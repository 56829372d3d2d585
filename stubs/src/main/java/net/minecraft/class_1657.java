/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import com.mojang.datafixers.util.Either;

/** PlayerEntity: abilities, the sleep timer and sleeping in a bed. */
public abstract class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    private int sleepTimer;
    /** The selected hotbar slot, 0 to 8 (the game keeps it in the player's inventory). */
    public int hotbarSlot;

    protected class_1657(class_1937 world) { super(world); }

    public class_1656 method_31549() { return abilities; }
    public void method_7355() { }
    public int method_7297() { return sleepTimer; }
    /** canResetTimeBySleeping. */
    public boolean method_7276() { return method_6113() && sleepTimer >= 100; }

    /** trySleep: only at night (or in a thunderstorm) and in a bed. */
    public Either<class_1657.class_1658, Object> method_7269(class_2338 pos) {
        if (!(method_37908().method_8320(pos).method_26204() instanceof class_2244)) return Either.left(class_1658.field_7528);
        if (method_37908().method_8530()) return Either.left(class_1658.field_7529);
        method_18403(pos);
        sleepTimer = 0;
        return Either.right(java.util.Optional.empty());
    }

    /** wakeUp. */
    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
        method_18400();
        sleepTimer = skipSleepTimer ? 0 : 100;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_6113()) sleepTimer = Math.min(100, sleepTimer + 1);
        else if (sleepTimer > 0) sleepTimer = Math.min(sleepTimer + 1, 110) >= 110 ? 0 : sleepTimer + 1;
    }

    /** SleepFailureReason. */
    public enum class_1658 {
        field_7529, field_7528, field_7530, field_7531, field_18592, field_7532;
    }
}
