/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.function.Function;

/** PacketCodec: writes a value to a buffer and reads it back. */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** tuple: one field through a codec, rebuilt with the constructor. */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> from, Function<T1, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { return to.apply(codec.decode(buf)); }
            @Override public void encode(B buf, C value) { codec.encode(buf, from.apply(value)); }
        };
    }
}
