/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import org.joml.Quaternionf;

/** Camera: at the focused entity's eyes, turned to its yaw and pitch (in bed: the bed's view). */
public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;
    private final Quaternionf rotation = new Quaternionf();
    private class_1922 area;

    /** update. */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.area = area;
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
        method_19322(new class_243(class_3532.method_16436(tickDelta, focusedEntity.field_6014, focusedEntity.method_23317()),
                class_3532.method_16436(tickDelta, focusedEntity.field_6036, focusedEntity.method_23318()) + focusedEntity.method_5751(),
                class_3532.method_16436(tickDelta, focusedEntity.field_5969, focusedEntity.method_23321())));
        if (thirdPerson) {
            class_243 back = class_243.method_1030(pitch, yaw).method_1021(inverseView ? 4.0 : -4.0);
            method_19322(pos.method_1019(back));
        } else if (focusedEntity instanceof class_1309 living && living.method_6113()) {
            // In bed, first person: level, looking away from the bed's head, a little higher.
            class_2350 facing = living.method_18401();
            method_19325(facing != null ? facing.method_10144() - 180.0F : 0.0F, 0.0F);
            method_19322(pos.method_1031(0.0, 0.3, 0.0));
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.PI - yaw * ((float) Math.PI / 180F), -pitch * ((float) Math.PI / 180F), 0.0F);
    }

    protected void method_19322(class_243 pos) { this.pos = pos; }

    public class_243 method_19326() { return pos; }
    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
    public Quaternionf method_23767() { return rotation; }

    /** getSubmersionType: lava or powder snow when the camera's block is one, else air. */
    public class_5636 method_19334() {
        if (area == null) return class_5636.field_27888;
        class_2248 block = area.method_8320(class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350)).method_26204();
        return block == class_2246.field_10164 ? class_5636.field_27885 : block == class_2246.field_27879 ? class_5636.field_27887 : class_5636.field_27888;
    }
}
