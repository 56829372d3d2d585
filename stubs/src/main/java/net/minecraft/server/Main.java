/*
 * Stand-in for the dedicated server's Main: starts the server in the run directory and ticks it,
 * twenty times a second, until it is stopped.
 */
package net.minecraft.server;

import java.nio.file.Paths;

import net.fabricmc.loader.impl.Entrypoints;
import net.fabricmc.loader.impl.ModMetadata;
import net.minecraft.class_3176;

public final class Main {
    private static volatile class_3176 server;

    private Main() {}

    /** The running server, for a test to watch and stop. */
    public static class_3176 server() { return server; }

    public static void main(String[] args) throws InterruptedException {
        ModMetadata.GAME_DIR = Paths.get("").toAbsolutePath();
        Entrypoints.start(false);
        server = new class_3176(new java.util.Random().nextLong());
        System.out.println("[server] Done! ticking");
        long next = System.nanoTime();
        while (server.isRunning()) {
            server.method_3748(() -> true);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        server.shutdown();
        System.out.println("[server] Stopping server after " + server.getTicks() + " ticks");
    }
}
