/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ServerPlayerEntity: a player on the server, and whether its client is connected. */
public class class_3222 extends class_1657 {
    private class_1934 gameMode = class_1934.field_9215;
    /** The in-process client this player's payloads go to; false for a player without one. */
    public boolean connectedToClient;
    private long[] syncedTime;
    private double[] syncedPosition;
    private boolean abilitiesChanged;
    /** interactionManager. */
    public final class_3225 field_13974 = new class_3225(this);

    public class_3222(class_3218 world) { super(world); }

    public class_3218 method_51469() { return (class_3218) world; }

    /** changeGameMode: false when it is already that mode. */
    public boolean method_7336(class_1934 mode) {
        if (gameMode == mode) return false;
        gameMode = mode;
        method_31549().field_7478 = mode == class_1934.field_9220;
        if (mode != class_1934.field_9220) method_31549().field_7479 = false;
        method_7355();
        return true;
    }

    /** sendAbilitiesUpdate: the client gets the player's abilities with the next sync. */
    @Override
    public void method_7355() { abilitiesChanged = true; }

    /** Whether the abilities changed since the client last took them. */
    public boolean takeAbilitiesChanged() {
        boolean changed = abilitiesChanged;
        abilitiesChanged = false;
        return changed;
    }

    /** requestTeleport: the player moves, and its client is told where to. */
    @Override
    public void method_5859(double x, double y, double z) {
        super.method_5859(x, y, z);
        syncedPosition = new double[] {x, y, z};
    }

    /** The last teleport not yet taken by the client, or null. */
    public double[] takeSyncedPosition() {
        double[] p = syncedPosition;
        syncedPosition = null;
        return p;
    }

    public class_1934 gameMode() { return gameMode; }

    /** The world time update packet: the clocks the client should show. */
    public void syncTime(long time, long timeOfDay) { syncedTime = new long[] {time, timeOfDay}; }

    /** The last time update not yet taken by the client, or null. */
    public long[] takeSyncedTime() {
        long[] t = syncedTime;
        syncedTime = null;
        return t;
    }
}
