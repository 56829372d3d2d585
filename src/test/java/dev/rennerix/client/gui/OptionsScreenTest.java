/*
 * Works the mod's options screen through one client in a quick-play world, using the harness's
 * text commands to open it, click, type and read what is shown. The tests run in a fixed order
 * because they share the one client and its config file. Each opens the screen, works it and
 * leaves by Done, and the last one disconnects to reach the title screen first. Saved values are
 * checked by parsing the client config file after each change.
 */
package dev.rennerix.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The options screen, opened and operated from the client start as a person would. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OptionsScreenTest {
    @TempDir static Path runDir;

    @BeforeAll
    static void start() {
        Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "options");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    /** Opens the screen with the command; it shows on the next client tick. */
    private static String open() {
        // The command on its own must not show the screen; it appears only on the following tick,
        // whose output is returned.
        assertFalse(Main.run("/rennerix config").contains("RenneRixOptionsScreen"));
        return Main.run("tick");
    }

    /**
     * The file is re-read on each call, so the test sees what the screen wrote to disk and not
     * what it holds in memory.
     */
    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(runDir.resolve("config/rennerix-client.json"))).getAsJsonObject();
    }

    @Test
    @Order(1)
    void theCommandOpensTheScreenOnTheNextTickAndDoneGoesBackToTheGame() {
        assertTrue(open().contains("[screen] RenneRixOptionsScreen \"Better Sky\""));
        assertTrue(Main.run("click Done").contains("[screen] none (in game)"));
    }

    @Test
    @Order(2)
    void aSearchShowsOnlyTheMatchingRowsUnderTheirSections() {
        open();
        // Before any search the intro text is shown.
        assertTrue(Main.run("screen").contains("text: The real sky."));
        Main.run("type eclipse");
        String shown = Main.run("screen");
        // Typing filters the rows: the matching row stays under its own section heading, while the
        // intro text and unrelated sections drop out.
        assertTrue(shown.contains("section: Eclipses") && shown.contains("row: Eclipses [ON]"), shown);
        assertFalse(shown.contains("text: The real sky.") || shown.contains("section: General"), shown);
        Main.run("type {escape}");
    }

    @Test
    @Order(3)
    void aToggleACycleAndAStepAreSavedToTheFile() throws Exception {
        open();
        // Reset all runs first, so each click starts from the defaults whatever earlier tests
        // left. Enabled then turns from ON to OFF, Look cycles on to Trailer, and one + step on
        // Star Size gives 105%.
        Main.run("click Reset all");
        assertTrue(Main.run("click Enabled").contains("row: Enabled [OFF] [Reset]"));
        assertTrue(Main.run("click Look").contains("row: Look [Trailer] [Reset]"));
        assertTrue(Main.run("click Star Size / +").contains("row: Star Size [-] 105% [+] [Reset]"));
        JsonObject saved = file();
        assertFalse(saved.getAsJsonObject("general").get("enabled").getAsBoolean());
        assertEquals("TRAILER", saved.getAsJsonObject("general").get("style").getAsString());
        assertEquals(105, saved.getAsJsonObject("stars").get("size").getAsInt());
        Main.run("click Done");
    }

    @Test
    @Order(4)
    void aRowResetAndResetAllWriteTheDefaults() throws Exception {
        open();
        Main.run("click Eclipses / Frequency / +");
        // The row's own Reset puts Frequency back to 100%, and its Reset label then reads '(off)'.
        assertTrue(Main.run("click Eclipses / Frequency / Reset").contains("row: Frequency [-] 100% [+] [Reset (off)]"));
        Main.run("click Twinkle / -");
        Main.run("click Planets");
        JsonObject changed = file();
        // One - step on Twinkle gives 55, five below the 60 that Reset all writes back.
        assertEquals(55, changed.getAsJsonObject("stars").get("twinkle").getAsInt());
        assertFalse(changed.getAsJsonObject("stars").get("planets").getAsBoolean());
        // Reset all rewrites every changed value: frequency 100, twinkle 60 and planets on.
        Main.run("click Reset all");
        JsonObject saved = file();
        assertEquals(100, saved.getAsJsonObject("eclipses").get("frequency").getAsInt());
        assertEquals(60, saved.getAsJsonObject("stars").get("twinkle").getAsInt());
        assertTrue(saved.getAsJsonObject("stars").get("planets").getAsBoolean());
        Main.run("click Done");
    }

    @Test
    @Order(5)
    void modMenusSettingsButtonOpensItOverTheCurrentScreenAndDoneGoesBackThere() {
        // Disconnecting leaves the world, so the mod-menu path is exercised from outside the game.
        Main.run("disconnect");
        assertTrue(Main.run("modmenu").contains("[screen] RenneRixOptionsScreen \"Better Sky\""));
        // Done returns to the screen that was open before, here the title screen and not the game.
        assertTrue(Main.run("click Done").contains("[screen] class_442 \"Minecraft\""));
    }
}
