/*
 * Declares the client's sky settings as one JsonConfig spec and exposes them through typed static
 * accessors. A static initializer builds the spec once, section by section; each setting gets a
 * comment, a translation key and a default, and numbers also get a range. Every getter returns the
 * stored value only once CLIENT_SPEC reports it is loaded, and before that it returns a hard-coded
 * default equal to the one given at definition. Integer setters clamp to the same range the
 * definition uses and save straight away. Most numeric settings have an int form holding the
 * stored value and a float form dividing it by 100; the three enums give their display text, and
 * isDimensionDenied checks a dimension id against a user-edited list.
 */
package dev.rennerix.core;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;

/**
 * Client-only configuration. Everything here tunes the look. The sleep
 * time-lapse belongs to the server and is configured in {@code rennerix-common}.
 */
public final class RenneRixConfig {

    /**
     * The built spec, assigned last in the static initializer. Every getter below asks it whether
     * it is loaded before reading any value, so it is the single gate between stored settings and
     * fallback defaults.
     */
    public static final JsonConfig CLIENT_SPEC;

    /** Master switch: when off, nothing is drawn. */
    private static final JsonConfig.BooleanValue ENABLED;

    /** Whether to stand down while an Iris shaderpack is rendering. */
    private static final JsonConfig.BooleanValue STAND_DOWN_UNDER_SHADERS;

    /** The look selector. See {@link SkyStyle}. */
    private static final JsonConfig.EnumValue<SkyStyle> STYLE;

    /** Fine halftone grain over the sky gradient. Value 0..100. */
    private static final JsonConfig.IntValue GRAIN;

    /**
     * The Trailer look's night blue, percent: 0 for vanilla's black up to 150.
     * 100 is the default.
     */
    private static final JsonConfig.IntValue NIGHT_SKY;

    /** The Milky Way's pixel cells, in hundredths of a degree. */
    private static final JsonConfig.IntValue GALAXY_PIXELS;

    /** How many shades the pixel-art Milky Way is drawn in. More is smoother. */
    private static final JsonConfig.IntValue GALAXY_SHADES;

    /** The width of the checkerboard between the shades, percent. */
    private static final JsonConfig.IntValue GALAXY_DITHER;

    /** How dense the Trailer look's faint-star background is, percent. */
    private static final JsonConfig.IntValue TRAILER_STAR_COUNT;

    /** The faint stars' square size, whole pixels at 1080p. */
    private static final JsonConfig.IntValue FAINT_STAR_PIXELS;

    /** The shape the stars are cut into. See {@link StarShape}. */
    private static final JsonConfig.EnumValue<StarShape> STAR_SHAPE;

    /** Whether the sun's and the moon's glows are kept to their square pixels. */
    private static final JsonConfig.BooleanValue PIXEL_GLOWS;

    /**
     * How much nights and days vary. At 0 every night is the same average
     * night; at 100 murky nights show a handful of stars under a milky veil
     * and no galaxy while crystal nights show everything. Days range from pale
     * and hazy to deep blue.
     */
    private static final JsonConfig.IntValue VARIABILITY;

    /**
     * Whether catalogue stars replace the default stars; default true, and starsEnabled() also
     * returns true before the spec loads.
     */
    private static final JsonConfig.BooleanValue STARS;
    /** Percent of the default. 100 is the trailers' big-star look. */
    private static final JsonConfig.IntValue STAR_SIZE;
    /**
     * Star brightness percent, 10 to 300, default 100; starBrightness() turns it into a 0.1 to 3.0
     * multiplier.
     */
    private static final JsonConfig.IntValue STAR_BRIGHTNESS;
    /** Procedural background stars as a percentage of the default density. */
    private static final JsonConfig.IntValue FAINT_STARS;
    /**
     * Scintillation strength percent, 0 to 100, default 60; twinkle() gives 0.6 at the default.
     */
    private static final JsonConfig.IntValue TWINKLE;
    /**
     * Whether planets are drawn; default true.
     */
    private static final JsonConfig.BooleanValue PLANETS;

    /**
     * Whether falling stars are drawn; default true.
     */
    private static final JsonConfig.BooleanValue FALLING_STARS;
    /** Percent of the default rate. */
    private static final JsonConfig.IntValue FALLING_FREQUENCY;
    /**
     * Whether the annual showers run; default true.
     */
    private static final JsonConfig.BooleanValue SHOWERS;
    /**
     * Whether fireballs appear; default true.
     */
    private static final JsonConfig.BooleanValue FIREBALLS;
    /**
     * Whether a fireball's terminal burst flashes; default true.
     */
    private static final JsonConfig.BooleanValue FIREBALL_FLASHES;
    /**
     * Whether meteors take the extra colours; the only falling-star switch that defaults to false.
     */
    private static final JsonConfig.BooleanValue COLOURFUL;
    /**
     * Whether satellites cross the sky; default true.
     */
    private static final JsonConfig.BooleanValue SATELLITES;

    /**
     * How stick figures are drawn in normal play; default OFF, and lines() also falls back to OFF
     * before load.
     */
    private static final JsonConfig.EnumValue<LineMode> LINES;
    /**
     * Stick-figure brightness percent, 10 to 300, default 100.
     */
    private static final JsonConfig.IntValue LINE_BRIGHTNESS;
    /**
     * Whether constellations and bright stars are labelled in normal play; default false.
     */
    private static final JsonConfig.BooleanValue NAMES;

    /**
     * Whether the galaxy is drawn; default true.
     */
    private static final JsonConfig.BooleanValue GALAXY;
    /**
     * Galaxy brightness percent, 0 to 300, default 100. Unlike the star brightness, 0 is allowed,
     * so the multiplier can reach zero.
     */
    private static final JsonConfig.IntValue GALAXY_BRIGHTNESS;
    /**
     * Whether deep-sky objects are drawn; default true.
     */
    private static final JsonConfig.BooleanValue DEEP_SKY;

