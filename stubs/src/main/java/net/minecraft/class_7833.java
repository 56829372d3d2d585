/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** RotationAxis: a rotation about one axis. */
public interface class_7833 {
    class_7833 field_40714 = radians -> new org.joml.Quaternionf().rotationX(radians);
    class_7833 field_40716 = radians -> new org.joml.Quaternionf().rotationY(radians);
    class_7833 field_40718 = radians -> new org.joml.Quaternionf().rotationZ(radians);

    default org.joml.Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
    org.joml.Quaternionf rotation(float radians);
}
