package dev.rennerix.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2636;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.client.main.SleepActions;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** On the dedicated server, a player without a client sleeps and the night runs forward to dawn. */
class SleepLapseServerTest {
    @Test
    void theNightRunsToDawnAtTheConfiguredRateThenTheSleeperWakes() throws Exception {
        Path config = Path.of("config/rennerix-common.json");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "{\"sleep\": {\"nightSeconds\": 2, \"tickBudgetMillis\": 48}}");
        System.setProperty("rennerix.smokeTicks", "160");
        List<Long> dayTimes = Collections.synchronizedList(new ArrayList<>());
        ServerTickEvents.END_SERVER_TICK.register(s -> dayTimes.add(s.method_30002().method_8532()));
        Thread thread = new Thread(() -> {
            try {
                Main.main(new String[] {"nogui"});
            } catch (InterruptedException ignored) {
                // not interrupted here
            }
        });
        thread.start();
        while (Main.server() == null) Thread.sleep(10);
        MinecraftServer server = Main.server();
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(world);
        class_2338 spawner = new class_2338(3, 64, 0);
        long[] placedAt = new long[1];
        String[] slept = new String[1];
        server.execute(() -> {
            world.method_29199(21010);
            world.method_8652(spawner, class_2246.field_10260.method_9564(), 3);
            world.method_39279(spawner, class_2246.field_10260, 1000);
            placedAt[0] = world.method_8510();
            server.method_3760().method_14570(player);
        });
        int joined = server.getTicks();
        while (server.getTicks() < joined + 2) Thread.sleep(10);
        server.execute(() -> slept[0] = SleepActions.sleep(player));
        thread.join(30_000);
        Files.deleteIfExists(config);

        assertTrue(slept[0].startsWith("[sleep] in a red bed"), slept[0]);
        // From about 21,110 the 2,350 ticks to dawn in 2 s (40 ticks): ceil(2350 / 40) = 59 a tick.
        List<Long> steps = new ArrayList<>();
        for (int i = 1; i < dayTimes.size(); i++) steps.add(dayTimes.get(i) - dayTimes.get(i - 1));
        int lapseTicks = Collections.frequency(steps, 59L);
        assertTrue(lapseTicks >= 38 && lapseTicks <= 41, steps.toString());
        // Woken at dawn, not at the game's jump to morning (24,000).
        assertFalse(player.method_6113());
        assertTrue(world.method_8532() > 23_460 && world.method_8532() < 24_000, "" + world.method_8532());
        // Block entities ticked with every tick of the clock, the scheduled tick came due, the
        // spawner counted real ticks only (one spawn after 20 of them, the next due after 200).
        assertEquals(world.method_8510() - placedAt[0], world.blockEntityTicksRun);
        assertEquals(1, world.blockTicksRun);
        assertEquals(1, ((class_2636) world.method_8321(spawner)).method_11390().spawned);
    }
}