    /**
     * Whether eclipses are scheduled; default true.
     */
    private static final JsonConfig.BooleanValue ECLIPSES;
    /** Percent of the default. */
    private static final JsonConfig.IntValue ECLIPSE_FREQUENCY;
    /** Percent of the default length of the whole event. */
    private static final JsonConfig.IntValue ECLIPSE_DURATION;
    /**
     * Whether an eclipse darkens the world as well as the sky; default true.
     */
    private static final JsonConfig.BooleanValue ECLIPSE_DARKEN;
    /**
     * Whether eclipse begin, totality and end lines are shown; default true.
     */
    private static final JsonConfig.BooleanValue ECLIPSE_MESSAGES;
    /** Whether a brand-new world gets an early total lunar and total solar eclipse. */
    private static final JsonConfig.BooleanValue ECLIPSE_WELCOME;

    /**
     * Telescope maximum magnification as a plain factor, not a percent: 8 to 120, default 40.
     */
    private static final JsonConfig.IntValue TELESCOPE_MAX_ZOOM;
    /**
     * Whether the eyepiece view shows its readouts; default true.
     */
    private static final JsonConfig.BooleanValue TELESCOPE_HUD;
    /** Percent of the default disc size. */
    private static final JsonConfig.IntValue PLANET_SIZE;

    /**
     * Observer latitude in whole degrees, north positive, -80 to 80, default 25.
     */
    private static final JsonConfig.IntValue LATITUDE;
    /**
     * Year length in days, 10 to 3650, default 365.
     */
    private static final JsonConfig.IntValue YEAR_LENGTH;

    /**
     * Whether the day gradient replaces the flat sky colour; default true.
     */
    private static final JsonConfig.BooleanValue DAY_SKY;
    /**
     * Day gradient strength percent, 0 to 100, default 100; dayStrength() gives 0..1.
     */
    private static final JsonConfig.IntValue DAY_STRENGTH;
    /**
     * Sun glow percent, 0 to 300, default 100.
     */
    private static final JsonConfig.IntValue SUN_GLOW;
    /**
     * Dawn and dusk colour strength percent, 0 to 200, default 100.
     */
    private static final JsonConfig.IntValue TWILIGHT;
    /** Whether vanilla's sunrise/sunset fan is kept on top of the twilight colours. */
    private static final JsonConfig.BooleanValue VANILLA_SUNRISE;

    /**
     * Sleep-view screen darkness percent, 0 to 90, default 30. The cap of 90 keeps the screen from
     * ever going fully dark.
     */
    private static final JsonConfig.IntValue OVERLAY_DARKNESS;
    /**
     * Whether the time of day is shown while sleeping; default true.
     */
    private static final JsonConfig.BooleanValue SHOW_CLOCK;
    /**
     * Whether the view tilts toward open sky above the bed; default true.
     */
    private static final JsonConfig.BooleanValue SKY_CAMERA;

    /**
     * Dimension ids never drawn in, as strings. Each entry is checked by isValidDimensionId when
     * the list is defined, and isDimensionDenied compares against them.
     */
    private static final JsonConfig.ConfigValue<List<? extends String>> DIM_DENY_LIST;

    /**
     * Prefix for every translation key, so "general.enabled" becomes
     * "rennerix.config.general.enabled".
     */
    private static final String T = "rennerix.config.";

