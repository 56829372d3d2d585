/*
 * Stand-in for Fabric API's server play networking: a payload is encoded with its registered codec
 * and handed to the receiving client in the same process.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** True when the payload type is registered and the player's client has a receiver for it. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return PayloadTypeRegistry.playS2C().isRegistered(id) && player.connectedToClient
                && ClientPlayNetworking.hasReceiver(id);
    }

    public static void send(class_3222 player, class_8710 payload) {
        if (!canSend(player, payload.method_56479())) throw new IllegalStateException("cannot send " + payload.method_56479());
        ClientPlayNetworking.deliver(payload);
    }
}
