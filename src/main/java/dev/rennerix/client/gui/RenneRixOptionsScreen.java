/*
 * Builds the client options screen as a flat list of rows grouped into thirteen titled sections,
 * where each setting row reads and writes its value through a getter/setter pair on
 * RenneRixConfig. buildRows takes the string q and, for each section in a fixed order, hands q,
 * the section title and that section's rows to addSection from OptionsScreenBase, then returns the
 * list it passed along. resetAllToDefaults writes every setting's default straight through the
 * config setters, repeating the defaults the rows already carry, so the two places have to be
 * edited together. Two tooltips depend on the environment: one on whether the mod with id
 * "betternight" is loaded, the other on IrisCompat.isIrisPresent().
 */
package dev.rennerix.client.gui;

import dev.rennerix.compat.IrisCompat;
import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.core.RenneRixConfig.LineMode;
import dev.rennerix.core.RenneRixConfig.SkyStyle;
import dev.rennerix.core.RenneRixConfig.StarShape;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/** The Better Sky options screen, one section per part of the sky. */
public final class RenneRixOptionsScreen extends OptionsScreenBase {
    /**
     * Section titles, each passed to addSection exactly once in buildRows, in the same order they
     * are declared here. Most rows' word lists (the string after the tooltip) begin with the same
     * title written out again, for example "Milky Way & Deep Sky galaxy brightness", so renaming a
     * section here leaves those strings holding the old words unless they are changed as well; the
     * General row's list starts with lowercase "general" instead.
     */
    private static final String S_GENERAL = "General", S_STYLE = "Style", S_CONDITIONS = "Changing Skies",
            S_STARS = "Stars", S_FALLING = "Falling Stars", S_CONSTELLATIONS = "Constellations",
            S_GALAXY = "Milky Way & Deep Sky", S_ECLIPSES = "Eclipses", S_TELESCOPE = "Telescope",
            S_GEOMETRY = "Where & When", S_DAY = "Day Sky", S_SLEEP = "Sleeping", S_COMPAT = "Compatibility";

    /**
     * Asked of the Fabric loader once, when the class is initialised, and kept for as long as the
     * class stays loaded. Only the Falling Stars tooltip reads it, appending a sentence about that
     * mod's own meteors when the mod with id "betternight" is present.
     */
    private static final boolean BETTER_NIGHT = FabricLoader.getInstance().isModLoaded("betternight");

    /**
     * parent goes unchanged to the OptionsScreenBase constructor together with the fixed title,
     * which is wrapped by class_2561.method_43470 like every other piece of text on this screen.
     */
    public RenneRixOptionsScreen(class_437 parent) {
        super(class_2561.method_43470("Better Sky"), parent);
    }

