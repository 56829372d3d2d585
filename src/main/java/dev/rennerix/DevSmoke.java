package dev.rennerix;

import net.minecraft.server.MinecraftServer;

/**
 * Dev-only self-test: stops the server after a fixed tick count.  Wired in by
 * {@link RenneRix#onInitialize()} when {@code -Drennerix.smokeTicks=N} is set; inert in
 * normal play.
 */
public final class DevSmoke {

    private final int stopAfter;
    private int ticks;

    public DevSmoke(int stopAfter) {
        this.stopAfter = stopAfter;
        RenneRix.LOGGER.info("[Better Sky] DevSmoke armed: the server will stop after {} ticks", stopAfter);
    }

    public void onServerTick(MinecraftServer server) {
        // The counter is pre-incremented and compared for equality, so the stop fires once, on
        // tick number stopAfter; later ticks pass it by.
        if (++ticks == stopAfter) {
            RenneRix.LOGGER.info("[Better Sky] DevSmoke: server ticked {} times with Better Sky loaded; stopping", ticks);
            // Asks the server to stop without waiting for it to finish.
            server.method_3747(false);
        }
    }
}
