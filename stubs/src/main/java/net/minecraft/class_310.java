/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.fabricmc.loader.impl.Entrypoints;

/**
 * MinecraftClient: the window, options, HUD, screens, renderers and the integrated server; the
 * tick in the game's order, ending with Fabric's end-of-tick event.
 */
public class class_310 implements Executor {
    private static class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_329 field_1705;
    public final class_327 field_1772;
    public final class_757 field_1773;
    public final class_761 field_1769;
    public final class_312 field_1729 = new class_312(this);
    public final class_636 field_1761 = new class_636(this);
    private final class_1041 window;
    private final class_276 framebuffer;
    private final class_1060 textureManager = new class_1060(class_3300.CLASS_PATH);
    private final class_1092 bakedModelManager = new class_1092();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_32 levelStorage;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_1132 server;
    private class_3222 serverPlayer;
    private boolean running = true;
    /** The session's player id: the client's player and its player on the integrated server share it. */
    private final java.util.UUID playerUuid = java.util.UUID.randomUUID();
    /** Whether the sneak key is held, as the keyboard reports it. */
    public boolean sneakHeld;

    public class_310(File runDirectory) {
        instance = this;
        this.field_1697 = runDirectory;
        this.window = new class_1041(854, 480);
        this.framebuffer = new class_276(window.method_4489(), window.method_4506());
        this.levelStorage = new class_32(runDirectory.toPath().resolve("saves"));
        Entrypoints.start(true);
        this.field_1772 = new class_327();
        this.field_1705 = new class_329(this);
        this.field_1773 = new class_757();
        this.field_1769 = new class_761(this);
        class_757.loadShaders(method_1478());
        bakedModelManager.reload(method_1478());
        method_1507(new class_442());
    }

    public static class_310 method_1551() { return instance; }

    public class_3300 method_1478() { return class_3300.CLASS_PATH; }
    public class_1060 method_1531() { return textureManager; }
    public class_1092 method_1554() { return bakedModelManager; }
    public class_4599 method_22940() { return bufferBuilders; }
    public class_1041 method_22683() { return window; }
    public class_276 method_1522() { return framebuffer; }
    public class_32 method_1586() { return levelStorage; }
    public class_1132 method_1576() { return server; }
    public class_4071 method_18506() { return null; }
    public class_7196 method_41735() { return new class_7196(this); }
    public boolean isRunning() { return running; }

    /** setScreen: the old screen is removed, the new one initialised at the window's scaled size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
        net.minecraft.client.main.Console.line("[screen] " + (screen == null ? "none (in game)" : screen.describe()));
    }

    @Override public void execute(Runnable task) { tasks.add(task); }
    public void method_18858(Runnable task) { tasks.add(task); }

    /** scheduleStop. */
    public void method_1592() { running = false; }

