/*
 * Seeds the client config with the trailer look, faint lines and names on, starts the client with
 * rennerix.shots=figures, and feeds it 200-tick batches until the shot run stops it. It then
 * checks the world join line, the player's lifted height, and that the screenshots folder holds
 * exactly one file per look, view and figure mode plus the options shot. Last, it checks that the
 * config file again holds the seeded settings.
 */
package dev.rennerix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** -Drennerix.shots=figures: from the title screen to the last shot, then the player's settings back and the client stopped. */
class DevShotsTest {
    @TempDir static Path runDir;

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @Test
    void theFiguresRunShootsEveryFigureViewAndTheOptionsThenRestoresAndStops() throws Exception {
        // The config is written before the start, so the run finds these values and must write
        // them back once its shots are done.
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/rennerix-client.json"),
                "{\"general\": {\"style\": \"TRAILER\"}, \"constellations\": {\"lines\": \"FAINT\", \"names\": true}}");
        System.setProperty("rennerix.shots", "figures");
        StringBuilder out = new StringBuilder(Main.start("--gameDir", runDir.toString()));
        // The game ticks by itself; here the ticks come in batches until DevShots stops the client.
        for (int i = 0; i < 60 && Main.client().isRunning(); i++) out.append(Main.run("tick 200"));
        assertFalse(Main.client().isRunning(), "still running");
        assertTrue(out.toString().contains("[world] joined 'rennerix-shots' (seed 20261009)"), out.toString());
        // The player was lifted 40 blocks for the figure views.
        assertEquals(104.0, Main.client().field_1724.method_23318());

        // Three looks times twelve views times four figure modes gives 144 names, and the options
        // shot makes 145. Both sides are sorted, so order does not matter, but any missing or
        // extra file fails.
        List<String> expected = new ArrayList<>();
        for (String look : List.of("soft", "trailer", "natural")) {
            for (String view : List.of("noon", "afternoon", "lowsun", "sunset", "dusk", "dawn", "sunrise", "moon", "moonrise",
                    "meteors", "eclipse-total", "eclipse-lunar")) {
                for (String figures : List.of("none", "lines", "names", "map")) expected.add("rennerix-" + look + "-" + view + "-" + figures + ".png");
            }
        }
        expected.add("rennerix-options.png");
        try (Stream<Path> files = Files.list(runDir.resolve("screenshots"))) {
            assertEquals(expected.stream().sorted().toList(), files.map(p -> p.getFileName().toString()).sorted().toList());
        }

        // Read back from disk, because the run changed these settings for its shots and must have
        // saved the seeded ones again.
        JsonObject saved = JsonParser.parseString(Files.readString(runDir.resolve("config/rennerix-client.json"))).getAsJsonObject();
        assertEquals("TRAILER", saved.getAsJsonObject("general").get("style").getAsString());
        assertEquals("FAINT", saved.getAsJsonObject("constellations").get("lines").getAsString());
        assertTrue(saved.getAsJsonObject("constellations").get("names").getAsBoolean());
    }
}