    static {
        // Builder for the whole spec. In each chain, the comment and translation calls come before
        // the define, defineInRange, defineEnum or push they go with, so reordering a chain would
        // attach them to the wrong entry.
        var b = new JsonConfig.Builder();

        // Sections open with push and close with the matching pop before the next section starts.
        // Several keys repeat across sections ("enabled" in six of them, "brightness" and
        // "frequency" in two each), and only the enclosing section keeps them apart, so a missing
        // pop would collide them.
        b.comment("Master switches.")
                .translation(T + "section.general")
                .push("general");
        // Default true; enabled() also returns true before the spec loads, so the sky is drawn
        // during that window.
        ENABLED = b
                .comment(
                        "Master switch. When off, Better Sky draws nothing and the sky is byte-identical to vanilla. The sleep",
                        "time-lapse is a server setting (rennerix-common.json) and is not affected.")
                .translation(T + "general.enabled")
                .define("enabled", true);
        // Default true, and standDownUnderShaders() falls back to true as well.
        STAND_DOWN_UNDER_SHADERS = b
                .comment(
                        "Stand down while an Iris shaderpack is rendering. Packs draw their own sky and most of them",
                        "would composite Better Sky's sky wrongly, so this is on by default.")
                .translation(T + "general.standDownUnderShaders")
                .define("standDownUnderShaders", true);
        // Default SOFT, the same value style() returns before load; crisp() and blueNight() on the
        // result pick the rendering path.
        STYLE = b
                .comment("The look. SOFT: painted, cinematic - glowing stars, a smooth Milky Way, smooth gradients.",
                        "TRAILER: the stylised sky of the trailers, Simple Clouds and Atmospherics - crisp little",
                        "diamonds and four-point stars with a glow on the bright ones and a sky full of faint ones, the",
                        "Milky Way redrawn as pixel art, thin crisp meteors and a fine halftone grain over",
                        "a sky that stays smooth, and a deep blue night. TRAILER_NATURAL: the same crisp shapes over the",
                        "Soft look's natural colours - a black night.")
                .translation(T + "general.style")
                .defineEnum("style", SkyStyle.SOFT);
        b.pop();

        b.comment("The Trailer looks.")
                .translation(T + "section.trailer")
                .push("trailer");
        // Range 0 to 100, default 35; skyGrain() divides by 100, so the default reaches callers as
        // 0.35.
        GRAIN = b
                .comment("The fine halftone lattice of darker dots over the sky gradient, percent. 0 = none.")
                .translation(T + "trailer.grain")
                .defineInRange("grain", 35, 0, 100);
        // Range 0 to 150, default 100, so nightSky() yields 0 to 1.5. The setting only has an
        // effect when style().blueNight() is true, which is the TRAILER look alone.
        NIGHT_SKY = b
                .comment("The deep blue of the night sky, percent (the TRAILER look only). The trailers' nights are blue,",
                        "not black: a gradient from a dark zenith to a lighter horizon that the stars sit on, and the",
                        "horizon band and Better Night's night light take the same blue. 0 = vanilla's black.")
                .translation(T + "trailer.nightSky")
                .defineInRange("nightSky", 100, 0, 150);
        // Range 20 to 200 hundredths of a degree, default 35. The value feeds galaxyPixelDeg() and
        // then galaxyCells(), which turns the cell size into a grid count.
        GALAXY_PIXELS = b
                .comment(
                        "The Milky Way is drawn as pixel art: the realistic painting redrawn as square sky-pixels that",
                        "turn with the stars. Their size in hundredths of a degree; 35 is half a pixel of the vanilla",
                        "moon, 70 a whole one.")
                .translation(T + "trailer.galaxyPixels")
                .defineInRange("galaxyPixels", 35, 20, 200);
        // Range 3 to 8 shades, default 5; the value is used as stored, not as a percent.
        GALAXY_SHADES = b
                .comment("How many shades the pixel-art Milky Way is drawn in. Fewer is bolder.")
                .translation(T + "trailer.galaxyShades")
                .defineInRange("galaxyShades", 5, 3, 8);
        // Range 0 to 100, default 35. galaxyDitherPercent() hands the raw percent on without
        // converting it to a multiplier.
        GALAXY_DITHER = b
                .comment(
                        "How wide the dithered steps between the shades are, percent: a band of checkerboard where one",
                        "shade gives way to the next. 0 = hard steps.")
                .translation(T + "trailer.galaxyDither")
                .defineInRange("galaxyDither", 35, 0, 100);
        // Range 25 to 300, default 150. trailerStarDepth() converts the value into extra
        // magnitudes, so the default already reaches about 0.88 magnitude deeper.
        TRAILER_STAR_COUNT = b
                .comment(
                        "How many stars the Trailer looks show, percent. Scales the faint background (on top of the Stars",
                        "section's density) and reaches that much deeper past tonight's naked-eye limit: 200 is twice",
                        "the dust and a magnitude and a half deeper, 50 half and a magnitude and a half shallower.")
                .translation(T + "trailer.starCount")
                .defineInRange("starCount", 150, 25, 300);
        // Range 1 to 3 whole pixels, default 1; used as stored.
        FAINT_STAR_PIXELS = b
                .comment(
                        "The faint stars are drawn as crisp squares of whole pixels (at 1080p; scaled up on bigger",
                        "screens): this many pixels on a side.")
                .translation(T + "trailer.faintStarPixels")
                .defineInRange("faintStarPixels", 1, 1, 3);
        // Default true; pixelGlows() falls back to true before load.
        PIXEL_GLOWS = b
                .comment(
                        "Draw the sun's and the moon's glows and the eclipse corona as pixel art too, on the sun's and",
                        "moon's own pixel grid. Off = smooth glows.")
                .translation(T + "trailer.pixelGlows")
                .define("pixelGlows", true);
        // Default DIAMOND, matching the fallback in starShape().
        STAR_SHAPE = b
                .comment("The shape the stars are cut into. DIAMOND: rotated squares, the brightest four-pointed.",
                        "STAR: all four-pointed. SQUARE: axis-aligned squares like the sun and moon.")
                .translation(T + "trailer.starShape")
                .defineEnum("starShape", StarShape.DIAMOND);
        b.pop();

        b.comment("The changing sky: nights and days differ in how clear the air is.")
                .translation(T + "section.conditions")
                .push("conditions");
        // Range 0 to 100, default 100; conditionsVariability() gives 0..1, so the default is full
        // variation.
        VARIABILITY = b
                .comment(
                        "How much nights and days vary, percent. At 100 a murky night shows a handful of stars under a",
                        "milky veil and no galaxy, a crystal night shows everything, and days range from pale and hazy",
                        "to deep blue. At 0 every night is a good, average one. Deterministic from the world time, so",
                        "everyone on a server sees the same sky.")
                .translation(T + "conditions.variability")
                .defineInRange("variability", 100, 0, 100);
        b.pop();

        b.comment("The stars: a real catalogue of 5,000 stars at their true positions, brightnesses and colours.")
                .translation(T + "section.stars")
                .push("stars");
        STARS = b
                .comment("Replace vanilla's stars with the catalogue.")
                .translation(T + "stars.enabled")
                .define("enabled", true);
        // Range 25 to 300, default 100; starSize() gives a 0.25 to 3.0 multiplier.
        STAR_SIZE = b
                .comment("Star size, percent. 100 = the default trailer look; vanilla's pinpricks are roughly 35.")
                .translation(T + "stars.size")
                .defineInRange("size", 100, 25, 300);
        STAR_BRIGHTNESS = b
                .comment("Star brightness, percent. Stacks with Better Night's star boost and moon wash when installed.")
                .translation(T + "stars.brightness")
                .defineInRange("brightness", 100, 10, 300);
        // Range 0 to 250, default 100. There is only an int accessor, so 0 reaches callers as
        // exactly 0.
        FAINT_STARS = b
                .comment(
                        "Density of the faint procedural background stars (magnitude 6 and below, too dim to be in the",
                        "catalogue), percent. They cluster along the Milky Way. 0 = catalogue stars only.")
                .translation(T + "stars.faint")
                .defineInRange("faintStars", 100, 0, 250);
        TWINKLE = b
                .comment("Scintillation strength, percent. Stars low in the sky twinkle hardest; planets never do.")
                .translation(T + "stars.twinkle")
                .defineInRange("twinkle", 60, 0, 100);
        // Default true; planets() falls back to true before load.
        PLANETS = b
                .comment(
                        "Draw Mercury, Venus, Mars, Jupiter and Saturn on real orbits (circular, coplanar - close enough",
                        "that Venus is the evening or morning star and Jupiter rules the midnight sky when it should).")
                .translation(T + "stars.planets")
                .define("planets", true);
        b.pop();

        b.comment("Falling stars: sporadic meteors, the annual showers, fireballs, earthgrazers and satellites.")
                .translation(T + "section.fallingStars")
                .push("fallingStars");
        FALLING_STARS = b
                .comment(
                        "Falling stars. Deterministic from world time, so everyone on a server sees the same ones.",
                        "When on, Better Night's own meteors stand down.")
                .translation(T + "fallingStars.enabled")
                .define("enabled", true);
        // Range 0 to 300, default 100. 0 is inside the range, so fallingStarFrequency() can return
        // 0 even while fallingStars() is true.
        FALLING_FREQUENCY = b
                .comment(
                        "How often stars fall, percent of the default (roughly one every twenty seconds of clear",
                        "night, many more during a shower).")
                .translation(T + "fallingStars.frequency")
                .defineInRange("frequency", 100, 0, 300);
        SHOWERS = b
                .comment(
                        "The annual meteor showers on their real dates, streaming from their real radiants: Perseids in",
                        "high summer, Geminids in midwinter, and the rest. Dates follow the configured year length.")
                .translation(T + "fallingStars.showers")
                .define("showers", true);
        FIREBALLS = b
                .comment(
                        "Fireballs: rare, slow, blazing bolides that flare, break up and leave a train that hangs in",
                        "the sky for many seconds.")
                .translation(T + "fallingStars.fireballs")
                .define("fireballs", true);
        FIREBALL_FLASHES = b
                .comment("A big fireball's terminal burst lights the landscape for an instant, like lightning.")
                .translation(T + "fallingStars.flashes")
                .define("flashes", true);
        COLOURFUL = b
                .comment(
                        "Fancier colours: teal, violet, rose and emerald among the realistic sodium-orange, white and",
                        "magnesium-green.")
                .translation(T + "fallingStars.colourful")
                .define("colourful", false);
        SATELLITES = b
                .comment(
                        "Satellites: steady points crossing the sky in a minute or two in the hours after dusk and",
                        "before dawn, now and then a bright one, winking out into the Earth's shadow.")
                .translation(T + "fallingStars.satellites")
                .define("satellites", true);
        b.pop();

        b.comment("The 89 constellation stick figures (IAU modern set) and their names.")
                .translation(T + "section.constellations")
                .push("constellations");
        // Enum default OFF, so the lines stay hidden in normal play unless changed.
        LINES = b
                .comment(
                        "How the stick figures are drawn in normal play. OFF (the star-map key and the telescope still",
                        "show them), FAINT (a whisper you only notice when you look for it) or ON.")
                .translation(T + "constellations.lines")
                .defineEnum("lines", LineMode.OFF);
        LINE_BRIGHTNESS = b
                .comment("Brightness of the stick figures, percent.")
                .translation(T + "constellations.lineBrightness")
                .defineInRange("lineBrightness", 100, 10, 300);
        NAMES = b
                .comment("Also label the constellations and the brightest stars in normal play (not just in the star map).")
                .translation(T + "constellations.names")
                .define("names", false);
        b.pop();

        b.comment("The Milky Way and the deep sky.")
                .translation(T + "section.galaxy")
                .push("galaxy");
        GALAXY = b
                .comment("Draw the galaxy.")
                .translation(T + "galaxy.enabled")
                .define("enabled", true);
        GALAXY_BRIGHTNESS = b
                .comment("Galaxy brightness, percent. It is washed out by the moon and by rain exactly like the stars.")
                .translation(T + "galaxy.brightness")
                .defineInRange("brightness", 100, 0, 300);
        DEEP_SKY = b
                .comment(
                        "Nebulae, clusters and galaxies at their real places: faint smudges to the naked eye on a",
                        "crystal night, their true shapes through the telescope.")
                .translation(T + "galaxy.deepSky")
                .define("deepSky", true);
        b.pop();

        b.comment("Eclipses.")
                .translation(T + "section.eclipses")
                .push("eclipses");
        ECLIPSES = b
                .comment(
                        "Solar eclipses on some new moons, lunar eclipses on some full moons, scheduled from the world",
                        "seed so everyone on a server shares them.")
                .translation(T + "eclipses.enabled")
                .define("enabled", true);
        // Range 10 to 400, default 100; eclipseFrequency() gives 0.1 to 4.0, so eclipses can be
        // made rarer or more frequent but never switched off here; the ECLIPSES switch does that.
        ECLIPSE_FREQUENCY = b
                .comment(
                        "How often, percent of the default (a solar eclipse about every 29 days and a lunar one about",
                        "every 19).")
                .translation(T + "eclipses.frequency")
                .defineInRange("frequency", 100, 10, 400);
        // Range 50 to 300, default 100; eclipseDuration() gives 0.5 to 3.0.
        ECLIPSE_DURATION = b
                .comment(
                        "How long an eclipse takes from first to last contact, percent of the default (an eighth of a",
                        "day for a solar eclipse, a fifth for a lunar one).")
                .translation(T + "eclipses.duration")
                .defineInRange("duration", 100, 50, 300);
        ECLIPSE_DARKEN = b
                .comment("Darken the world, not just the sky, as the sun is covered - to deep twilight at totality.")
                .translation(T + "eclipses.darkenWorld")
                .define("darkenWorld", true);
        ECLIPSE_MESSAGES = b
                .comment("A line above the hotbar when an eclipse begins, reaches totality and ends.")
                .translation(T + "eclipses.messages")
                .define("messages", true);
        ECLIPSE_WELCOME = b
                .comment(
                        "A new world gets a total lunar eclipse on its first full moon after the first (day 8) and a",
                        "total solar eclipse on day 20, so the feature is not left to the dice for a month.")
                .translation(T + "eclipses.welcome")
                .define("welcome", true);
        b.pop();

        b.comment("The telescope.")
                .translation(T + "section.telescope")
                .push("telescope");
        // Magnification factor, 8 to 120, default 40; telescopeMaxZoom() returns it unscaled.
        TELESCOPE_MAX_ZOOM = b
                .comment("Highest magnification the scroll wheel reaches.")
                .translation(T + "telescope.maxZoom")
                .defineInRange("maxZoom", 40, 8, 120);
        TELESCOPE_HUD = b
                .comment("Show the magnification, what the reticle is on, where it points and tonight's events in the",
                        "eyepiece view.")
                .translation(T + "telescope.hud")
                .define("hud", true);
        // Range 25 to 300, default 100; planetSize() gives 0.25 to 3.0.
        PLANET_SIZE = b
                .comment(
                        "Size of the planets' discs through the telescope, percent. 100 draws them twelve times their",
                        "true apparent size, which on a game screen is about what a small telescope shows; the",
                        "proportions between them and their changes with distance are real whatever you set.")
                .translation(T + "telescope.planetSize")
                .defineInRange("planetSize", 100, 25, 300);
        b.pop();

        b.comment("Where on Earth the sky is seen from, and how fast the seasons turn.")
                .translation(T + "section.geometry")
                .push("geometry");
        // Signed degrees, -80 to 80, default 25. The pct helper reads it even though it is not a
        // percent.
        LATITUDE = b
                .comment(
                        "Observer latitude in degrees (north positive). Sets how high Polaris stands and which stars",
                        "never set. 0 puts the celestial poles on the horizon, which is what vanilla's sun path",
                        "implies; 25 is the default because it keeps the galactic core high and the Dipper visible.")
                .translation(T + "geometry.latitude")
                .defineInRange("latitude", 25, -80, 80);
        // Days per year, 10 to 3650, default 365; read through pct like the percents.
        YEAR_LENGTH = b
                .comment(
                        "Length of a year in Minecraft days. The stars drift one full turn against the sun over this",
                        "many days, so different constellations rule different seasons. 365 = real.")
                .translation(T + "geometry.yearLength")
                .defineInRange("yearLength", 365, 10, 3650);
        b.pop();

        b.comment("The day sky.")
                .translation(T + "section.day")
                .push("day");
        DAY_SKY = b
                .comment(
                        "Replace vanilla's flat sky colour with a gradient: a deep zenith fading to a hazy horizon,",
                        "forward scatter around the sun, golden hour, the Belt of Venus and the Earth's shadow.")
                .translation(T + "day.enabled")
                .define("enabled", true);
        DAY_STRENGTH = b
                .comment("How strongly the gradient overrides vanilla's colour, percent.")
                .translation(T + "day.strength")
                .defineInRange("strength", 100, 0, 100);
        SUN_GLOW = b
                .comment("Brightness of the sun's corona and the broad glow of the sky around it, percent.")
                .translation(T + "day.sunGlow")
                .defineInRange("sunGlow", 100, 0, 300);
        TWILIGHT = b
                .comment("Strength of the dawn and dusk colours, percent.")
                .translation(T + "day.twilight")
                .defineInRange("twilight", 100, 0, 200);
        VANILLA_SUNRISE = b
                .comment(
                        "Keep vanilla's own orange sunrise/sunset fan on top of Better Sky's twilight. It also tints the fog,",
                        "which is why it is on by default.")
                .translation(T + "day.vanillaSunrise")
                .define("vanillaSunrise", true);
        b.pop();

        b.comment("The sleep time-lapse as seen from the bed.")
                .translation(T + "section.sleepView")
                .push("sleepView");
        // Range 0 to 90, default 30; overlayDarkness() gives 0.3 at the default and at most 0.9.
        OVERLAY_DARKNESS = b
                .comment("How dark the screen stays while the night passes, percent. Vanilla's sleep overlay is 86; a low",
                        "value lets you watch the stars wheel and the sun come up.")
                .translation(T + "sleepView.overlayDarkness")
                .defineInRange("overlayDarkness", 30, 0, 90);
        SHOW_CLOCK = b
                .comment("Show the time of day while the night passes.")
                .translation(T + "sleepView.showClock")
                .define("showClock", true);
        SKY_CAMERA = b
                .comment("Tilt the view up toward the sky while the night passes, when there is open sky above the bed.")
                .translation(T + "sleepView.skyCamera")
                .define("skyCamera", true);
        b.pop();

        b.comment("Compatibility.")
                .translation(T + "section.compat")
                .push("compat");
        // Defaults to an empty list, which denies nothing. The supplier returns "modid:dimension",
        // and isValidDimensionId is the element check.
        DIM_DENY_LIST = b
                .comment("Dimension ids Better Sky will never draw in, e.g. \"mymod:eternal_night\". The Nether and the End do",
                        "not need listing - they have no normal sky and are always skipped.")
                .translation(T + "compat.dimensionDenyList")
                .defineListAllowEmpty("dimensionDenyList", List.of(), () -> "modid:dimension", RenneRixConfig::isValidDimensionId);
        b.pop();

        // Built only after every value has been defined and every section popped. Until the spec
        // is loaded, the getters never touch the static value fields and return their defaults
        // instead.
        CLIENT_SPEC = b.build();
    }

