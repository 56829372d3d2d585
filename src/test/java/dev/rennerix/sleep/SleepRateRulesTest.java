package dev.rennerix.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.rennerix.core.SleepConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How fast the night runs: sized to the distance to dawn, clamped, and floored when time runs short. */
class SleepRateRulesTest {
    @TempDir static Path runDir;

    @BeforeAll
    static void start() {
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "rates");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    /** The rate the clock runs at with these sleep settings, going to bed at this day time. */
    static long rate(String settings, long dayTime) throws Exception {
        Path file = runDir.resolve("config/rennerix-common.json");
        Files.writeString(file, "{\"sleep\": {" + settings + "}}");
        SleepConfig.SPEC.load(file);
        Main.run("time " + dayTime);
        Main.run("tick 1");
        Main.run("sleep");
        Main.run("tick 101");
        long before = SleepLapseTest.dayTime(Main.run("tick 1"));
        long after = SleepLapseTest.dayTime(Main.run("tick 1"));
        Main.run("wake");
        Main.run("tick 1");
        return after - before;
    }

    @Test
    void theRateFollowsTheDistanceToDawnWithinItsBoundsAndTheBudgetFloor() throws Exception {
        // The lapse starts 101 ticks after bedtime: ceil((23,460 - 13,101) / (30 s * 20)) = 18.
        // Small rates keep every sub-tick inside the default time budget on a busy machine.
        assertEquals(18, rate("\"nightSeconds\": 30, \"minRate\": 2, \"maxRate\": 400", 13_000));
        assertEquals(8, rate("\"nightSeconds\": 30, \"minRate\": 2, \"maxRate\": 400", 19_000));
        assertEquals(30, rate("\"nightSeconds\": 2, \"minRate\": 2, \"maxRate\": 30", 13_000));   // 259 wanted
        assertEquals(20, rate("\"nightSeconds\": 30, \"minRate\": 20", 19_000));
        assertEquals(30, rate("\"nightSeconds\": 2, \"minRate\": 30, \"maxRate\": 20", 13_000));

        // A heavy world: 100,000 spawners use up a 5 ms budget in a few sub-ticks, and minRate
        // still holds.
        class_3218 world = Main.client().method_1576().method_30002();
        for (int i = 0; i < 100_000; i++) {
            world.method_8652(new class_2338(i % 250, 10, i / 250), class_2246.field_10260.method_9564(), 3);
        }
        assertEquals(40, rate("\"nightSeconds\": 2, \"minRate\": 40, \"maxRate\": 400, \"tickBudgetMillis\": 5", 13_000));
    }
}
