/*
 * Checks eclipses and the changing night sky against one client in a clear quick-play world. It
 * covers forced solar and lunar eclipses, their HUD messages, their effect on sky colour, darkness
 * and fog, the argument rules of /rennerix eclipse, the trailer fog, night-to-night clarity and
 * the seeded eclipse schedule. Sky values come from the harness's frame output, parsed by sky, and
 * messages from the HUD lines of each tick, gathered by hud. Because every test shares the client,
 * each one afterwards clears the forced eclipse, restores the changed settings and overwrites the
 * block at 0, 65, 0.
 */
package dev.rennerix.sky;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rennerix.core.RenneRixConfig;

import java.nio.FloatBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Eclipses, the changing sky and the /rennerix commands, seen from the client start. */
class EclipseTest {
    @TempDir static Path runDir;

    @BeforeAll
    static void start() {
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "eclipses");
        Main.run("weather clear");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @AfterEach
    void restore() {
        // Each test must start with no forced eclipse, with messages and darkening on and with the
        // soft look.
        Main.run("/rennerix eclipse off");
        RenneRixConfig.setEclipseMessages(true);
        RenneRixConfig.setEclipseDarkenWorld(true);
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.SOFT);
        // Overwrites the spot the fog test fills, with the same flag value 3 it uses.
        class_310.method_1551().field_1687.method_8652(new class_2338(0, 65, 0), class_2246.field_10124.method_9564(), 3);
    }

    /** The frame's sky colour (3), sky darkness (1) and fog colour (3). */
    private static float[] sky(long dayTime) {
        // A negative time leaves the clock alone; after forcing an eclipse the frame is read at
        // the forced moment.
        if (dayTime >= 0) Main.run("time " + dayTime);
        Main.run("tick 1");
        for (String line : Main.run("frame").split("\n")) {
            if (line.startsWith("[sky] ")) {
                String[] w = line.split(" ");
                // Takes words 2 to 4, 6 and 8 to 10 of the [sky] line, skipping the words between
                // them. The result is sky red, green, blue at 0 to 2, darkness at 3, and fog red,
                // green, blue at 4 to 6.
                return new float[] {f(w[2]), f(w[3]), f(w[4]), f(w[6]), f(w[8]), f(w[9]), f(w[10])};
            }
        }
        throw new AssertionError("no [sky] line");
    }

    private static float f(String s) { return Float.parseFloat(s); }

    /** The HUD messages of n ticks. */
    private static List<String> hud(int ticks) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            // Each tick's output is split into lines, and only [hud] lines are kept, with their
            // six-character prefix removed.
            for (String line : Main.run("tick 1").split("\n")) if (line.startsWith("[hud] ")) out.add(line.substring(6));
        }
        return out;
    }

    @Test
    void aForcedSolarEclipseDarkensSkyAndFogAndAnnouncesEachPhase() {
        float[] day = sky(6000);
        String said = Main.run("/rennerix eclipse solar");
        assertTrue(said.startsWith("[chat] Total solar eclipse beginning now"), said);
        // Four thousand ticks cover the whole forced eclipse. The list must match exactly, so each
        // phase is announced once and in order.
        List<String> messages = hud(4000);
        assertEquals(List.of("The moon begins to cross the sun", "Totality", "The sun returns", "The eclipse is over"), messages);
        Main.run("time 6000");
        // The clock goes back to 6000, and the eclipse is forced at mid-eclipse to read totality.
        Main.run("/rennerix eclipse solar now");
        float[] totality = sky(-1);
        // Every one of the seven values must fall below 60% of its daytime value; a daytime red of
        // 0.5, for example, must drop under 0.3.
        for (int i : new int[] {0, 1, 2, 3, 4, 5, 6}) assertTrue(totality[i] < day[i] * 0.6f, "value " + i);
        // The clear colour follows the fog.
        FloatBuffer clear = BufferUtils.createFloatBuffer(16);
        GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clear);
        // The clear colour's red channel must equal the fog red at index 4.
        assertEquals(totality[4], clear.get(0), 0.001f);
    }

    @Test
    void darkenWorldOffLeavesTheSkyDarknessAlone() {
        RenneRixConfig.setEclipseDarkenWorld(false);
        float[] day = sky(6000);
        Main.run("/rennerix eclipse solar now");
        // Index 3 is sky darkness, which with darkening off stays at its daytime value.
        assertEquals(day[3], sky(-1)[3], 0.001f);
    }

    @Test
    void aLunarEclipseDoesNotTouchTheLight() {
        float[] night = sky(18000);
        // "now" places the eclipse at mid-eclipse. The clock is then set to 18000 again, and one
        // tick shows the first lunar message.
        assertTrue(Main.run("/rennerix eclipse lunar now").contains("Total lunar eclipse at mid-eclipse now"));
        Main.run("time 18000");
        assertEquals(List.of("The moon is entering the Earth's shadow"), hud(1));
        float[] eclipsed = sky(18000);
        // Only darkness and the sky colour are compared, and the lunar eclipse leaves both
        // unchanged.
        assertEquals(night[3], eclipsed[3], 0.001f);
        assertArrayEquals(new float[] {night[0], night[1], night[2]}, new float[] {eclipsed[0], eclipsed[1], eclipsed[2]}, 0.001f);
    }

    @Test
    void withMessagesOffAnEclipseIsNotAnnounced() {
        RenneRixConfig.setEclipseMessages(false);
        Main.run("time 6000");
        Main.run("/rennerix eclipse solar now");
        // With messages off, two ticks give no HUD line at all.
        assertEquals(List.of(), hud(2));
    }

    @Test
    void theKindsTheCommandAllowsAndAMistypeForcesNothing() {
        assertTrue(Main.run("/rennerix eclipse solar annular now").startsWith("[chat] Annular solar eclipse at mid-eclipse now."));
        assertTrue(Main.run("/rennerix eclipse lunar penumbral").startsWith("[chat] Penumbral lunar eclipse beginning now"));
        assertTrue(Main.run("/rennerix eclipse off").startsWith("[chat] Forced eclipse cleared."));
        // Penumbral is refused for a solar eclipse, and "sideways" is no kind, so both fail
        // parsing. After the off and the two failures, nothing is forced.
        assertTrue(Main.run("/rennerix eclipse solar penumbral").startsWith("[chat] Incorrect argument for command"));
        assertTrue(Main.run("/rennerix eclipse sideways").startsWith("[chat] Incorrect argument for command"));
        assertNull(Eclipses.forced());
    }

    @Test
    void lavaAndPowderSnowKeepTheirFogColourInAnEclipse() {
        // For each of the two blocks placed at 0, 65, 0, the fog colour at indices 4 to 6 must be
        // the same with and without an eclipse.
        for (var block : new net.minecraft.class_2248[] {class_2246.field_10164, class_2246.field_27879}) {
            class_310.method_1551().field_1687.method_8652(new class_2338(0, 65, 0), block.method_9564(), 3);
            Main.run("/rennerix eclipse off");
            float[] plain = sky(6000);
            Main.run("/rennerix eclipse solar now");
            float[] eclipsed = sky(-1);
            assertArrayEquals(new float[] {plain[4], plain[5], plain[6]}, new float[] {eclipsed[4], eclipsed[5], eclipsed[6]}, 0.001f);
        }
    }

    @Test
    void theTrailerNightBlendsTheFogBlue() {
        float[] soft = sky(18000);
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.TRAILER);
        sky(18000);
        // Only the second frame after the switch is compared.
        float[] trailer = sky(18000);
        assertNotEquals(soft[6], trailer[6]);
        // Fog index 6 is blue and index 4 is red, so the trailer night must lean blue.
        assertTrue(trailer[6] > trailer[4], "blue over red");
    }

    @Test
    void clarityChangesNightToNightAndVariabilityZeroPinsIt() {
        List<String> clarities = new ArrayList<>();
        // Six nights, days 10 to 15 at 18000 each; day 10, for example, is 10 × 24000 + 18000 =
        // 258000.
        for (int day = 10; day < 16; day++) clarities.add(clarity(day * 24000L + 18000));
        assertTrue(clarities.stream().distinct().count() > 1, clarities.toString());
        RenneRixConfig.setConditionsVariabilityPercent(0);
        // With variability 0, days 10 and 13 give the same clarity text; variability goes back to
        // 100 afterwards.
        assertEquals(clarity(10 * 24000L + 18000), clarity(13 * 24000L + 18000));
        RenneRixConfig.setConditionsVariabilityPercent(100);
    }

    private static String clarity(long dayTime) {
        Main.run("time " + dayTime);
        Main.run("tick 1");
        String out = Main.run("/rennerix sky");
        // The cut runs from "Clarity" up to, but not including, the first percent sign, so label
        // and number are compared as text.
        return out.substring(out.indexOf("Clarity"), out.indexOf('%'));
    }

    @Test
    void theScheduleIsTheSameForTheSameSeedAndWelcomesANewWorld() {
        long seed = 1234L;
        List<Eclipses.Event> first = new ArrayList<>();
        List<Eclipses.Event> again = new ArrayList<>();
        List<Eclipses.Event> other = new ArrayList<>();
        // The schedule is built for 400 days, twice with the same seed and once with the next
        // seed, so it must depend only on the day and the seed.
        for (long day = 0; day < 400; day++) {
            first.add(Eclipses.eventFor(day, seed));
            again.add(Eclipses.eventFor(day, seed));
            other.add(Eclipses.eventFor(day, seed + 1));
        }
        assertEquals(first, again);
        assertNotEquals(first, other);
        // A new world's welcome: a total solar eclipse on day 20 at 6300, whatever the seed.
        Eclipses.Event welcome = Eclipses.eventFor(20, seed);
        assertEquals(Eclipses.Type.SOLAR, welcome.type());
        // Day 20 at 6300 gives 20 × 24000 + 6300 = 486300.
        assertEquals(20 * 24000L + 6300, welcome.mid());
        assertEquals(welcome, Eclipses.eventFor(20, seed + 1));
        // With the welcome off, day 20 no longer yields that event, and the flag is turned back on
        // for later tests.
        RenneRixConfig.setEclipseWelcome(false);
        assertNotEquals(welcome, Eclipses.eventFor(20, seed));
        RenneRixConfig.setEclipseWelcome(true);
    }
}