    /** The integrated server starts, the player joins it, and the client world mirrors its world. */
    public void startIntegratedServer(class_1132 server) {
        this.server = server;
        class_3218 world = server.method_30002();
        serverPlayer = new class_3222(world);
        serverPlayer.method_5826(playerUuid);
        serverPlayer.connectedToClient = true;
        serverPlayer.method_5859(0.5, class_1937.GROUND, 0.5);
        serverPlayer.method_7336(server.properties().levelInfo.method_8574());
        server.method_3760().method_14570(serverPlayer);
        class_638 clientWorld = clientWorld(world.method_27983(), world.method_8597(), server.flat(), world.method_8510(), world.method_8532());
        clientWorld.syncWeather(world.rain, world.thunder);
        joinWorld(clientWorld);
        field_1724.method_5859(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
        net.minecraft.client.main.Console.line("[world] joined '" + server.levelName() + "' (seed " + server.properties().seed + ")");
    }

    /** A client world for the integrated server's seed, its clocks starting at the given times. */
    private class_638 clientWorld(class_5321<class_1937> key, class_2874 type, boolean flat, long time, long timeOfDay) {
        class_638.class_5271 props = new class_638.class_5271(class_1267.field_5802, false, flat);
        props.method_177(time);
        props.method_165(timeOfDay);
        return new class_638(props, key, type, server == null ? 0L : class_4543.method_27984(server.properties().seed));
    }

    /** joinWorld: the client world replaces the old one, and the client commands are built. */
    public void joinWorld(class_638 world) {
        field_1769.method_3244(world);
        field_1687 = world;
        field_1724 = new class_746(world);
        field_1724.method_5826(playerUuid);
        world.method_18456().add(field_1724);
        ClientCommandInternals.finalizeInit();
        method_1507(null);
    }

    /** disconnect: the connection events fire, the world goes, and the server saves and stops. */
    public void disconnect() {
        if (field_1687 == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        field_1769.method_3244(null);
        field_1687 = null;
        field_1724 = null;
        ClientCommandInternals.clear();
        if (server != null) {
            server.method_3747(false);
            server.shutdown();
            levelStorage.write(server.levelName(), server.save());
            server = null;
            serverPlayer = null;
        }
        method_1507(new class_442());
    }

    public class_3222 serverPlayer() { return serverPlayer; }

    /** One game tick: the server, then the client (tasks, HUD, world, world renderer), then Fabric's event. */
    public void tick() {
        if (server != null) server.method_3748(() -> true);
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        field_1705.method_1742();
        if (field_1687 != null && server != null) syncFromServer();
        // The chat the game opens while the player lies in bed, and closes once they are up.
        if (field_1755 == null && field_1724 != null && field_1724.method_6113()) method_1507(new class_423());
        else if (field_1755 instanceof class_423 && (field_1724 == null || !field_1724.method_6113())) method_1507(null);
        if (field_1687 != null) {
            field_1769.method_3252();
            field_1724.field_3913.method_3129(false, 0F);
            field_1724.method_5660(field_1724.field_3913.field_3903);
            field_1724.method_5773();
            field_1687.method_18116();
            field_1687.method_8441(() -> true);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The packets an integrated server sends each tick: time, weather, block changes, teleports, abilities and the player's bed. */
    private void syncFromServer() {
        class_3218 world = server.method_30002();
        for (class_2338 pos : world.takeChangedBlocks()) field_1687.method_8652(pos, world.method_8320(pos), 19);
        double[] at = serverPlayer.takeSyncedPosition();
        if (at != null) field_1724.method_5859(at[0], at[1], at[2]);
        if (serverPlayer.takeAbilitiesChanged()) {
            field_1724.method_31549().field_7478 = serverPlayer.method_31549().field_7478;
            field_1724.method_31549().field_7479 = serverPlayer.method_31549().field_7479;
        }
        long[] time = serverPlayer.takeSyncedTime();
        if (time != null) {
            field_1687.method_29089(time[0]);
            field_1687.method_8435(time[1]);
        }
        field_1687.syncWeather(world.rain, world.thunder);
        if (serverPlayer.method_6113() && !field_1724.method_6113()) field_1724.method_18403(serverPlayer.method_18398().get());
        else if (!serverPlayer.method_6113() && field_1724.method_6113()) field_1724.method_7358(false, false);
    }

    /** Runs a typed command: a client command first, else the server's. */
    public void sendCommand(String command) {
        if (ClientCommandInternals.executeCommand(command)) return;
        // No vanilla server command is part of the stand-in: the server refuses as it does an unknown one.
        field_1705.method_1743().method_1812(class_2561.method_43470("Unknown or incomplete command, see below for error").method_27692(class_124.field_1061));
    }

    /** One frame: the world, the HUD and the screen; a shader pack that reads the state texture looks it up. */
    public void render() {
        field_1729.method_55793();
        field_1773.method_3192(class_9779.at(1.0F), true);
        if (net.irisshaders.iris.api.v0.IrisApi.getInstance().packReadsState()) {
            textureManager.method_4619(class_2960.method_60655("rennerix", "dynamic/state")).method_4624();
        }
    }

    /** The time of day on the server and the client, as /time set does. */
    public void setDayTime(long dayTime) {
        if (server != null) server.method_30002().method_29199(dayTime);
        if (field_1687 != null) field_1687.method_8435(dayTime);
    }

    /** clear, rain or thunder, at full strength at once, on both sides. */
    public void setWeather(String kind) {
        boolean rain = !"clear".equals(kind);
        boolean thunder = "thunder".equals(kind);
        if (server != null) {
            class_3218 world = server.method_30002();
            world.method_27910(rain ? 0 : 6000, rain ? 6000 : 0, rain, thunder);
            world.method_8519(rain ? 1F : 0F);
            world.method_8496(thunder ? 1F : 0F);
        }
        if (field_1687 != null) {
            field_1687.method_8519(rain ? 1F : 0F);
            field_1687.method_8496(thunder ? 1F : 0F);
        }
    }

    /** Turns the player (both sides) to a yaw and pitch, as the mouse would. */
    public void look(float yaw, float pitch) {
        for (class_1657 p : new class_1657[] {field_1724, serverPlayer}) {
            if (p == null) continue;
            p.method_36456(yaw);
            p.method_36457(pitch);
            p.field_5982 = yaw;
            p.field_6004 = p.method_36455();
        }
    }

    /** The client moves to another dimension: the overworld, the_nether, the_end or any other id. */
    public void changeDimension(String id) {
        class_2960 key = class_2960.method_60654(id);
        class_2874 type = key.method_12832().equals("the_nether") ? class_2874.NETHER : key.method_12832().equals("the_end") ? class_2874.END : class_2874.OVERWORLD;
        class_638 world = clientWorld(class_5321.method_29179(class_7924.field_41223, key), type, false, field_1687.method_8510(), field_1687.method_8532());
        double x = field_1724.method_23317(), y = field_1724.method_23318(), z = field_1724.method_23321();
        joinWorld(world);
        field_1724.method_5859(x, y, z);
        net.minecraft.client.main.Console.line("[world] now in " + key);
    }

    public void close() {
        disconnect();
        window.close();
    }
}
