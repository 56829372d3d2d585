/*
 * Starts one client with a config that denies the rennerix:denied dimension, then checks the sky
 * by reading the harness's recorded frame. The checks cover which draws and labels appear for each
 * look, time, setting, dimension and shader-pack state. Each test sets what it needs through
 * RenneRixConfig or harness commands. Afterwards the shared client returns to the soft look, the
 * settings these tests touch, no star map, no shader pack and the overworld. The last two tests
 * also read the pack state texture back from GL and the PackSky stars field by reflection.
 */
package dev.rennerix.sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rennerix.compat.PackState;
import dev.rennerix.core.RenneRixConfig;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/** The sky drawn through the game's renderSky, seen in the frame's recorded draws. */
class SkyFrameTest {
    /** Vanilla's star buffer: the position program drawing quads. */
    private static final String VANILLA_STARS = "[draw] position QUADS";
    /** Vanilla's sunrise fan. */
    private static final String VANILLA_FAN = "[draw] position_color TRIANGLE_FAN";

    @TempDir static Path runDir;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        // Written before the start, so the deny list is in place at boot.
        Files.writeString(runDir.resolve("config/rennerix-client.json"),
                "{\"compat\": {\"dimensionDenyList\": [\"rennerix:denied\"]}}");
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "sky");
        Main.run("weather clear");
        // The catalogue and the painted galaxy load in the background; the galaxy draws once ready.
        for (int i = 0; i < 200 && !night().contains("rennerix:rennerix_galaxy"); i++) Thread.sleep(50);
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @AfterEach
    void restore() {
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.SOFT);
        RenneRixConfig.setEnabled(true);
        RenneRixConfig.setVanillaSunrise(true);
        RenneRixConfig.setLines(RenneRixConfig.LineMode.OFF);
        RenneRixConfig.setNames(false);
        RenneRixConfig.setStarShape(RenneRixConfig.StarShape.DIAMOND);
        RenneRixConfig.setConditionsVariabilityPercent(100);
        // The toggle flips the state, so it is called only while the map is on.
        if (SkyRenderer.starMap()) SkyRenderer.toggleStarMap();
        Main.run("shaderpack off");
        Main.run("dimension overworld");
    }

    /**
     * Sets the clock, ticks once, and returns the recorded draws of the next frame.
     */
    private static String at(long dayTime) {
        Main.run("time " + dayTime);
        Main.run("tick 1");
        return Main.run("frame");
    }

    private static String night() {
        return at(18000);
    }

    @Test
    void aClearSoftNightDrawsEveryLayerInsteadOfVanillasStars() {
        // Variability 0 pins the night's clarity at its baseline, hazy enough for the dome on every seed.
        RenneRixConfig.setConditionsVariabilityPercent(0);
        String out = night();
        for (String layer : new String[] {"rennerix_dome", "rennerix_galaxy", "rennerix_body", "rennerix_stars"}) {
            assertTrue(out.contains("rennerix:" + layer), layer + " in\n" + out);
        }
        // The mod's stars take the place of vanilla's star quads.
        assertFalse(out.contains(VANILLA_STARS), out);
    }

    @Test
    void theTrailerLookDrawsTheMosaicAndPixelGlows() throws InterruptedException {
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.TRAILER);
        String out = night();
        // The pixel glow can arrive later, so night frames are redrawn for up to about ten
        // seconds.
        for (int i = 0; i < 200 && !out.contains("rennerix:rennerix_pixel_glow"); i++) {
            Thread.sleep(50);
            out = night();
        }
        assertTrue(out.contains("rennerix:rennerix_galaxy"), out);
        assertTrue(out.contains("rennerix:rennerix_pixel_glow"), out);
    }

    @Test
    void theDayDrawsTheDomeAndTheSunGlowAndTwilightTheFan() {
        String day = at(6000);
        assertTrue(day.contains("rennerix:rennerix_dome"), day);
        // At noon the sun glow shows as position-colour quads and the vanilla fan is absent, while
        // at 23200 the fan is drawn.
        assertTrue(day.contains("[draw] position_color QUADS"), "sun glow in\n" + day);
        assertFalse(day.contains(VANILLA_FAN), day);
        assertTrue(at(23200).contains(VANILLA_FAN));
    }

    @Test
    void linesAndNamesDrawTheFiguresAndLabels() {
        // Lines are off here because the restore step sets them off after each test.
        assertFalse(night().contains("rendertype_lines"));
        RenneRixConfig.setLines(RenneRixConfig.LineMode.ON);
        RenneRixConfig.setNames(true);
        String out = night();
        assertTrue(out.contains("[draw] rendertype_lines LINES"), out);
        assertTrue(out.contains("[label] Cassiopeia"), out);
    }

    @Test
    void theStarMapKeyTogglesFiguresAndNames() {
        // A key press and one tick turn the star map on, and its frame has lines and labels
        // although the line and name settings are off. The second press turns it off again.
        Main.run("key key.rennerix.starmap");
        Main.run("tick 1");
        String out = night();
        assertTrue(SkyRenderer.starMap());
        assertTrue(out.contains("[draw] rendertype_lines LINES") && out.contains("[label] "), out);
        Main.run("key key.rennerix.starmap");
        Main.run("tick 1");
        assertFalse(night().contains("[label] "));
    }

    @Test
    void aSpawnedFireballIsDrawn() {
        Main.run("time 18000");
        Main.run("/rennerix meteor fireball");
        // It starts two ticks after it is spawned.
        Main.run("tick 3");
        assertTrue(Main.run("frame").contains("rennerix:rennerix_meteor"));
    }

    @Test
    void vanillaSunriseOffLeavesOutTheFan() {
        RenneRixConfig.setVanillaSunrise(false);
        String out = at(23200);
        assertFalse(out.contains(VANILLA_FAN), out);
        assertTrue(out.contains("rennerix:rennerix_dome"), out);
    }

    @Test
    void theMasterSwitchOffDrawsOnlyVanillasLayers() {
        RenneRixConfig.setEnabled(false);
        String out = night();
        assertFalse(out.contains("rennerix:"), out);
        assertTrue(out.contains(VANILLA_STARS), out);
    }

    @Test
    void theNetherTheEndAndADeniedDimensionDrawOnlyVanilla() {
        // None of the three dimensions may show any rennerix: draw.
        for (String dimension : new String[] {"the_nether", "the_end", "rennerix:denied"}) {
            Main.run("dimension " + dimension);
            String out = night();
            assertFalse(out.contains("rennerix:"), dimension + "\n" + out);
        }
        // The loop leaves the client in rennerix:denied, so this frame shows that the denied
        // dimension keeps vanilla's stars.
        assertTrue(night().contains(VANILLA_STARS), "the denied overworld-like dimension keeps vanilla's stars");
    }

    @Test
    void aShaderPackMakesTheSkyStandDownUntilItReadsTheStateThenPackModeDraws() {
        Main.run("shaderpack on");
        // While the pack draws its own sky, all four night frames lack the mod's draws.
        for (int i = 0; i < 4; i++) {
            String own = night();
            assertFalse(own.contains("rennerix:"), "a pack drawing its own sky, frame " + i + "\n" + own);
        }
        // Once the pack reads the state, the first frame still shows nothing of the mod's, and the
        // second draws the pack-mode quads without vanilla's stars.
        Main.run("shaderpack reads");
        String first = night();
        assertFalse(first.contains("rennerix:"), first);
        assertFalse(first.contains("position_tex_color"), first);
        String second = night();
        assertTrue(second.contains("[draw] position_tex_color QUADS"), second);
        assertFalse(second.contains(VANILLA_STARS), second);
        // Once the pack has drawn, the state texture holds the handshake the pack checks.
        night();
        // The texture registered at PackState.LOCATION is bound and its level 0 is read as RGBA
        // floats. The first texel's red must be MAGIC and its green VERSION.
        int id = class_310.method_1551().method_1531().method_4619(PackState.LOCATION).method_4624();
        FloatBuffer texels = BufferUtils.createFloatBuffer(32);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_FLOAT, texels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        assertEquals(PackState.MAGIC, texels.get(0));
        assertEquals(PackState.VERSION, texels.get(1), 1e-6);
    }

    @Test
    void inPackModeANewStarShapeRebuildsTheCrispStars() throws Exception {
        RenneRixConfig.setStyle(RenneRixConfig.SkyStyle.TRAILER);
        Main.run("shaderpack reads");
        night();
        night();
        // The private static stars field is read by reflection, so the object built before and
        // after the shape change can be compared.
        Field stars = PackSky.class.getDeclaredField("stars");
        stars.setAccessible(true);
        Object diamonds = stars.get(null);
        assertNotNull(diamonds);
        // After the switch to the square shape, the next frame must hold a new stars object.
        RenneRixConfig.setStarShape(RenneRixConfig.StarShape.SQUARE);
        night();
        assertNotSame(diamonds, stars.get(null), "the stars still carry the diamonds' pinch codes");
    }
}
