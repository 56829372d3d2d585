/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** RaycastContext: a segment and what it may hit. */
public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_243 start() { return start; }
    public class_243 end() { return end; }

    /** FluidHandling. */
    public enum class_242 {
        field_1348, field_1345, field_1347, field_36338;
    }

    /** ShapeType. */
    public enum class_3960 {
        field_17558, field_17559, field_23142, field_36337;
    }
}
