package dev.rennerix.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With the lapse switched off, sleeping skips the night the game's own way. */
class SleepOffTest {
    @TempDir static Path runDir;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/rennerix-common.json"), "{\"sleep\": {\"enabled\": false}}");
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "off");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @Test
    void theNightIsSkippedAtOnce() {
        Main.run("time 18000");
        Main.run("tick 1");
        Main.run("sleep");
        assertEquals(18_101, SleepLapseTest.dayTime(Main.run("tick 100")));
        Main.run("tick 1");                       // everyone has slept long enough: morning
        assertEquals(24_000, Main.client().method_1576().method_30002().method_8532() - 1);
        assertFalse(ClientLapse.isActive());
        assertEquals("[wake] not in bed\n", Main.run("wake"));
        // The client hears of the new time with the next time update.
        assertTrue(SleepLapseTest.dayTime(Main.run("tick 20")) >= 24_000);
    }
}
