/*
 * Checks that leaving a world clears client state. A singleplayer client forces a solar eclipse,
 * and moving to the Nether must clear it. Back in the overworld it forces a lunar eclipse, opens a
 * telescope view and starts a lapse. Disconnecting must then clear all three.
 */
package dev.rennerix.sky;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rennerix.sleep.ClientLapse;
import dev.rennerix.telescope.TelescopeView;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** When the world goes, the forced eclipse, the lapse and the telescope go with it. */
class WorldUnloadTest {
    @TempDir static Path runDir;

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @Test
    void changingWorldsAndDisconnectingResetTheClientState() {
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "unload");
        Main.run("/rennerix eclipse solar");
        assertNotNull(Eclipses.forced());
        Main.run("dimension the_nether");
        assertNull(Eclipses.forced());

        Main.run("dimension overworld");
        Main.run("/rennerix eclipse lunar");
        Main.run("place telescope 0 64 2");
        // Two ticks let the placed telescope's block entity tick before it is used.
        Main.run("tick 2");
        Main.run("use 0 64 2");
        // Starts the client lapse straight from a payload, without anyone sleeping, so both the
        // view and the lapse are up before the disconnect.
        ClientLapse.onPayload(40);
        assertTrue(TelescopeView.isActive() && ClientLapse.isActive());
        Main.run("disconnect");
        assertNull(Eclipses.forced());
        assertFalse(TelescopeView.isActive());
        assertFalse(ClientLapse.isActive());
    }
}
