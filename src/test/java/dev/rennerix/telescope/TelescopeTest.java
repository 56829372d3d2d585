/*
 * Drives one singleplayer client through text actions and checks the telescope through the log
 * strings each action returns. The checks cover where a placed telescope faces, the eyepiece
 * readouts in place of the crosshair and HUD, zoom on the wheel, slowed and smoothed turning, the
 * model, and every way the view ends. The client starts once for the class at day time 18000.
 * After each test the view is exited, both spots the tests use are broken and the time is set
 * back. Tests therefore do not depend on each other's order.
 */
package dev.rennerix.telescope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rennerix.core.RenneRixConfig;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The telescope in the client start: placed, looked through, stepped back from, and drawn. */
class TelescopeTest {
    /**
     * Static, so JUnit makes one directory for the whole class, and the client uses it as its game
     * directory.
     */
    @TempDir static Path runDir;

    /** The player stands at 0.5 64 0.5; this spot is a block and a half in front of them. */
    private static final String AT = "0 64 2";

    @BeforeAll
    static void start() {
        // Runs 20 ticks in the new world, then sets the time that clear() also restores after
        // every test.
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "telescope");
        run("tick 20", "time 18000");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    /** Steps back if a test left the view up, and clears the spots the tests use. */
    @AfterEach
    void clear() {
        // Releases any held sneak first, because stepping back takes a press after a release, as
        // sneakingStepsBackOnceAHeldSneakIsReleased shows.
        run("sneak off", "tick");
        // Only when a test left the view up does it press and release sneak, with a tick after
        // each so the client acts on it.
        if (TelescopeView.isActive()) run("sneak on", "tick", "sneak off", "tick");
        // Breaks both spots, including the far one at 4 64 0, and puts back the time that the sun
        // check changes to 6000.
        run("break " + AT, "break 4 64 0", "time 18000", "tick");
    }

    private static String run(String... actions) {
        StringBuilder out = new StringBuilder();
        // Joins the outputs in order, so a single string holds every log line the caller searches.
        for (String a : actions) out.append(Main.run(a));
        return out.toString();
    }

    /** Places the telescope, lets its block entity tick, and looks through it. */
    private static String enter(String at) {
        return run("place telescope " + at, "tick", "use " + at, "tick");
    }

