/* Stand-in for Fabric API's core shader registration: called when the game loads its shaders. */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

@FunctionalInterface
public interface CoreShaderRegistrationCallback {
    Event<CoreShaderRegistrationCallback> EVENT = new Event<>(ls -> context -> {
        for (CoreShaderRegistrationCallback l : ls) l.registerShaders(context);
    });

    void registerShaders(RegistrationContext context) throws IOException;

    /** Runs every registered callback with a context that compiles each shader on the spot. */
    static void loadAll(RegistrationContext context) {
        try {
            EVENT.invoker().registerShaders(context);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    interface RegistrationContext {
        void register(class_2960 id, class_293 vertexFormat, Consumer<class_5944> loadCallback) throws IOException;
    }
}