    /**
     * Builds the whole row list anew on each call; rows are given method references to
     * RenneRixConfig rather than current values, so what they display comes from the getters. This
     * method never filters by q itself: it passes q on to addSection with every section and
     * otherwise uses it only to decide whether the intro line appears.
     */
    @Override
    protected List<Row> buildRows(String q) {
        // Passed to every addSection call and returned at the end; apart from the intro line,
        // nothing in this method adds to it directly.
        List<Row> rows = new ArrayList<>();
        // The intro line appears only when q is empty or whitespace, so q = "  " still shows it
        // while q = "star" drops it. q must not be null, since isBlank is called on it directly.
        if (q.isBlank()) {
            rows.add(new InfoRow("The real sky. Press K for the star map; craft a telescope to look closer."));
        }

        // A BoolRow takes a label, a tooltip, a word list, a getter, a setter and a default; true
        // here is the same value resetAllToDefaults writes. The sleep time-lapse the tooltip
        // mentions has no row on this screen, so this switch and that setting are edited in
        // different places.
        addSection(rows, q, S_GENERAL,
                rows(new BoolRow("Enabled", "Master switch. When off, Better Sky draws nothing and the sky is "
                        + "byte-identical to vanilla. The sleep time-lapse is a server setting "
                        + "(rennerix-common.json) and is not affected.", "general enabled on off master switch",
                        RenneRixConfig::enabled, RenneRixConfig::setEnabled, true)));

        // Ten rows. Both EnumRows take the enum's values() as their choices and turn each constant
        // into text through its displayName(). Each IntRow ends with a default, a low end, a high
        // end, a step and a formatter; the defaults sit on the step grid counted from the low end,
        // e.g. Milky Way Pixels 20 + 5·3 = 35. That formatter divides by 100.0 and prints two
        // decimals with Locale.ROOT, so 35 shows as "0.35°" with a point as the decimal mark in
        // every locale, matching the degree figures in its tooltip.
        addSection(rows, q, S_STYLE,
                rows(new EnumRow<>("Look", "Soft: painted and cinematic - glowing stars, a smooth Milky Way, smooth "
                        + "gradients. Trailer: the stylised sky of the trailers, Simple Clouds and Atmospherics "
                        + "- every star a crisp little diamond, the brightest four-pointed with a soft glow and "
                        + "the sky full of faint ones, the Milky Way redrawn as pixel art, thin crisp meteors "
                        + "and a fine halftone grain on a sky that stays perfectly smooth, and a deep blue "
                        + "night. Trailer (Black Sky): the same crisp shapes over the Soft look's natural "
                        + "colours - a black night.", "Style look soft trailer stylized stylised simple clouds atmospherics black sky natural",
                        SkyStyle.values(), s -> class_2561.method_43470(s.displayName()), RenneRixConfig::style, RenneRixConfig::setStyle, SkyStyle.SOFT),
                new EnumRow<>("Star Shape", "Trailer looks: the shape the stars are cut into. Diamonds "
                        + "(rotated squares, the brightest four-pointed), four-point stars throughout, or "
                        + "axis-aligned squares like the sun and moon.", "Style star shape diamond square four point",
                        StarShape.values(), s -> class_2561.method_43470(s.displayName()), RenneRixConfig::starShape, RenneRixConfig::setStarShape, StarShape.DIAMOND),
                new IntRow("Sky Grain", "Trailer looks: the fine halftone lattice of slightly darker dots over "
                        + "the sky gradient, the printed texture the stylised skies have. The gradient itself "
                        + "stays smooth.", "Style grain halftone dots dither texture",
                        RenneRixConfig::skyGrainPercent, RenneRixConfig::setSkyGrainPercent, 35, 0, 100, 5,
                        v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new IntRow("Night Sky", "Trailer look only (not Black Sky): the deep blue of the night - a "
                        + "gradient from a dark zenith to a lighter horizon that the stars sit on, as in the "
                        + "trailers. The horizon band and Better Night's night light take the same blue. 0% is "
                        + "vanilla's black.", "Style night sky blue gradient dark",
                        RenneRixConfig::nightSkyPercent, RenneRixConfig::setNightSkyPercent, 100, 0, 150, 5,
                        v -> class_2561.method_43470(v == 0 ? "Black" : v + "%")),
                new IntRow("Milky Way Pixels", "Trailer looks: the Milky Way is pixel art - the realistic painting, in its "
                        + "own colours, redrawn as square sky-pixels that turn with the stars, in a few shades "
                        + "with dithered steps between them. This is the pixel size; 0.35 degrees is half a "
                        + "pixel of the vanilla moon, 0.70 a whole one.",
                        "Style galaxy pixels pixel art mosaic milky way pixelated size", RenneRixConfig::galaxyPixelsPercent,
                        RenneRixConfig::setGalaxyPixelsPercent, 35, 20, 200, 5,
                        v -> class_2561.method_43470(String.format(Locale.ROOT, "%.2f\u00b0", v / 100.0))),
                new IntRow("Milky Way Shades", "Trailer looks: how many shades the pixel-art Milky Way is drawn "
                        + "in. Fewer is bolder.", "Style galaxy shades colours colors levels milky way pixel art",
                        RenneRixConfig::galaxyShades,
                        RenneRixConfig::setGalaxyShades, 5, 3, 8, 1,
                        v -> class_2561.method_43470(String.valueOf(v))),
                new IntRow("Milky Way Dither", "Trailer looks: how wide the dithered steps between the Milky "
                        + "Way's shades are - a band of checkerboard where one shade gives way to the next. 0% "
                        + "is hard steps.", "Style galaxy dither checkerboard pattern milky way pixel art",
                        RenneRixConfig::galaxyDitherPercent, RenneRixConfig::setGalaxyDitherPercent, 35, 0, 100, 5,
                        v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new BoolRow("Pixel Glows", "Trailer looks: the sun's and the moon's glows and the eclipse "
                        + "corona are pixel art too, drawn on the sun's and moon's own pixel grid so they line "
                        + "up with the squares they surround. Off: smooth glows.",
                        "Style pixel glow sun moon halo corona eclipse", RenneRixConfig::pixelGlows,
                        RenneRixConfig::setPixelGlows, true),
                new IntRow("Star Count", "Trailer looks: how many stars. Scales the faint background dust (on "
                        + "top of the Stars section's density) and reaches that much deeper past tonight's "
                        + "naked-eye limit - 200% is twice the dust and a magnitude and a half deeper.",
                        "Style star count amount number more stars density", RenneRixConfig::trailerStarCountPercent,
                        RenneRixConfig::setTrailerStarCountPercent, 150, 25, 300, 5,
                        v -> class_2561.method_43470(v + "%")),
                new IntRow("Faint Star Pixels", "Trailer looks: the faint stars are crisp squares of whole "
                        + "pixels (at 1080p, scaled up on bigger screens) - this many on a side.",
                        "Style faint star pixels size dot", RenneRixConfig::faintStarPixels,
                        RenneRixConfig::setFaintStarPixels, 1, 1, 3, 1,
                        v -> class_2561.method_43470(v + " px"))));

        // A single IntRow whose default of 100 is also its upper end, so the shipped setting is
        // the widest spread; 0 is printed as "Off" rather than "0%".
        addSection(rows, q, S_CONDITIONS,
                rows(new IntRow("Variability", "How much nights and days differ in how clear the air is. At 100% a "
                        + "murky night shows a handful of stars under a milky veil and no galaxy, a crystal "
                        + "night shows everything, and days range from pale and hazy with a swollen sun and a "
                        + "blood-red sunset to deep blue. At 0% every night is a good, average one. "
                        + "Deterministic from the world time, so everyone on a server sees the same sky, and it "
                        + "drifts rather than jumps.",
                        "Changing Skies variability clarity haze murky crystal dynamic nights days",
                        RenneRixConfig::conditionsVariabilityPercent, RenneRixConfig::setConditionsVariabilityPercent,
                        100, 0, 100, 5,
                        v -> class_2561.method_43470(v == 0 ? "Off" : v + "%"))));

        // Six rows. Star Size and Star Brightness start at 25 and 10, so neither can reach zero
        // here and their formatters have no "Off" case, while Faint Background Stars and Twinkle
        // start at 0 and print "Off" there. Faint Background Stars steps by 10 up to 250, where
        // the other sliders in this section step by 5.
        addSection(rows, q, S_STARS,
                rows(new BoolRow("Catalogue Stars", "Replace vanilla's 1,500 random white dots with the 5,000 real "
                        + "stars brighter than magnitude 6, at their true positions, brightnesses and colours. "
                        + "Sirius really is the brightest; Betelgeuse really is orange.",
                        "Stars catalogue real stars enabled", RenneRixConfig::starsEnabled, RenneRixConfig::setStarsEnabled, true),
                new IntRow("Star Size", "How big the stars are drawn. 100% is the trailer look - soft glowing "
                        + "points with a visible size difference between a first-magnitude star and a faint one. "
                        + "Vanilla's pinpricks are about 35%. In the Trailer look it scales the crisp shapes.",
                        "Stars size scale big small", RenneRixConfig::starSizePercent, RenneRixConfig::setStarSizePercent,
                        100, 25, 300, 5,
                        v -> class_2561.method_43470(v + "%")),
                new IntRow("Star Brightness", "Overall star brightness. The moon still washes the stars out "
                        + "(through vanilla's own star brightness, which Better Night boosts and moon-washes "
                        + "when installed) and rain still hides them.",
                        "Stars brightness intensity", RenneRixConfig::starBrightnessPercent,
                        RenneRixConfig::setStarBrightnessPercent, 100, 10, 300, 5,
                        v -> class_2561.method_43470(v + "%")),
                new IntRow("Faint Background Stars", "Density of the procedural stars too faint to be in the "
                        + "catalogue. They cluster along the Milky Way, which is what gives the band its "
                        + "texture of unresolved stars, and they are what the telescope brings out. 0% = "
                        + "catalogue only.",
                        "Stars faint background density dust", RenneRixConfig::faintStarsPercent,
                        RenneRixConfig::setFaintStarsPercent, 100, 0, 250, 10,
                        v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new IntRow("Twinkle", "Scintillation. Stars low in the sky, seen through the most turbulent "
                        + "air, twinkle hardest; planets never twinkle, which is how you tell them apart.",
                        "Stars twinkle scintillation flicker", RenneRixConfig::twinklePercent,
                        RenneRixConfig::setTwinklePercent, 60, 0, 100, 5,
                        v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new BoolRow("Planets", "Mercury, Venus, Mars, Jupiter and Saturn on real orbits. Venus "
                        + "hangs near the sunset or sunrise as the evening or morning star; Mars brightens "
                        + "at opposition; Jupiter takes twelve years to lap the sky. Through the telescope "
                        + "they are discs with phases, bands, rings and moons.",
                        "Stars planets venus mars jupiter saturn mercury", RenneRixConfig::planets, RenneRixConfig::setPlanets, true)));

        // Seven rows. The first tooltip is built when this line runs: the extra sentence about the
        // other mod's meteors is added only when BETTER_NIGHT is true; otherwise the text ends
        // after "fall." Fancy Colours is the only row in this section whose default is false, and
        // resetAllToDefaults writes false for it as well.
        addSection(rows, q, S_FALLING,
                rows(new BoolRow("Falling Stars", "Meteors of every real kind: quick sporadics coloured by their "
                        + "speed, the annual showers, fireballs that burst and leave trains, earthgrazers, "
                        + "and satellites in the twilight hours. Deterministic from world time, so everyone "
                        + "on a server sees the same one fall."
                        + (BETTER_NIGHT ? " Better Night is installed: while this is on, its own meteors "
                        + "stand down." : ""),
                        "Falling Stars meteors shooting falling stars enabled", RenneRixConfig::fallingStars, RenneRixConfig::setFallingStars, true),
                new IntRow("Frequency", "How often stars fall. 100% is roughly one every twenty seconds of "
                        + "clear dark night, and many times that during a shower's peak.",
                        "Falling Stars frequency rate how often", RenneRixConfig::fallingStarFrequencyPercent,
                        RenneRixConfig::setFallingStarFrequencyPercent, 100, 0, 300, 10, v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new BoolRow("Meteor Showers", "The real annual showers on their real dates, streaming from "
                        + "their real radiants: the Perseids out of Perseus in high summer, the Geminids "
                        + "out of Gemini in midwinter, the Leonids, Lyrids, Orionids and the rest, each with "
                        + "its own speed, colour and trains. Dates follow the year length.",
                        "Falling Stars showers perseids geminids radiant annual", RenneRixConfig::showers, RenneRixConfig::setShowers, true),
                new BoolRow("Fireballs", "Rare slow blazing bolides that flare as they go, burn from "
                        + "magnesium green to sodium orange, burst into fragments and leave a drifting "
                        + "train that hangs in the sky for many seconds.",
                        "Falling Stars fireballs bolides bright", RenneRixConfig::fireballs, RenneRixConfig::setFireballs, true),
                new BoolRow("Fireball Flashes", "A big fireball's terminal burst lights up the landscape "
                        + "for an instant, like lightning.", "Falling Stars flash lightning burst",
                        RenneRixConfig::fireballFlashes, RenneRixConfig::setFireballFlashes, true),
                new BoolRow("Fancy Colours", "Teal, violet, rose and emerald streaks among the realistic "
                        + "ones. Off = only the colours real meteors have: sodium orange, white, blue-white "
                        + "and magnesium green.", "Falling Stars colours colourful fancy",
                        RenneRixConfig::colourfulMeteors, RenneRixConfig::setColourfulMeteors, false),
                new BoolRow("Satellites", "Steady points crossing the whole sky in a minute or two in the "
                        + "hours after dusk and before dawn, while they are still in sunlight - now and "
                        + "then a bright one, sometimes a flare - winking out into the Earth's shadow.",
                        "Falling Stars satellites iss", RenneRixConfig::satellites, RenneRixConfig::setSatellites, true)));

        // Three rows. Stick Figures offers every LineMode constant and defaults to LineMode.OFF.
        // Figure Brightness runs from 10 to 300 in steps of 10 and so never shows "Off". Names
        // Always defaults to false; both defaults match what resetAllToDefaults writes.
        addSection(rows, q, S_CONSTELLATIONS,
                rows(new EnumRow<>("Stick Figures", "How the 89 constellation figures are drawn in normal play. "
                        + "Off by default: the star-map key (K, rebindable) shows them in full "
                        + "with names whenever you want them, and toggles them while you look through the "
                        + "telescope. Faint is a whisper you only notice when you look for it.",
                        "Constellations lines figures off faint on", LineMode.values(),
                        m -> class_2561.method_43470(m.displayName()), RenneRixConfig::lines, RenneRixConfig::setLines, LineMode.OFF),
                new IntRow("Figure Brightness", "Brightness of the stick figures, in normal play and in the "
                        + "star map.", "Constellations line brightness", RenneRixConfig::lineBrightnessPercent,
                        RenneRixConfig::setLineBrightnessPercent, 100, 10, 300, 10,
                        v -> class_2561.method_43470(v + "%")),
                new BoolRow("Names Always", "Label the constellations and the brightest stars in normal "
                        + "play too, not only in the star map.", "Constellations names labels always",
                        RenneRixConfig::names, RenneRixConfig::setNames, false)));

        // Three rows. Galaxy Brightness runs from 0 to 300 in steps of 10 and prints 0 as "Off",
        // so the band can be dimmed to nothing from this slider as well as switched off by the
        // Milky Way row above it.
        addSection(rows, q, S_GALAXY,
                rows(new BoolRow("Milky Way", "The galaxy, painted in real galactic coordinates: the bright "
                        + "core in Sagittarius, the Great Rift of dust running from Cygnus to Centaurus, "
                        + "the Coalsack beside the Southern Cross, the two Magellanic Clouds and Andromeda. "
                        + "In the Trailer look it is drawn out of tens of thousands of tiny stars over a soft "
                        + "glow.",
                        "Milky Way & Deep Sky galaxy milky way enabled", RenneRixConfig::galaxyEnabled, RenneRixConfig::setGalaxyEnabled, true),
                new IntRow("Galaxy Brightness", "How bright the band is on a clear moonless night. It is "
                        + "washed out by the moon and by rain exactly like the stars.",
                        "Milky Way & Deep Sky galaxy brightness", RenneRixConfig::galaxyBrightnessPercent,
                        RenneRixConfig::setGalaxyBrightnessPercent, 100, 0, 300, 10,
                        v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new BoolRow("Deep Sky", "Nebulae, clusters and galaxies at their real places: the "
                        + "Orion and Lagoon nebulae, the Beehive, Omega Centauri, the Ring, the "
                        + "Dumbbell, the Whirlpool, the Sombrero and more. Faint smudges to the "
                        + "naked eye on a crystal night; their true shapes through the telescope.",
                        "Milky Way & Deep Sky deep sky nebula cluster galaxy messier",
                        RenneRixConfig::deepSky, RenneRixConfig::setDeepSky, true)));

        // Six rows. Frequency spans 10 to 400 and Duration 50 to 300, both in steps of 10 and
        // without an "Off" label because neither can reach 0; turning eclipses off is left to the
        // first BoolRow. The tooltip figures describe the 100% setting: a solar eclipse about
        // every 29 days and a lunar one about every 19.
        addSection(rows, q, S_ECLIPSES,
                rows(new BoolRow("Eclipses", "Solar eclipses on some new moons, lunar on some full moons, "
                        + "scheduled from the world seed so everyone on a server shares them. The moon "
                        + "slides across the sun over an eighth of a day: the light drains away, and a "
                        + "total one brings the corona, prominences, the diamond ring, planets and bright "
                        + "stars in a twilight sky and sunset colours all round the horizon. A lunar "
                        + "eclipse turns the full moon copper in the Earth's shadow. "
                        + "/rennerix eclipse starts one.",
                        "Eclipses eclipse solar lunar enabled", RenneRixConfig::eclipses, RenneRixConfig::setEclipses, true),
                new IntRow("Frequency", "How often. 100% is a solar eclipse about every 29 days and a "
                        + "lunar one about every 19; some are partial, some annular (a ring of sun), some "
                        + "total.", "Eclipses frequency how often", RenneRixConfig::eclipseFrequencyPercent,
                        RenneRixConfig::setEclipseFrequencyPercent, 100, 10, 400, 10,
                        v -> class_2561.method_43470(v + "%")),
                new IntRow("Duration", "How long an eclipse takes from first to last contact. 100% is "
                        + "an eighth of a day for a solar eclipse (totality lasts around fifteen "
                        + "seconds) and a fifth of a night for a lunar one.",
                        "Eclipses duration length totality", RenneRixConfig::eclipseDurationPercent,
                        RenneRixConfig::setEclipseDurationPercent, 100, 50, 300, 10,
                        v -> class_2561.method_43470(v + "%")),
                new BoolRow("Darken the World", "Dim the whole world, not just the sky, as the sun is "
                        + "covered - to deep twilight at totality.", "Eclipses darken world light lightmap",
                        RenneRixConfig::eclipseDarkenWorld, RenneRixConfig::setEclipseDarkenWorld, true),
                new BoolRow("Messages", "A line above the hotbar when an eclipse begins, reaches "
                        + "totality and ends.", "Eclipses messages notify action bar",
                        RenneRixConfig::eclipseMessages, RenneRixConfig::setEclipseMessages, true),
                new BoolRow("First Eclipses Early", "A new world gets a total lunar eclipse on day 8 and "
                        + "a total solar eclipse on day 20, so the first ones are not left to the dice "
                        + "for a month.", "Eclipses welcome early first new world",
                        RenneRixConfig::eclipseWelcome, RenneRixConfig::setEclipseWelcome, true)));

        // An InfoRow with the crafting text comes first, followed by three settings. Maximum Zoom
        // runs from 8 to 120 in steps of 4 and prints with an "x" suffix; its default of 40 lies
        // on that grid as 8 + 4·8.
        addSection(rows, q, S_TELESCOPE,
                rows(new InfoRow("Craft: spyglass over two copper ingots and a stick, on two sticks. "
                        + "Right-click to look."),
                new IntRow("Maximum Zoom", "Highest magnification the scroll wheel reaches through the telescope.",
                        "Telescope zoom magnification maximum", RenneRixConfig::telescopeMaxZoom, RenneRixConfig::setTelescopeMaxZoom,
                        40, 8, 120, 4, v -> class_2561.method_43470(v + "x")),
                new IntRow("Planet Size", "Size of the planets' discs through the telescope. 100% draws "
                        + "them twelve times their true apparent size, which on a game screen is about "
                        + "what a small telescope shows. Their proportions and their swelling and "
                        + "shrinking with distance are real whatever you set.",
                        "Telescope planet size disc exaggeration", RenneRixConfig::planetSizePercent,
                        RenneRixConfig::setPlanetSizePercent, 100, 25, 300, 5,
                        v -> class_2561.method_43470(v + "%")),
                new BoolRow("Eyepiece Readout", "Show the magnification, what the reticle is on (planet, "
                        + "named star, nebula, cluster, galaxy), where it points, and tonight's shower or "
                        + "eclipse in the eyepiece view.", "Telescope hud readout labels names",
                        RenneRixConfig::telescopeHud, RenneRixConfig::setTelescopeHud, true)));

        // Latitude is the only setting here that can go negative, from -80 to 80 in steps of 5; it
        // is printed with a degree sign and no hemisphere letter, so -25 shows as "-25°". Year
        // Length spans 10 to 3650 days in steps of 5, and 365 = 10 + 5·71 keeps the default on
        // that grid.
        addSection(rows, q, S_GEOMETRY,
                rows(new IntRow("Latitude", "Where on Earth the sky is seen from, degrees north. Sets how high "
                        + "Polaris stands and which stars never set. 0 puts the celestial poles on the "
                        + "horizon, which is what vanilla's sun path implies; 25 keeps the galactic core "
                        + "high and the Big Dipper in view. Negative is the southern hemisphere.",
                        "Where & When latitude north south pole polaris", RenneRixConfig::latitude,
                        RenneRixConfig::setLatitude, 25, -80, 80, 5,
                        v -> class_2561.method_43470(v + "\u00b0")),
                new IntRow("Year Length", "Minecraft days per year. The stars drift one full turn against "
                        + "the sun over a year, so different constellations rule different seasons, the "
                        + "showers come round, and Jupiter takes twelve of them to lap the sky. 365 is "
                        + "real; 30 gives a season a week.",
                        "Where & When year length season days", RenneRixConfig::yearLength,
                        RenneRixConfig::setYearLength, 365, 10, 3650, 5,
                        v -> class_2561.method_43470(v + " days"))));

        // Five rows. The three sliders print 0 as "Off"; Gradient Strength tops out at 100, while
        // Sun Glow reaches 300 and Twilight 200.
        addSection(rows, q, S_DAY,
                rows(new BoolRow("Day Sky", "Replace vanilla's flat sky colour with a gradient: a deep saturated "
                        + "zenith fading to a hazy horizon, forward scatter around the sun, golden hour, the "
                        + "pink Belt of Venus and the Earth's shadow rising opposite the sunset. All derived "
                        + "from the biome's own sky colour, so swamps and deserts still look like themselves.",
                        "Day Sky day sky gradient enabled", RenneRixConfig::daySky, RenneRixConfig::setDaySky, true),
                new IntRow("Gradient Strength", "How strongly the gradient overrides vanilla's colour.",
                        "Day Sky gradient strength", RenneRixConfig::dayStrengthPercent,
                        RenneRixConfig::setDayStrengthPercent, 100, 0, 100, 5, v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new IntRow("Sun Glow", "Brightness of the sun's corona and the broad glow of the sky around "
                        + "it. Orange-red at the horizon, white-gold overhead, swollen on a hazy day.",
                        "Day Sky sun glow corona aureole", RenneRixConfig::sunGlowPercent,
                        RenneRixConfig::setSunGlowPercent, 100, 0, 300, 10, v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new IntRow("Twilight", "Strength of the dawn and dusk colours on both horizons.",
                        "Day Sky twilight dawn dusk sunset sunrise colours", RenneRixConfig::twilightPercent,
                        RenneRixConfig::setTwilightPercent, 100, 0, 200, 10, v -> class_2561.method_43470(v == 0 ? "Off" : v + "%")),
                new BoolRow("Vanilla Sunset Fan", "Keep vanilla's own orange sunrise/sunset fan on top of "
                        + "Better Sky's twilight. It also tints the fog, which is why it is on by default.",
                        "Day Sky vanilla sunrise sunset fan", RenneRixConfig::vanillaSunrise, RenneRixConfig::setVanillaSunrise, true)));

        // The InfoRow points to a JSON file for the speed because no row on this screen sets it.
        // Overlay Darkness is the one slider starting at 0 that prints "0%" rather than a word.
        // The 86% its tooltip gives for vanilla lies within the 0–90 range but not on the step-5
        // grid, so the nearest settings are 85 and 90.
        addSection(rows, q, S_SLEEP,
                rows(new InfoRow("What the sleeper sees. Speed lives in rennerix-common.json."),
                new IntRow("Overlay Darkness", "How dark the screen stays while the night passes. Vanilla's "
                        + "sleep overlay is 86%; a low value lets you watch the stars wheel and the sun come up.",
                        "Sleeping overlay darkness screen", RenneRixConfig::overlayDarknessPercent,
                        RenneRixConfig::setOverlayDarknessPercent, 30, 0, 90, 5,
                        v -> class_2561.method_43470(v + "%")),
                new BoolRow("Clock", "Show the time of day while the night passes.", "Sleeping clock time",
                        RenneRixConfig::showClock, RenneRixConfig::setShowClock, true),
                new BoolRow("Look Up", "Tilt the view toward the sky and pan slowly while the night "
                        + "passes - only when there is open sky above the bed.", "Sleeping camera look up sky tilt",
                        RenneRixConfig::skyCamera, RenneRixConfig::setSkyCamera, true)));

        // IrisCompat.isIrisPresent() is checked every time buildRows runs, and the "not installed"
        // note is appended only when it returns false. The closing InfoRow refers to a section of
        // a config file, because the dimension deny list has no row on this screen.
        addSection(rows, q, S_COMPAT,
                rows(new BoolRow("Stand Down Under Shaderpacks", "Draw nothing while an Iris shaderpack is "
                        + "rendering. Packs draw their own sky and most would composite Better Sky's layers "
                        + "wrongly. Turn off to try it with a pack that leaves the vanilla sky alone."
                        + (IrisCompat.isIrisPresent() ? "" : " (Iris is not installed.)"),
                        "Compatibility iris shaders shaderpack stand down",
                        RenneRixConfig::standDownUnderShaders, RenneRixConfig::setStandDownUnderShaders, true),
                new InfoRow("Dimension deny list: rennerix-client.json, compat section.")));

        // The same list that every addSection call received, in section order.
        return rows;
    }

    /**
     * Writes one value for each setting row in buildRows, 51 in all, each equal to that row's
     * default argument, going straight through the config setters rather than through the rows.
     * Because the defaults live in both places, adding a row or changing a default needs the
     * matching line here too, or Reset and the row's own default will disagree. The order follows
     * the sections, except that Pixel Glows is written after the two Style sliders that follow it
     * on screen.
     */
    @Override
    protected void resetAllToDefaults() {
        // The master switch goes back on first; the rest of the defaults are written whether or
        // not it was off.
        RenneRixConfig.setEnabled(true);
        // The enum defaults are the same constants the two Style EnumRows carry.
        RenneRixConfig.setStyle(SkyStyle.SOFT);
        RenneRixConfig.setStarShape(StarShape.DIAMOND);
        // Style slider defaults 35, 100, 35, 5 and 35, each inside its row's range and on its step
        // grid.
        RenneRixConfig.setSkyGrainPercent(35);
        RenneRixConfig.setNightSkyPercent(100);
        RenneRixConfig.setGalaxyPixelsPercent(35);
        RenneRixConfig.setGalaxyShades(5);
        RenneRixConfig.setGalaxyDitherPercent(35);
        RenneRixConfig.setTrailerStarCountPercent(150);
        RenneRixConfig.setFaintStarPixels(1);
        RenneRixConfig.setPixelGlows(true);
        // The Changing Skies default is that row's upper end.
        RenneRixConfig.setConditionsVariabilityPercent(100);
        // Stars section: on, 100% size, brightness and faint stars, twinkle at 60, planets on.
        RenneRixConfig.setStarsEnabled(true);
        RenneRixConfig.setStarSizePercent(100);
        RenneRixConfig.setStarBrightnessPercent(100);
        RenneRixConfig.setFaintStarsPercent(100);
        RenneRixConfig.setTwinklePercent(60);
        RenneRixConfig.setPlanets(true);
        // Falling Stars section: every kind on except the non-realistic colours, which default to
        // false.
        RenneRixConfig.setFallingStars(true);
        RenneRixConfig.setFallingStarFrequencyPercent(100);
        RenneRixConfig.setShowers(true);
        RenneRixConfig.setFireballs(true);
        RenneRixConfig.setFireballFlashes(true);
        RenneRixConfig.setColourfulMeteors(false);
        RenneRixConfig.setSatellites(true);
        // Stick figures start hidden, matching the Stick Figures row's LineMode.OFF default.
        RenneRixConfig.setLines(LineMode.OFF);
        RenneRixConfig.setLineBrightnessPercent(100);
        RenneRixConfig.setNames(false);
        // Milky Way and deep-sky objects on, at 100% brightness.
        RenneRixConfig.setGalaxyEnabled(true);
        RenneRixConfig.setGalaxyBrightnessPercent(100);
        RenneRixConfig.setDeepSky(true);
        // Eclipses section: every switch on, with frequency and duration both at 100%.
        RenneRixConfig.setEclipses(true);
        RenneRixConfig.setEclipseFrequencyPercent(100);
        RenneRixConfig.setEclipseDurationPercent(100);
        RenneRixConfig.setEclipseDarkenWorld(true);
        RenneRixConfig.setEclipseMessages(true);
        RenneRixConfig.setEclipseWelcome(true);
        // 40 is on the zoom grid (8 + 4·8); planet discs at 100%, eyepiece readout on.
        RenneRixConfig.setTelescopeMaxZoom(40);
        RenneRixConfig.setPlanetSizePercent(100);
        RenneRixConfig.setTelescopeHud(true);
        // Latitude 25 and a 365-day year, the defaults of the Where & When rows.
        RenneRixConfig.setLatitude(25);
        RenneRixConfig.setYearLength(365);
        // Day Sky section: gradient, glow and twilight at 100%, with the vanilla sunset fan kept.
        RenneRixConfig.setDaySky(true);
        RenneRixConfig.setDayStrengthPercent(100);
        RenneRixConfig.setSunGlowPercent(100);
        RenneRixConfig.setTwilightPercent(100);
        RenneRixConfig.setVanillaSunrise(true);
        // 30 lies on the Overlay Darkness grid of steps of 5 from 0 to 90.
        RenneRixConfig.setOverlayDarknessPercent(30);
        RenneRixConfig.setShowClock(true);
        RenneRixConfig.setSkyCamera(true);
        // The Compatibility row defaults to true whether or not Iris is present.
        RenneRixConfig.setStandDownUnderShaders(true);
    }
}
