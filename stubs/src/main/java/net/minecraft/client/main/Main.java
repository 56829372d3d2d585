/*
 * Stand-in for the game client's Main: starts the client (with its integrated server) in the run
 * directory, opens the --quickPlaySingleplayer world (creating it on first use), then takes host
 * actions, one a line, from standard input and prints what happened; once the input ends it ticks on
 * by itself until the client stops. Tests call start and run.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

import net.fabricmc.loader.impl.ModMetadata;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_7712;
import net.minecraft.class_758;
import net.minecraft.class_778;

public final class Main {
    private static class_310 client;

    private Main() {}

    public static void main(String[] args) throws IOException {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (client.isRunning() && (line = in.readLine()) != null) run(line);
        if (client.isRunning()) runOnItsOwn();
        stop();
    }

    /** Once standard input ends, the client goes on ticking twenty times a second, as the game does, until it stops. */
    private static void runOnItsOwn() {
        Console.line("[run] no more actions: ticking 20 times a second until the client stops");
        long next = System.nanoTime();
        while (client.isRunning()) {
            client.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Boots the client; returns what it printed. */
    public static String start(String... args) {
        File gameDir = new File(option(args, "--gameDir", "."));
        gameDir.mkdirs();
        ModMetadata.GAME_DIR = gameDir.toPath();
        client = new class_310(gameDir);
        String world = option(args, "--quickPlaySingleplayer", null);
        if (world != null) {
            client.method_41735().method_57784(world, () -> client.method_41735().method_41895(world,
                    new class_1940(world, class_1934.field_9215, false, class_1267.field_5802, true, new class_1928(), class_7712.field_40260),
                    new class_5285(new Random().nextLong(), true, false),
                    registries -> registries.method_30530(net.minecraft.class_7924.field_41250).method_40290(class_5317.field_25050).comp_349().method_45546(),
                    null));
        }
        return Console.take();
    }

    public static class_310 client() { return client; }

    /** One host action, as typed; returns what it printed. */
    public static String run(String action) {
        String a = action.trim();
        String[] words = a.split(" +");
        switch (words[0]) {
            case "" -> { }
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n && client.isRunning(); i++) client.tick();
                Console.line("[tick] " + n + (client.field_1687 == null ? "" : ", day time " + client.field_1687.method_8532()));
            }
            case "frame" -> frame();
            case "time" -> client.setDayTime(Long.parseLong(words[1]));
            case "weather" -> client.setWeather(words[1]);
            case "look" -> client.look(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "key" -> {
                class_304 key = class_304.field_1657.get(words[1]);
                if (key == null) Console.line("[error] no key binding " + words[1]);
                else key.press();
            }
            case "dimension" -> client.changeDimension(words[1]);
            case "shaderpack" -> IrisApi.getInstance().setShaderPack(!"off".equals(words[1]), "reads".equals(words[1]));
            case "place", "use", "break", "scroll", "mouse", "sneak" -> InputActions.run(client, words);
            case "sleep", "wake" -> SleepActions.run(client, words);
            case "modmenu", "screen", "click", "type" -> {
                // A label or typed text keeps its spaces: everything after the action is one word.
                String[] rest = a.split(" ", 2);
                ScreenActions.run(client, rest.length > 1 ? new String[] {words[0], rest[1]} : words);
            }
            case "disconnect" -> client.disconnect();
            case "quit" -> client.method_1592();
            default -> {
                if (a.startsWith("/")) client.sendCommand(a.substring(1));
                else Console.line("[error] unknown action: " + a);
            }
        }
        return Console.take();
    }

    /** Renders one frame and prints its sky draws, models, world labels and HUD text. */
    private static void frame() {
        class_286.clearDraws();
        class_778.DRAWN.clear();
        class_327.WORLD_TEXT.clear();
        client.render();
        String last = null;
        int repeat = 0;
        for (class_286.Draw d : class_286.DRAWS) {
            String line = "[draw] " + d.shader() + " " + d.mode() + " " + d.vertices();
            if (line.equals(last)) { repeat++; continue; }
            if (last != null) Console.line(last + (repeat > 1 ? " x" + repeat : ""));
            last = line;
            repeat = 1;
        }
        if (last != null) Console.line(last + (repeat > 1 ? " x" + repeat : ""));
        if (client.field_1687 != null) {
            class_243 sky = client.field_1687.method_23777(client.field_1773.method_19418().method_19326(), 1.0F);
            float[] fog = class_758.color();
            Console.line(String.format(Locale.ROOT, "[sky] colour %.3f %.3f %.3f darkness %.3f fog %.3f %.3f %.3f",
                    sky.field_1352, sky.field_1351, sky.field_1350, client.field_1687.method_23783(1.0F), fog[0], fog[1], fog[2]));
        }
        for (String m : class_778.DRAWN) Console.line("[model] " + m);
        for (String t : class_327.WORLD_TEXT) Console.line("[label] " + t);
        for (String t : client.field_1773.lastContext.texts()) Console.line("[gui] " + t);
        Console.line("[frame] " + class_286.DRAWS.size() + " draws");
    }

    /** Leaves the world (saving it) and closes the window. */
    public static void stop() {
        client.close();
        Console.line("[stopped]");
    }

    private static String option(String[] args, String name, String def) {
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals(name)) return args[i + 1];
        return def;
    }
}
