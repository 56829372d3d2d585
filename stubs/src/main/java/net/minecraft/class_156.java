/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;

/** Util. */
public final class class_156 {
    private class_156() {}

    /** getMainWorkerExecutor. */
    public static ExecutorService method_18349() { return ForkJoinPool.commonPool(); }

    /** getMeasuringTimeMs. */
    public static long method_658() { return System.nanoTime() / 1_000_000L; }
}
