package dev.rennerix.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_4184;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The lapse in the client start: the sleeper watches the night pass, and getting up ends it. */
class SleepLapseTest {
    @TempDir static Path runDir;

    @BeforeAll
    static void start() {
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "lapse");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    /** Sleeps at day time 13,000: after the 100 ticks vanilla waits, the lapse starts at 52x. */
    static void fallAsleep(int ticksInBed) {
        Main.run("time 13000");
        Main.run("tick 1");
        assertTrue(Main.run("sleep").startsWith("[sleep] in a red bed at"));
        Main.run("tick " + ticksInBed);
    }

    static long dayTime(String tick) {
        Matcher m = Pattern.compile("day time (\\d+)").matcher(tick);
        assertTrue(m.find(), tick);
        return Long.parseLong(m.group(1));
    }

    @Test
    void theClientShowsTheNightPassingFromThePayloads() {
        fallAsleep(50);
        class_4184 camera = Main.client().field_1773.method_19418();
        Main.run("frame");
        assertEquals(0f, camera.method_19329());   // vanilla's view from the bed, level
        float bedYaw = camera.method_19330();

        Main.run("tick 111");                       // the lapse is 60 ticks in
        long before = dayTime(Main.run("tick 1"));
        long now = dayTime(Main.run("tick 1"));
        assertEquals(52, now - before);             // the client clock runs at the lapse rate
        String frame = Main.run("frame");
        String clock = String.format("%02d:%02d", (now / 1000 + 6) % 24, now % 1000 * 60 / 1000);
        assertTrue(frame.contains("[gui] text \"" + clock + "\""), frame);
        // The overlay at the configured darkness (30%: alpha 0x4c) in place of vanilla's tint.
        String drawn = Main.client().field_1773.lastContext.drawn.toString();
        assertTrue(drawn.contains("#4c101020") && !drawn.contains("#dc101020"), drawn);
        // No roof above the bed: the view has tilted up to the sky and pans.
        assertEquals(-62f, camera.method_19329());
        assertTrue(camera.method_19330() > bedYaw, camera.method_19330() + " from " + bedYaw);
        Main.run("wake");
        Main.run("tick 1");
    }

    @Test
    void gettingUpStopsTheLapse() {
        fallAsleep(102);
        assertTrue(ClientLapse.isActive());
        assertEquals("[wake] out of bed\n", Main.run("wake"));
        long first = dayTime(Main.run("tick 1"));
        // The server sent rate 0: the client clock is back to one tick a tick at once.
        assertFalse(ClientLapse.isActive());
        assertEquals(first + 1, dayTime(Main.run("tick 1")));
        assertFalse(Main.client().serverPlayer().method_6113());
    }
}
