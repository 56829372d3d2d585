/*
 * Stand-in for Fabric API's client command plumbing: the client dispatcher is built when the client
 * joins a world, and a typed command goes to it first when its first word is a client command.
 */
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandInternals() {}

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() { return dispatcher; }

    /** On joining a world: a new dispatcher with every mod's client commands. */
    public static void finalizeInit() {
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    public static void clear() { dispatcher = null; }

    /** Runs a command without its slash; false when it is not a client command. */
    public static boolean executeCommand(String command) {
        String root = command.trim().split(" +")[0];
        if (dispatcher == null || !dispatcher.hasRoot(root)) return false;
        class_310 client = class_310.method_1551();
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override public void sendFeedback(class_2561 message) { client.field_1705.method_1743().method_1812(message); }
            @Override public void sendError(class_2561 message) { client.field_1705.method_1743().method_1812(class_2561.method_43470(message.getString()).method_27692(class_124.field_1061)); }
            @Override public class_310 getClient() { return client; }
        };
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
        return true;
    }
}
