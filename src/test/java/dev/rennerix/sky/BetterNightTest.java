/*
 * Starts a client in a clear world at day time 18000 with the Better Night classes present, and
 * checks two points where Better Night gives way to the sky. One is the light tint its lightmap
 * last used under the soft and trailer looks. The other is that its moon halo stops being drawn
 * during a forced total lunar eclipse. Both tests share the client and set the look and the forced
 * eclipse back when done.
 */
package dev.rennerix.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.betternight.core.BetterNightLightmap;
import dev.betternight.core.NightModel;
import dev.betternight.sky.MoonHalo;
import dev.rennerix.core.RenneRixConfig;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With Better Night installed, its night light and moon halo give way to the sky's. */
class BetterNightTest {
    @TempDir static Path runDir;

    @BeforeAll
    static void start() {
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "betternight");
        Main.run("weather clear");
        Main.run("time 18000");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @Test
    void theTrailerSkyLendsBetterNightItsBlueLight() {
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.SOFT);
        Main.run("tick 1");
        // Under the soft look the lightmap keeps Better Night's own night tint; copies of the two
        // vectors are compared.
        assertEquals(new Vector3f(NightModel.NIGHT_TINT), new Vector3f(BetterNightLightmap.LAST));
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.TRAILER);
        Main.run("tick 1");
        // One tick after the switch to trailer, the last tint is the trailer night's light tint.
        assertEquals(TrailerNight.LIGHT_TINT, BetterNightLightmap.LAST);
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.SOFT);
    }

    @Test
    void theMoonHaloStopsDeepInALunarEclipse() {
        // The drawn count must rise over two ticks before the eclipse and stay flat over two ticks
        // once the eclipse is forced.
        int before = MoonHalo.drawn;
        Main.run("tick 2");
        assertTrue(MoonHalo.drawn > before);
        Main.run("/rennerix eclipse lunar now");
        Main.run("time 18000");
        Main.run("tick 1");
        int eclipsed = MoonHalo.drawn;
        Main.run("tick 2");
        assertEquals(eclipsed, MoonHalo.drawn);
        Main.run("/rennerix eclipse off");
    }
}
