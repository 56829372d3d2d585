/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** VertexFormat: named elements in order, their byte offsets and the vertex size. */
public class class_293 {
    private final List<class_296> elements;
    private final List<String> names;
    private final int[] offsets;
    private final int vertexSize;

    private class_293(List<class_296> elements, List<String> names) {
        this.elements = List.copyOf(elements);
        this.names = List.copyOf(names);
        this.offsets = new int[elements.size()];
        int offset = 0;
        for (int i = 0; i < elements.size(); i++) {
            offsets[i] = offset;
            offset += elements.get(i).byteSize();
        }
        this.vertexSize = offset;
    }

    public static class_293.class_9803 method_60833() { return new class_9803(); }

    /** getElements */
    public List<class_296> method_1357() { return elements; }
    /** getAttributeNames: the shader attribute names, in element order. */
    public List<String> method_34445() { return names; }
    /** getVertexSizeByte */
    public int method_1362() { return vertexSize; }
    /** getOffset: the element's byte offset in a vertex, or -1 when the format lacks it. */
    public int method_60835(class_296 element) {
        int i = elements.indexOf(element);
        return i < 0 ? -1 : offsets[i];
    }
    /** has */
    public boolean method_60836(class_296 element) { return elements.contains(element); }

    @Override public String toString() { return "VertexFormat" + names; }

    /** DrawMode: the primitive a buffer's vertices form. */
    public enum class_5596 {
        field_27377("LINES"),
        field_27378("LINE_STRIP"),
        field_29344("DEBUG_LINES"),
        field_29345("DEBUG_LINE_STRIP"),
        field_27379("TRIANGLES"),
        field_27380("TRIANGLE_STRIP"),
        field_27381("TRIANGLE_FAN"),
        field_27382("QUADS");

        private final String label;

        class_5596(String label) { this.label = label; }

        /** The game's name for the mode, e.g. QUADS. */
        public String label() { return label; }
    }

    /** VertexFormat.Builder: add(name, element) in order, then build. */
    public static class class_9803 {
        private final List<class_296> elements = new ArrayList<>();
        private final List<String> names = new ArrayList<>();

        public class_293 method_60840() { return new class_293(elements, names); }

        public class_293.class_9803 method_60842(java.lang.String name, class_296 element) {
            if (elements.contains(element)) throw new IllegalStateException("Duplicate element " + element + " in vertex format");
            elements.add(element);
            names.add(name);
            return this;
        }
    }
}
