/*
 * Stand-in for Minecraft's MinecraftServer: its worlds and players, a task queue, and the tick in
 * the game's order (tasks, worlds, time sync every 20 ticks, then Fabric's end-of-tick event).
 */
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
    protected final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private boolean stopped;
    private int ticks;

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        method_3813(shouldKeepTicking);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void method_3813(BooleanSupplier shouldKeepTicking) {
        if (ticks % 20 == 0) for (class_3218 world : worlds) method_49750(world);
        for (class_3218 world : worlds) {
            world.method_18765(shouldKeepTicking);
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
    }

    /** Sends the world's clocks to the players in it. */
    protected void method_49750(class_3218 world) {
        for (class_3222 player : playerManager.method_14571()) {
            if (player.method_51469() == world) player.syncTime(world.method_8510(), world.method_8532());
        }
    }

    /** Asks the server to stop; the tick loop ends after the current tick. */
    public void method_3747(boolean waitForShutdown) {
        running = false;
    }

    public boolean isRunning() { return running; }

    /** Shuts the worlds down once the loop has ended. */
    public void shutdown() {
        if (stopped) return;
        stopped = true;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3218 world : worlds) ServerWorldEvents.UNLOAD.invoker().onWorldUnload(this, world);
    }

    public int getTicks() { return ticks; }

    public Iterable<class_3218> method_3738() { return worlds; }

    public class_3218 method_30002() { return worlds.get(0); }

    public class_3324 method_3760() { return playerManager; }

    public boolean method_3816() { return false; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }
}
