/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** VertexConsumerProvider: a vertex consumer per render layer. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Immediate: one BufferBuilder per layer, in first-use order; draw records each layer that got
     * vertices (program "rendertype_" + layer name) in {@link class_286#DRAWS} and starts afresh.
     */
    public static class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> builders = new LinkedHashMap<>();

        public class_4598() {}

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return builders.computeIfAbsent(layer, l -> new class_287(l.method_23033(), l.method_23031()));
        }

        /** draw: every layer's buffer. */
        public void method_22993() {
            try {
                for (Map.Entry<class_1921, class_287> e : builders.entrySet()) {
                    class_9801 built = e.getValue().method_60794();
                    if (built != null) class_286.record(e.getKey().shaderName(), built.drawMode(), built.vertexCount());
                }
            } finally {
                builders.clear();
            }
        }
    }
}
