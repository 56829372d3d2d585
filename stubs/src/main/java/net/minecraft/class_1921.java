/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/**
 * RenderLayer: a name, a vertex format and a draw mode; its draws are recorded with the program
 * "rendertype_" + name.
 */
public class class_1921 {
    private static final class_1921 CUTOUT = new class_1921("cutout", class_290.field_1590, class_293.class_5596.field_27382);
    private static final class_1921 GUI_OVERLAY = new class_1921("gui_overlay", class_290.field_1576, class_293.class_5596.field_27382);

    private final String name;
    private final class_293 format;
    private final class_293.class_5596 drawMode;

    public class_1921(String name, class_293 format, class_293.class_5596 drawMode) {
        this.name = name;
        this.format = format;
        this.drawMode = drawMode;
    }

    /** getCutout */
    public static class_1921 method_23581() { return CUTOUT; }
    /** getGuiOverlay */
    public static class_1921 method_51785() { return GUI_OVERLAY; }

    /** getVertexFormat */
    public class_293 method_23031() { return format; }
    /** getDrawMode */
    public class_293.class_5596 method_23033() { return drawMode; }
    public String name() { return name; }
    /** The program the layer draws with, e.g. rendertype_cutout. */
    public String shaderName() { return "rendertype_" + name; }

    @Override public String toString() { return name; }
}
