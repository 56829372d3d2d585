/*
 * Feeds hand-written JSON to the mod's config specs, then checks both what the static accessors
 * report and what the load wrote back to the same file. The cases cover coercing bad values, range
 * clamps, enum matching, filtering the dimension deny list, setters that clamp and save, and
 * falling back to the defaults when the file is not a JSON object or not valid JSON. Each test
 * gets its own temporary directory, but the accessors are static, so each load replaces what an
 * earlier one set.
 */
package dev.rennerix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config files' rules, read and written by the mod's JsonConfig as a start does. */
class ConfigFileTest {
    @TempDir Path dir;

    /**
     * The text is written only when given, so null means no file exists before the load. The
     * method returns the file as the load rewrote it.
     */
    private JsonObject load(JsonConfig spec, String name, String text) throws Exception {
        Path file = dir.resolve(name);
        if (text != null) Files.writeString(file, text);
        spec.load(file);
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void readingRoundsClampsFallsBackMatchesEnumsAnyCaseAndKeepsOnlyValidDimensions() throws Exception {
        // Each bad value is corrected. "no" is no boolean, so enabled keeps true. Size 500 clamps
        // to 300, 41.6 rounds to 42, "lots" falls back to 60 and -3 clamps to 0. The latitude
        // -80.5 lands on -80, the same floor setLatitude(-90) hits. The style matches after
        // trimming and ignoring case. Of the deny-list entries only the well-formed id survives:
        // the one with a space, the one with two colons and the nested array are dropped.
        JsonObject saved = load(RenneRixConfig.CLIENT_SPEC, "rennerix-client.json", """
                {"general": {"enabled": "no", "style": " trailer_natural ", "extra": 1},
                 "stars": {"size": 500, "brightness": 41.6, "twinkle": "lots", "faintStars": -3},
                 "geometry": {"latitude": -80.5},
                 "compat": {"dimensionDenyList": ["mymod:eternal_night", "Bad Id", "a:b:c", ["x"]]},
                 "unknown": {"key": true}}""");
        assertTrue(RenneRixConfig.enabled());
        assertEquals(RenneRixConfig.SkyStyle.TRAILER_NATURAL, RenneRixConfig.style());
        assertEquals(300, RenneRixConfig.starSizePercent());
        assertEquals(42, RenneRixConfig.starBrightnessPercent());
        assertEquals(60, RenneRixConfig.twinklePercent());
        assertEquals(0, RenneRixConfig.faintStarsPercent());
        assertEquals(-80, RenneRixConfig.latitude());
        assertTrue(RenneRixConfig.isDimensionDenied(class_2960.method_60654("mymod:eternal_night")));
        assertFalse(RenneRixConfig.isDimensionDenied(class_2960.method_60654("minecraft:overworld")));
        // The rewrite keeps every section with its comments, the values as read, and no unknown key.
        assertFalse(saved.has("unknown") || saved.getAsJsonObject("general").has("extra"));
        assertEquals("TRAILER_NATURAL", saved.getAsJsonObject("general").get("style").getAsString());
        assertEquals("[\"mymod:eternal_night\"]", saved.getAsJsonObject("compat").get("dimensionDenyList").toString());
        // Every section written back has a _comment key, and single settings such as size get
        // their own _comment_ key.
        for (String section : saved.keySet()) assertTrue(saved.getAsJsonObject(section).has("_comment"), section);
        assertTrue(saved.getAsJsonObject("stars").has("_comment_size"));
    }

    @Test
    void settersClampAndSave() throws Exception {
        load(RenneRixConfig.CLIENT_SPEC, "clamp.json", null);
        // 99999 is saved as 3650 and -90 as -80. The setters write to the file loaded last without
        // another load call.
        RenneRixConfig.setYearLength(99999);
        RenneRixConfig.setLatitude(-90);
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("clamp.json"))).getAsJsonObject();
        assertEquals(3650, saved.getAsJsonObject("geometry").get("yearLength").getAsInt());
        assertEquals(-80, saved.getAsJsonObject("geometry").get("latitude").getAsInt());
    }

    @Test
    void aFileThatIsNotAnObjectOrNotJsonIsReplacedByTheDefaultsWithAWarning() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is redirected to catch the two warnings and is restored in the finally
        // block.
        System.setErr(new PrintStream(log, true));
        try {
            // A JSON array parses but is no object, so the defaults are written, with nightSeconds
            // at 10.
            JsonObject fromArray = load(SleepConfig.SPEC, "rennerix-common.json", "[1, 2]");
            assertEquals(10, fromArray.getAsJsonObject("sleep").get("nightSeconds").getAsInt());
            // The truncated text fails to parse, so the 30 inside it is never used and 10 is
            // written instead.
            JsonObject fromBroken = load(SleepConfig.SPEC, "rennerix-common.json", "{\"sleep\": {\"nightSeconds\": 30,");
            assertEquals(10, fromBroken.getAsJsonObject("sleep").get("nightSeconds").getAsInt());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("rennerix-common.json is not a JSON object; using the defaults"), log.toString());
        assertTrue(log.toString().contains("Could not read rennerix-common.json; using the defaults"), log.toString());
        // The accessor reports the default as well, not only the rewritten file.
        assertEquals(10, SleepConfig.nightSeconds());
    }
}
