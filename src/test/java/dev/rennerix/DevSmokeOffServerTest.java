/*
 * Runs the dedicated server on its own thread with rennerix.smokeTicks set to 0 and checks that it
 * is still alive after 60 ticks, so a zero count never stops it. The test then stops the server
 * itself.
 */
package dev.rennerix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** With rennerix.smokeTicks at 0, DevSmoke stays out and the server keeps running. */
class DevSmokeOffServerTest {
    @Test
    void aZeroSmokeTickCountLeavesTheServerRunning() throws Exception {
        System.setProperty("rennerix.smokeTicks", "0");
        Thread server = new Thread(() -> {
            try {
                net.minecraft.server.Main.main(new String[] {"nogui"});
            } catch (InterruptedException ignored) {
                // stopped by the test
            }
        });
        server.start();
        while (net.minecraft.server.Main.server() == null || net.minecraft.server.Main.server().getTicks() < 60) Thread.sleep(50);
        assertTrue(server.isAlive());
        // The test asks the server to stop and waits up to ten seconds, so the thread does not
        // outlive the test.
        net.minecraft.server.Main.server().method_3747(false);
        server.join(10_000);
    }
}
