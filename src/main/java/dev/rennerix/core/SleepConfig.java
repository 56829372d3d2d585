/*
 * Declares the sleep settings in one section named sleep through JsonConfig.Builder in a static
 * initialiser and exposes them through static accessors. Each accessor checks SPEC.isLoaded() and
 * returns a literal until load has run, so those literals must be kept equal to the declared
 * defaults.
 */
package dev.rennerix.core;

/**
 * The sleep time-lapse configuration. Accessors return the defaults until the config is loaded.
 */
public final class SleepConfig {
    public static final JsonConfig SPEC;

    /**
     * Only ever passed to translation(), which the builder ignores, so it has no effect on the
     * file.
     */
    private static final String T = "rennerix.config.sleep.";

    private static final JsonConfig.BooleanValue ENABLED;
    private static final JsonConfig.IntValue NIGHT_SECONDS;
    private static final JsonConfig.IntValue MIN_RATE;
    private static final JsonConfig.IntValue MAX_RATE;
    private static final JsonConfig.IntValue TICK_BUDGET_MS;
    private static final JsonConfig.BooleanValue CLEAR_WEATHER;

    static {
        JsonConfig.Builder b = new JsonConfig.Builder();
        // Set before push, so this comment belongs to the sleep section itself and is written as
        // its _comment key.
        b.comment(
                "Sleeping passes the night at high speed instead of skipping it. Block entities (furnaces, hoppers,",
                "brewing stands, modded machines), scheduled block/fluid ticks (redstone, water), random ticks (crops,",
                "fire, ice) and the weather all advance. Entities do not: mobs, items and minecarts run at normal",
                "speed and nothing spawns naturally. Players wake at dawn, as they would have anyway.")
                .translation(T + "section").push("sleep");

        // Every define call here runs between push and pop, so each key sits inside the sleep
        // object, for example sleep.enabled.
        ENABLED = b.comment("Master switch. Off = vanilla sleep (the night is skipped instantly).")
                .translation(T + "enabled").define("enabled", true);

        NIGHT_SECONDS = b.comment(
                "How many real seconds a full night should take from the moment everyone is asleep. The speed is",
                "chosen from the time left until dawn, so going to bed late still gives a short wait.")
                .translation(T + "nightSeconds").defineInRange("nightSeconds", 10, 2, 180);

        // Its range overlaps MAX_RATE's, so a file may set minRate above maxRate; maxRate()
        // resolves that.
        MIN_RATE = b.comment("The slowest the night may run (ticks of world time per server tick), whatever the tick budget",
                "says. 10 = a night takes about a minute on a server that cannot keep up.")
                .translation(T + "minRate").defineInRange("minRate", 10, 2, 200);
        MAX_RATE = b.comment("The fastest the night may run (ticks of world time per server tick).")
                .translation(T + "maxRate").defineInRange("maxRate", 120, 2, 400);

        TICK_BUDGET_MS = b.comment(
                "Milliseconds of each 50 ms server tick the time-lapse may spend running the world forward. When a",
                "heavy world exceeds this the night simply takes a little longer in real time instead of lagging",
                "the server. A world tick without entities costs roughly 1-2 ms with one player at simulation",
                "distance 12, so the default allows 20-30 world ticks per server tick.")
                .translation(T + "tickBudgetMillis").defineInRange("tickBudgetMillis", 35, 5, 48);

        CLEAR_WEATHER = b.comment("Clear rain and thunder when the sleepers wake, as vanilla does. Off = weather runs its natural",
                "course through the night (it does advance during the time-lapse either way).")
                .translation(T + "clearWeatherOnWake").define("clearWeatherOnWake", true);

        // Balances the push above; build captures the entries in this order, which is also the
        // order save writes them.
        b.pop();
        SPEC = b.build();
    }

    /**
     * Before loading this returns true, matching the declared default; afterwards it reports the
     * stored flag.
     */
    public static boolean enabled() { return !SPEC.isLoaded() || ENABLED.get(); }

    /** Target real-time duration of a full night, seconds. */
    public static int nightSeconds() { return SPEC.isLoaded() ? NIGHT_SECONDS.get() : 10; }

    /**
     * The literal 10 duplicates the declared default and must change with it.
     */
    public static int minRate() { return SPEC.isLoaded() ? MIN_RATE.get() : 10; }

    public static int maxRate() {
        // Never below minRate(): with minRate 50 and maxRate 20 in the file, both return 50.
        // Before load it returns 120 without consulting minRate.
        return SPEC.isLoaded() ? Math.max(MAX_RATE.get(), minRate()) : 120;
    }

    /** Per-server-tick time budget for the time-lapse, in milliseconds. */
    public static int tickBudgetMillis() { return SPEC.isLoaded() ? TICK_BUDGET_MS.get() : 35; }

    /**
     * Same pattern as enabled(): true until loaded, then the stored flag.
     */
    public static boolean clearWeatherOnWake() { return !SPEC.isLoaded() || CLEAR_WEATHER.get(); }

    private SleepConfig() {}
}