    /** How the stick figures are drawn in normal play, from {@code lines}. */
    public enum LineMode {
        /**
         * Order of declaration is OFF, FAINT, ON.
         */
        OFF, FAINT, ON;

        public String displayName() {
            // Capitalises the constant name: the first character stays as is and the rest is
            // lower-cased, so FAINT gives "Faint". Locale.ROOT keeps the lower-casing the same
            // under every system locale.
            return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The look of the sky, from {@code style}.
     *
     * <p><b>SOFT</b> is the painted look: a smooth Milky Way and glowing stars.
     * <b>TRAILER</b> is the stylised sky of the trailers: crisp pixel-art
     * shapes and a deep blue night. <b>TRAILER_NATURAL</b> is the same crisp
     * look over the Soft look's natural colours, with a black night.
     */
    public enum SkyStyle {
        SOFT, TRAILER, TRAILER_NATURAL;

        public String displayName() {
            // An exhaustive switch expression with no default branch, so adding a constant without
            // a case here stops compilation instead of returning null.
            return switch (this) {
                case SOFT -> "Soft";
                case TRAILER -> "Trailer";
                case TRAILER_NATURAL -> "Trailer (Black Sky)";
            };
        }

        /** Whether the sky is the stylised pixel-art sky. */
        public boolean crisp() {
            // True for TRAILER and TRAILER_NATURAL, false only for SOFT.
            return this != SOFT;
        }

        /** Whether the night sky is the trailers' deep blue rather than black. */
        public boolean blueNight() {
            // True only for TRAILER. TRAILER_NATURAL is crisp but keeps a black night, so crisp()
            // and blueNight() are not interchangeable.
            return this == TRAILER;
        }
    }

    /**
     * The star shape of the Trailer look, from {@code starShape}. DIAMOND is
     * rotated squares with the brightest four-pointed; STAR makes every star
     * four-pointed; SQUARE is axis-aligned squares, like the sun and the moon.
     */
    public enum StarShape {
        /**
         * DIAMOND is both the enum default and the fallback.
         */
        DIAMOND, STAR, SQUARE;

        public String displayName() {
            // Exhaustive switch expression over the three shapes, as in SkyStyle.
            return switch (this) {
                case DIAMOND -> "Diamonds";
                case STAR -> "Four-point stars";
                case SQUARE -> "Squares";
            };
        }
    }

    /**
     * Rejects any list element that is not a String, including null, since instanceof is false for
     * null. Strings pass only when class_2960.method_12829 returns a non-null result for them.
     */
    private static boolean isValidDimensionId(Object o) {
        return o instanceof String s && class_2960.method_12829(s) != null;
    }

    // ---------------------------------------------------------------------
    // Typed accessors: one place that knows whether the spec is loaded.
    // ---------------------------------------------------------------------

    private static boolean bool(JsonConfig.BooleanValue v, boolean def) {
        // Shared boolean read. It returns the stored value once the spec is loaded, and the
        // caller's fallback otherwise. Each caller passes the same default used at definition, and
        // the two must stay equal.
        return CLIENT_SPEC.isLoaded() ? v.get() : def;
    }

    /** Sets and persists. */
    private static void set(JsonConfig.BooleanValue v, boolean value) {
        // Stores and saves in one step with no range check, since a boolean needs none. Each call
        // saves on its own, so changing several settings saves several times.
        v.set(value);
        v.save();
    }

    /**
     * Shared int read with the same loaded-or-fallback rule as bool. Despite the name it serves
     * every int setting, including latitude, year length, zoom and shade count, not only
     * percentages.
     */
    private static int pct(JsonConfig.IntValue v, int def) {
        return CLIENT_SPEC.isLoaded() ? v.get() : def;
    }

    /**
     * Shared int write. The bounds come from each caller and repeat the definition's range, so a
     * change to a range has to be made in both places. For example, setLatitude(100) stores 80 and
     * setSkyGrainPercent(-5) stores 0.
     */
    private static void setPct(JsonConfig.IntValue v, int value, int min, int max) {
        // Clamp to the setting's range before storing.
        v.set(Math.max(min, Math.min(max, value)));
        v.save();
    }

    public static boolean enabled() {
        // Fallback true, matching the definition's default.
        return bool(ENABLED, true);
    }

    public static void setEnabled(boolean v) {
        set(ENABLED, v);
    }

    public static boolean standDownUnderShaders() {
        // Fallback true, matching the definition's default.
        return bool(STAND_DOWN_UNDER_SHADERS, true);
    }

    public static void setStandDownUnderShaders(boolean v) {
        set(STAND_DOWN_UNDER_SHADERS, v);
    }

    public static SkyStyle style() {
        // The enum read repeats the gate inline because bool and pct cover only booleans and ints;
        // SOFT is the fallback.
        return CLIENT_SPEC.isLoaded() ? STYLE.get() : SkyStyle.SOFT;
    }

    public static void setStyle(SkyStyle v) {
        // Enum values need no clamping; the value is set and then saved, as in set().
        STYLE.set(v);
        STYLE.save();
    }

    /** The sky-gradient grain/dither as a 0..1 multiplier (see {@link #GRAIN}). */
    public static float skyGrain() {
        // Converts the 0..100 percent into a 0..1 multiplier; for example, 35 becomes 0.35.
        return pct(GRAIN, 35) / 100f;
    }

    public static int skyGrainPercent() {
        // Raw percent for callers that want the stored integer rather than the multiplier.
        return pct(GRAIN, 35);
    }

    public static void setSkyGrainPercent(int v) {
        setPct(GRAIN, v, 0, 100);
    }

    /** The Trailer night blue's weight as a 0..1.5 multiplier (see {@link #NIGHT_SKY}). */
    public static float nightSky() {
        // Converts to a multiplier from 0 to 1.5; for example, 150 becomes 1.5 and 0 becomes 0.
        return pct(NIGHT_SKY, 100) / 100f;
    }

    public static int nightSkyPercent() {
        return pct(NIGHT_SKY, 100);
    }

    public static void setNightSkyPercent(int v) {
        // Clamps to 0..150, the same bounds as the definition.
        setPct(NIGHT_SKY, v, 0, 150);
    }

    /** The Milky Way's pixel cell size in hundredths of a degree (see {@link #GALAXY_PIXELS}). */
    public static int galaxyPixelsPercent() {
        // Returns the raw value in hundredths of a degree, even though the method name says
        // percent.
        return pct(GALAXY_PIXELS, 35);
    }

    public static float galaxyPixelDeg() {
        // Converts hundredths to degrees; for example, 35 becomes 0.35 degrees per cell.
        return galaxyPixelsPercent() / 100f;
    }

    public static void setGalaxyPixelsPercent(int v) {
        setPct(GALAXY_PIXELS, v, 20, 200);
    }

    /** The pixel-galaxy grid size: 90 degrees' worth of cells, at least 8. */
    public static int galaxyCells() {
        // Number of cells across 90 degrees, rounded. At the default 0.35 degrees, 90 / 0.35 is
        // about 257.1, giving 257. The range ends give 450 cells at 20 and 45 cells at 200; the
        // floor of 8 sets a lower bound on the result.
        return Math.max(8, Math.round(90f / galaxyPixelDeg()));
    }

    public static int galaxyShades() {
        // Shade count, 3 to 8, fallback 5.
        return pct(GALAXY_SHADES, 5);
    }

    public static void setGalaxyShades(int v) {
        setPct(GALAXY_SHADES, v, 3, 8);
    }

    /** The checkerboard band between shades: 0 is hard steps, 100 the widest blend. */
    public static int galaxyDitherPercent() {
        // Dither band percent, fallback 35.
        return pct(GALAXY_DITHER, 35);
    }

    public static void setGalaxyDitherPercent(int v) {
        setPct(GALAXY_DITHER, v, 0, 100);
    }

    /** The Trailer look's faint-star count as a percentage of the default density. */
    public static int trailerStarCountPercent() {
        // Fallback 150, matching the definition.
        return pct(TRAILER_STAR_COUNT, 150);
    }

    public static void setTrailerStarCountPercent(int v) {
        setPct(TRAILER_STAR_COUNT, v, 25, 300);
    }

    /** How many magnitudes deeper the Trailer look reaches: 1.5 per doubling of the star count. */
    public static float trailerStarDepth() {
        // Computes 1.5 times log2(percent / 100). Worked values: 200 gives 1.5, 150 gives about
        // 0.88, 100 gives 0, 50 gives -1.5, and 25 gives -3. The value is negative below 100, so
        // callers get a shallower limit there.
        return 1.5f * (float) (Math.log(trailerStarCountPercent() / 100.0) / Math.log(2.0));
    }

    /**
     * The Trailer look's star square size, in pixels at 1080p (scaled up by the
     * renderer on bigger screens).
     */
    public static int faintStarPixels() {
        // Whole-pixel square size, 1 to 3, fallback 1.
        return pct(FAINT_STAR_PIXELS, 1);
    }

    public static void setFaintStarPixels(int v) {
        setPct(FAINT_STAR_PIXELS, v, 1, 3);
    }

    public static boolean pixelGlows() {
        return bool(PIXEL_GLOWS, true);
    }

    public static void setPixelGlows(boolean v) {
        // Sets and then saves, the same as set() written out inline.
        PIXEL_GLOWS.set(v);
        PIXEL_GLOWS.save();
    }

    public static StarShape starShape() {
        // Fallback DIAMOND before the spec loads.
        return CLIENT_SPEC.isLoaded() ? STAR_SHAPE.get() : StarShape.DIAMOND;
    }

    public static void setStarShape(StarShape v) {
        STAR_SHAPE.set(v);
        STAR_SHAPE.save();
    }

    /** The depth of tonight's murk and the hue of the day, as a 0..1 multiplier. */
    public static float conditionsVariability() {
        // Fallback 100, so before the spec loads callers get 1.0, full variation.
        return pct(VARIABILITY, 100) / 100f;
    }

    public static int conditionsVariabilityPercent() {
        return pct(VARIABILITY, 100);
    }

    public static void setConditionsVariabilityPercent(int v) {
        setPct(VARIABILITY, v, 0, 100);
    }

    public static boolean starsEnabled() {
        // Fallback true.
        return bool(STARS, true);
    }

    public static void setStarsEnabled(boolean v) {
        set(STARS, v);
    }

    public static float starSize() {
        // Multiplier from 0.25 to 3.0; the default 100 gives 1.0.
        return pct(STAR_SIZE, 100) / 100f;
    }

    public static int starSizePercent() {
        return pct(STAR_SIZE, 100);
    }

    public static void setStarSizePercent(int v) {
        setPct(STAR_SIZE, v, 25, 300);
    }

    public static float starBrightness() {
        // Multiplier from 0.1 to 3.0, so stars can never be dimmed to zero here.
        return pct(STAR_BRIGHTNESS, 100) / 100f;
    }

    public static int starBrightnessPercent() {
        return pct(STAR_BRIGHTNESS, 100);
    }

    public static void setStarBrightnessPercent(int v) {
        setPct(STAR_BRIGHTNESS, v, 10, 300);
    }

    public static int faintStarsPercent() {
        // Int only. 0 means catalogue stars only; the range tops out at 250.
        return pct(FAINT_STARS, 100);
    }

    public static void setFaintStarsPercent(int v) {
        setPct(FAINT_STARS, v, 0, 250);
    }

    public static float twinkle() {
        // 60 gives 0.6; the range 0..100 keeps the result within 0..1.
        return pct(TWINKLE, 60) / 100f;
    }

    public static int twinklePercent() {
        return pct(TWINKLE, 60);
    }

    public static void setTwinklePercent(int v) {
        setPct(TWINKLE, v, 0, 100);
    }

    public static boolean planets() {
        // Fallback true.
        return bool(PLANETS, true);
    }

    public static void setPlanets(boolean v) {
        set(PLANETS, v);
    }

    public static boolean fallingStars() {
        // Fallback true.
        return bool(FALLING_STARS, true);
    }

    public static void setFallingStars(boolean v) {
        set(FALLING_STARS, v);
    }

    public static float fallingStarFrequency() {
        // Multiplier from 0 to 3.0. Callers must handle a rate of 0 even though the switch is on.
        return pct(FALLING_FREQUENCY, 100) / 100f;
    }

    public static int fallingStarFrequencyPercent() {
        return pct(FALLING_FREQUENCY, 100);
    }

    public static void setFallingStarFrequencyPercent(int v) {
        setPct(FALLING_FREQUENCY, v, 0, 300);
    }

    public static boolean showers() {
        // Fallback true.
        return bool(SHOWERS, true);
    }

    public static void setShowers(boolean v) {
        set(SHOWERS, v);
    }

    public static boolean fireballs() {
        // Fallback true.
        return bool(FIREBALLS, true);
    }

    public static void setFireballs(boolean v) {
        set(FIREBALLS, v);
    }

    public static boolean fireballFlashes() {
        // Fallback true.
        return bool(FIREBALL_FLASHES, true);
    }

    public static void setFireballFlashes(boolean v) {
        set(FIREBALL_FLASHES, v);
    }

    public static boolean colourfulMeteors() {
        // Fallback false, matching the definition.
        return bool(COLOURFUL, false);
    }

    public static void setColourfulMeteors(boolean v) {
        set(COLOURFUL, v);
    }

    public static boolean satellites() {
        // Fallback true.
        return bool(SATELLITES, true);
    }

    public static void setSatellites(boolean v) {
        set(SATELLITES, v);
    }

    public static LineMode lines() {
        // Fallback OFF before the spec loads.
        return CLIENT_SPEC.isLoaded() ? LINES.get() : LineMode.OFF;
    }

    public static void setLines(LineMode v) {
        // Sets and then saves, the same as the other enum setters.
        LINES.set(v);
        LINES.save();
    }

    public static float lineBrightness() {
        // Multiplier from 0.1 to 3.0.
        return pct(LINE_BRIGHTNESS, 100) / 100f;
    }

    public static int lineBrightnessPercent() {
        return pct(LINE_BRIGHTNESS, 100);
    }

    public static void setLineBrightnessPercent(int v) {
        setPct(LINE_BRIGHTNESS, v, 10, 300);
    }

    public static boolean names() {
        // Fallback false.
        return bool(NAMES, false);
    }

    public static void setNames(boolean v) {
        set(NAMES, v);
    }

    public static boolean galaxyEnabled() {
        // Fallback true.
        return bool(GALAXY, true);
    }

    public static void setGalaxyEnabled(boolean v) {
        set(GALAXY, v);
    }

    public static float galaxyBrightness() {
        // Multiplier from 0 to 3.0; 0 is reachable here, unlike for star brightness.
        return pct(GALAXY_BRIGHTNESS, 100) / 100f;
    }

    public static int galaxyBrightnessPercent() {
        return pct(GALAXY_BRIGHTNESS, 100);
    }

    public static void setGalaxyBrightnessPercent(int v) {
        setPct(GALAXY_BRIGHTNESS, v, 0, 300);
    }

    public static boolean deepSky() {
        // Fallback true.
        return bool(DEEP_SKY, true);
    }

    public static void setDeepSky(boolean v) {
        set(DEEP_SKY, v);
    }

    public static boolean eclipses() {
        // Fallback true.
        return bool(ECLIPSES, true);
    }

    public static void setEclipses(boolean v) {
        set(ECLIPSES, v);
    }

    public static float eclipseFrequency() {
        // Multiplier from 0.1 to 4.0.
        return pct(ECLIPSE_FREQUENCY, 100) / 100f;
    }

    public static int eclipseFrequencyPercent() {
        return pct(ECLIPSE_FREQUENCY, 100);
    }

    public static void setEclipseFrequencyPercent(int v) {
        setPct(ECLIPSE_FREQUENCY, v, 10, 400);
    }

    public static float eclipseDuration() {
        // Multiplier from 0.5 to 3.0.
        return pct(ECLIPSE_DURATION, 100) / 100f;
    }

    public static int eclipseDurationPercent() {
        return pct(ECLIPSE_DURATION, 100);
    }

    public static void setEclipseDurationPercent(int v) {
        setPct(ECLIPSE_DURATION, v, 50, 300);
    }

    public static boolean eclipseDarkenWorld() {
        // Fallback true.
        return bool(ECLIPSE_DARKEN, true);
    }

    public static void setEclipseDarkenWorld(boolean v) {
        set(ECLIPSE_DARKEN, v);
    }

    public static boolean eclipseMessages() {
        // Fallback true.
        return bool(ECLIPSE_MESSAGES, true);
    }

    public static void setEclipseMessages(boolean v) {
        set(ECLIPSE_MESSAGES, v);
    }

    public static boolean eclipseWelcome() {
        // Fallback true.
        return bool(ECLIPSE_WELCOME, true);
    }

    public static void setEclipseWelcome(boolean v) {
        set(ECLIPSE_WELCOME, v);
    }

    public static int telescopeMaxZoom() {
        // Raw magnification, fallback 40; not divided by 100.
        return pct(TELESCOPE_MAX_ZOOM, 40);
    }

    public static void setTelescopeMaxZoom(int v) {
        // Clamps to 8..120.
        setPct(TELESCOPE_MAX_ZOOM, v, 8, 120);
    }

    public static boolean telescopeHud() {
        // Fallback true.
        return bool(TELESCOPE_HUD, true);
    }

    public static void setTelescopeHud(boolean v) {
        set(TELESCOPE_HUD, v);
    }

    public static float planetSize() {
        // Multiplier from 0.25 to 3.0.
        return pct(PLANET_SIZE, 100) / 100f;
    }

    public static int planetSizePercent() {
        return pct(PLANET_SIZE, 100);
    }

    public static void setPlanetSizePercent(int v) {
        setPct(PLANET_SIZE, v, 25, 300);
    }

    public static int latitude() {
        // Signed whole degrees, fallback 25.
        return pct(LATITUDE, 25);
    }

    public static void setLatitude(int v) {
        // Clamps both ways; for example, -90 stores -80.
        setPct(LATITUDE, v, -80, 80);
    }

    public static int yearLength() {
        // Days per year, fallback 365.
        return pct(YEAR_LENGTH, 365);
    }

    public static void setYearLength(int v) {
        // Clamps to 10..3650.
        setPct(YEAR_LENGTH, v, 10, 3650);
    }

    public static boolean daySky() {
        // Fallback true.
        return bool(DAY_SKY, true);
    }

    public static void setDaySky(boolean v) {
        set(DAY_SKY, v);
    }

    public static float dayStrength() {
        // Multiplier from 0 to 1; at 0 the gradient has no weight.
        return pct(DAY_STRENGTH, 100) / 100f;
    }

    public static int dayStrengthPercent() {
        return pct(DAY_STRENGTH, 100);
    }

    public static void setDayStrengthPercent(int v) {
        setPct(DAY_STRENGTH, v, 0, 100);
    }

    public static float sunGlow() {
        // Multiplier from 0 to 3.0.
        return pct(SUN_GLOW, 100) / 100f;
    }

    public static int sunGlowPercent() {
        return pct(SUN_GLOW, 100);
    }

    public static void setSunGlowPercent(int v) {
        setPct(SUN_GLOW, v, 0, 300);
    }

    public static float twilight() {
        // Multiplier from 0 to 2.0.
        return pct(TWILIGHT, 100) / 100f;
    }

    public static int twilightPercent() {
        return pct(TWILIGHT, 100);
    }

    public static void setTwilightPercent(int v) {
        setPct(TWILIGHT, v, 0, 200);
    }

    public static boolean vanillaSunrise() {
        // Fallback true.
        return bool(VANILLA_SUNRISE, true);
    }

    public static void setVanillaSunrise(boolean v) {
        set(VANILLA_SUNRISE, v);
    }

    public static float overlayDarkness() {
        // Fallback 30 gives 0.3; the maximum is 0.9.
        return pct(OVERLAY_DARKNESS, 30) / 100f;
    }

    public static int overlayDarknessPercent() {
        return pct(OVERLAY_DARKNESS, 30);
    }

    public static void setOverlayDarknessPercent(int v) {
        // Clamps to 0..90.
        setPct(OVERLAY_DARKNESS, v, 0, 90);
    }

    public static boolean showClock() {
        // Fallback true.
        return bool(SHOW_CLOCK, true);
    }

    public static void setShowClock(boolean v) {
        set(SHOW_CLOCK, v);
    }

    public static boolean skyCamera() {
        // Fallback true.
        return bool(SKY_CAMERA, true);
    }

    public static void setSkyCamera(boolean v) {
        set(SKY_CAMERA, v);
    }

    public static boolean isDimensionDenied(class_2960 dimension) {
        // Before the spec loads, no dimension is denied, so drawing is not blocked by the list
        // during that window.
        if (!CLIENT_SPEC.isLoaded()) {
            return false;
        }
        // Matching is an exact, case-sensitive comparison of the dimension's toString() against
        // each entry as written. An empty list therefore always falls through to false.
        String id = dimension.toString();
        // Linear scan that stops at the first match. Duplicate entries change nothing.
        for (String denied : DIM_DENY_LIST.get()) {
            if (id.equals(denied)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Private and empty because everything in this class is static.
     */
    private RenneRixConfig() {
    }
}
