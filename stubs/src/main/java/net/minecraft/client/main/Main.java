/*
 * Stand-in for the game client's Main: starts the client (with its integrated server) in the run
 * directory, opens the --quickPlaySingleplayer world (creating it on first use), then takes host
 * actions, one a line, from standard input and prints what happened. Tests call start and run.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import net.fabricmc.loader.impl.ModMetadata;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_7712;

public final class Main {
    private static class_310 client;

    private Main() {}

    public static void main(String[] args) throws IOException {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (client.isRunning() && (line = in.readLine()) != null) run(line);
        stop();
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
            case "quit" -> client.method_1592();
            default -> {
                if (a.startsWith("/")) client.sendCommand(a.substring(1));
                else Console.line("[error] unknown action: " + a);
            }
        }
        return Console.take();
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
