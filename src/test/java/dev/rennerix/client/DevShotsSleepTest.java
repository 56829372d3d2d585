package dev.rennerix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** -Drennerix.shots=sleep: after the passes the player lies down at night and the lapse is shot frame by frame until morning. */
class DevShotsSleepTest {
    @TempDir static Path runDir;

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @Test
    void theSleepRunShootsTheLapseUntilMorning() throws Exception {
        System.setProperty("rennerix.shots", "sleep");
        Main.start("--gameDir", runDir.toString());
        for (int i = 0; i < 60 && Main.client().isRunning(); i++) Main.run("tick 200");
        assertFalse(Main.client().isRunning(), "still running");
        List<String> frames;
        try (Stream<Path> files = Files.list(runDir.resolve("screenshots"))) {
            frames = files.map(p -> p.getFileName().toString()).filter(n -> n.startsWith("rennerix-sleep-")).sorted().toList();
        }
        // One frame every 30 ticks from 15 ticks into the 200-tick lapse, until 40 ticks after it ended.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8),
                frames.stream().map(n -> Integer.parseInt(n.replaceAll("\\D", ""))).sorted().toList(), frames.toString());
        long dayTime = Main.client().method_1576().method_30002().method_8532();
        assertTrue(dayTime >= 23_000, "day time " + dayTime);   // the lapse ran the night from 13,000 to dawn
        assertFalse(Main.client().field_1724.method_6113());
    }
}
