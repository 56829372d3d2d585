/*
 * Runs the dedicated server on the test thread with rennerix.smokeTicks at 40, so main returns
 * only once the server has stopped. It then checks the captured standard output for the stop
 * message naming that tick count.
 */
package dev.rennerix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The dedicated server started with rennerix.smokeTicks stops itself on that tick. */
class DevSmokeServerTest {
    @Test
    void devSmokeStopsTheServerOnTheTickAsked() throws Exception {
        System.setProperty("rennerix.smokeTicks", "40");
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush pushes every printed line into the buffer, and the finally block puts the real
        // stream back even if main throws.
        System.setOut(new PrintStream(captured, true));
        try {
            net.minecraft.server.Main.main(new String[] {"nogui"});
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString().contains("Stopping server after 40 ticks"), captured.toString());
    }
}
