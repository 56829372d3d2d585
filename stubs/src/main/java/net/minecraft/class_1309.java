/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.Optional;

/** LivingEntity: health, the items in its hands and the bed it sleeps in. */
public abstract class class_1309 extends class_1297 {
    public float field_6259;
    private float health = 20.0F;
    private Optional<class_2338> sleepingPosition = Optional.empty();
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    protected class_1309(class_1937 world) { super(world); }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = health; }
    public boolean method_29504() { return health <= 0.0F; }

    /** getStackInHand. */
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }
    /** setStackInHand. */
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    public boolean method_6113() { return sleepingPosition.isPresent(); }
    public Optional<class_2338> method_18398() { return sleepingPosition; }

    /** getSleepingDirection: the facing of the bed slept in, if a bed is there. */
    public class_2350 method_18401() {
        class_2680 bed = sleepingPosition.map(world::method_8320).orElse(null);
        return bed != null && bed.method_26204() instanceof class_2244 ? bed.method_11654(class_2383.field_11177) : null;
    }

    /** sleep: lies down at the bed. */
    public void method_18403(class_2338 pos) {
        sleepingPosition = Optional.of(pos);
        method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.6875, pos.method_10260() + 0.5);
    }

    /** wakeUp. */
    public void method_18400() {
        sleepingPosition.ifPresent(pos -> method_5814(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5));
        sleepingPosition = Optional.empty();
    }
}
