/*
 * Carries one int, the lapse rate, from server to clients under the "rennerix:lapse" type; the
 * server sends 0 to end a lapse, and the client treats any value of 1 or less as inactive.
 */
package dev.rennerix.sleep;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LapsePayload(int rate) implements class_8710 {

    public static final class_8710.class_9154<LapsePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("rennerix", "lapse"));
    /**
     * Encodes only the rate field and decodes through the record constructor, so adding a field
     * means changing this codec too.
     */
    public static final class_9139<ByteBuf, LapsePayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, LapsePayload::rate,
            LapsePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
