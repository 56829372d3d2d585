/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.UUID;

/** Entity: position, rotation and its previous-tick values, world, sneaking. */
public abstract class class_1297 implements class_5568 {
    private UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    private double x;
    private double y;
    private double z;
    public double field_6014;
    public double field_6036;
    public double field_5969;
    private float yaw;
    private float pitch;
    public float field_5982;
    public float field_6004;
    private boolean sneaking;

    protected class_1297(class_1937 world) { this.world = world; }

    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    @Override public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    @Override public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** requestTeleport. */
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); field_6014 = x; field_6036 = y; field_5969 = z; }
    /**
     * Every entity gets a fixed eye height of 1.62 in this stub; in Minecraft it depends on the
     * entity's dimensions and pose.
     */
    public float method_5751() { return 1.62F; }
    /** getEyePos. */
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    /** squaredDistanceTo. */
    public double method_5707(class_243 v) { return method_19538().method_1025(v); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = class_3532.method_15363(pitch, -90F, 90F); }
    public void method_5847(float headYaw) { }

    /** changeLookDirection: a cursor movement turns the entity 0.15 degrees a unit, pitch held within 90 degrees. */
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        float dPitch = (float) cursorDeltaY * 0.15F;
        float dYaw = (float) cursorDeltaX * 0.15F;
        method_36457(pitch + dPitch);
        method_36456(yaw + dYaw);
        field_6004 = class_3532.method_15363(field_6004 + dPitch, -90F, 90F);
        field_5982 += dYaw;
    }

    /** getRotationVec at the interpolated angles. */
    public class_243 method_5828(float tickDelta) {
        return class_243.method_1030(class_3532.method_16439(tickDelta, field_6004, pitch), class_3532.method_16439(tickDelta, field_5982, yaw));
    }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    /** playSound: the host prints the sound played. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // This stub only prints the sound id, and only on a client world, ignoring volume and
        // pitch; Minecraft's Entity plays the sound through its world instead.
        if (world != null && world.method_8608()) net.minecraft.client.main.Console.line("[sound] " + sound.method_14833());
    }

    /** baseTick: the previous values catch up. */
    public void method_5773() {
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_5982 = yaw; field_6004 = pitch;
    }
}