    private static float yaw(String out) {
        // Takes the first yaw logged, allowing a sign and decimals; with no yaw line the test
        // fails and shows the whole output.
        Matcher m = Pattern.compile("\\[look] yaw (-?[\\d.]+)").matcher(out);
        assertTrue(m.find(), out);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void placingFacesThePlayer() {
        String out = run("place telescope " + AT);
        // The player north of the spot looks south at it: the telescope faces back north.
        assertTrue(out.contains("[place] rennerix:telescope facing=north at 0 64 2"), out);
    }

    @Test
    void usingEntersTheViewInPlaceOfTheCrosshairAndHud() {
        // The frame after entering is what draws the eyepiece readouts checked below.
        String out = enter(AT) + run("frame");
        assertTrue(out.contains("[sound] minecraft:item.spyglass.use"), out);
        assertTrue(out.contains("[hud] Scroll to zoom"), out);
        assertTrue(out.contains("[gui] text \"x4.0\""), out);
        // Facing north, 52 degrees up; no experience level and no hand drawn.
        assertTrue(out.contains("[gui] text \"alt 52°  az 0° N\""), out);
        assertFalse(out.contains("[gui] text \"0\""), out);
        assertFalse(Main.client().field_1773.handDrawn);
    }

    @Test
    void theWheelZoomsInsteadOfMovingTheHotbar() {
        // Before entering, the wheel moves the hotbar, so a missing hotbar line later is down to
        // the view.
        assertTrue(run("scroll 1").contains("[hotbar] slot"));
        enter(AT);
        // Two wheel steps take the zoom from x4.0 to x5.9, read ten ticks later.
        String out = run("scroll 2", "tick 10", "frame");
        assertFalse(out.contains("[hotbar]"), out);
        assertTrue(out.contains("[gui] text \"x5.9\""), out);
    }

    @Test
    void turningIsSlowerAndSmoothedAtTheEyepiece() {
        // Free look: from look 0 0, a mouse move of 100 turns the yaw by 15 degrees, the baseline
        // for the eyepiece.
        float free = yaw(run("look 0 0", "mouse 100 0"));
        enter(AT);
        float start = yaw(run("mouse 0 0"));
        float first = yaw(run("mouse 100 0")) - start;
        // Three frames with no movement let the smoothing carry the same move further, yet it
        // stays under the free 15 degrees.
        float later = yaw(run("frame", "frame", "frame", "mouse 0 0")) - start;
        assertTrue(Math.abs(free - 15f) < 0.01f, "free turn " + free);
        assertTrue(first > 0f && first < later && later < 15f, first + " then " + later);
    }

    @Test
    void sneakingStepsBackOnceAHeldSneakIsReleased() {
        // Sneak is already held on entering, so that held press alone must not end the view.
        run("sneak on", "tick");
        String held = enter(AT) + run("tick 5");
        assertTrue(TelescopeView.isActive(), held);
        String out = run("sneak off", "tick", "sneak on", "tick");
        assertTrue(out.contains("[sound] minecraft:item.spyglass.stop_using"), out);
        assertFalse(TelescopeView.isActive());
    }

    @Test
    void lookingMovesTheTargetAndThePlace() {
        enter(AT);
        // At midnight the moon stands overhead.
        String up = run("look 0 -90", "tick 3", "frame");
        assertTrue(up.contains("[gui] text \"The Moon  (full)\""), up);
        // Yaw 90 faces west and pitch -30 is 30 degrees up, read back as alt 30 and az 270.
        String west = run("look 90 -30", "tick 3", "frame");
        assertTrue(west.contains("[gui] text \"alt 30°  az 270° W\""), west);
    }

    @Test
    void theModelRestsIsHiddenAtTheEyepieceAndFollowsTheAim() {
        String rest = run("place telescope " + AT, "tick", "frame");
        assertTrue(rest.contains("[model] rennerix:block/telescope at 0.50,-1.62,2.50 facing 0.00,0.00,-1.00"), rest);
        // The tube's facing (0, 0.79, -0.62) points north and up at atan(0.79 / 0.62), about 52
        // degrees, the same altitude the eyepiece shows.
        assertTrue(rest.contains("[model] rennerix:block/telescope_tube at 0.50,-1.51,1.91 facing 0.00,0.79,-0.62"), rest);
        String inView = run("use " + AT, "tick", "frame");
        assertFalse(inView.contains("[model]"), inView);
        // Aimed west, then stepped back: the tube has turned most of the way west.
        String after = run("look 90 -30", "tick 5", "sneak on", "tick", "frame");
        Matcher tube = Pattern.compile("telescope_tube at \\S+ facing (-?[\\d.]+),").matcher(after);
        // A facing x below -0.7 means the tube points mostly toward negative x, which is west.
        assertTrue(tube.find() && Float.parseFloat(tube.group(1)) < -0.7f, after);
    }

    @Test
    void theStarMapKeyTogglesTheConstellationsAndTheHudOptionHidesTheReadouts() {
        enter(AT);
        String on = run("key key.rennerix.starmap", "tick", "frame");
        assertTrue(on.contains("[gui] text \"constellations on  (K)\""), on);
        String off = run("key key.rennerix.starmap", "tick", "frame");
        assertTrue(off.contains("[gui] text \"scroll: zoom   K: constellations\""), off);
        // The option is switched back on before the assertion, so a failure cannot leave the HUD
        // off for the tests that follow.
        RenneRixConfig.setTelescopeHud(false);
        String bare = run("tick 3", "frame");
        RenneRixConfig.setTelescopeHud(true);
        assertFalse(bare.contains("x4.0") || bare.contains("az 0°") || bare.contains("K: constellations"), bare);
    }

    @Test
    void breakingTheTelescopeEndsTheView() {
        enter(AT);
        // Breaking the block from inside the view logs the break, plays the stop sound and leaves
        // no model to draw.
        String out = run("break " + AT, "tick", "frame");
        assertTrue(out.contains("[break] rennerix:telescope facing=north at 0 64 2"), out);
        assertTrue(out.contains("[sound] minecraft:item.spyglass.stop_using"), out);
        assertFalse(out.contains("[model]"), out);
    }

    @Test
    void theViewEndsOnUseAgainDistanceDeathAnotherScreenAndTheSunOutsideTotality() {
        enter(AT);
        run("use " + AT);
        assertFalse(TelescopeView.isActive(), "use again");

        // Four blocks off is within reach but more than three blocks away.
        enter("4 64 0");
        assertFalse(TelescopeView.isActive(), "too far");

        run("tick");
        enter(AT);
        // One tick at zero health counts as death; health is put back at once so later cases have
        // a living player.
        Main.client().field_1724.method_6033(0f);
        run("tick");
        Main.client().field_1724.method_6033(20f);
        assertFalse(TelescopeView.isActive(), "death");

        // Opening the config screen from inside the view must end it.
        run("use " + AT, "/rennerix config", "tick");
        assertFalse(TelescopeView.isActive(), "another screen");
        run("tick");
        Main.client().method_1507(null);   // Escape

        // At day time 6000 the sun is high; looking almost straight up at it ends the view with a
        // warning.
        run("time 6000", "use " + AT, "tick");
        String sun = run("look 0 -89", "tick 3");
        assertTrue(sun.contains("[hud] Never look at the sun through a telescope!"), sun);
        assertFalse(TelescopeView.isActive(), "the sun");

        // During a forced solar eclipse the same look at the sun keeps the view up.
        run("/rennerix eclipse solar now", "tick", "use " + AT, "look 0 -89", "tick 3");
        assertTrue(TelescopeView.isActive(), "the sun in totality");
        // Ends the forced eclipse so it does not carry into other tests.
        run("/rennerix eclipse off");
    }
}
