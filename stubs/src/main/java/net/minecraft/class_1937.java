/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * World: one small superflat world (stone below y 64, air above, plus what is set), its block
 * entities, its clocks and weather, computed the game's way.
 */
public abstract class class_1937 implements class_1936 {
    public static final int GROUND = 64;
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_end"));

    public final boolean field_9236;
    protected final class_5269 field_9232;
    private final class_5321<class_1937> registryKey;
    private final class_6880<class_2874> dimensionEntry;
    private final class_4543 biomeAccess;
    /**
     * Seeded with 0, so every run draws the same numbers, whereas the game's world random takes no
     * fixed seed.
     */
    public final class_5819 field_9229 = class_5819.method_43049(0);
    protected final class_1928 gameRules = new class_1928();
    protected final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<Long, class_2818> chunks = new HashMap<>();
    protected float rainPrev;
    protected float rain;
    protected float thunderPrev;
    protected float thunder;
    private int ambientDarkness;
    /** Block entity ticker runs, for the start to report. */
    public int blockEntityTicksRun;

    protected class_1937(class_5269 properties, class_5321<class_1937> registryRef, class_5455 registryManager,
                         class_6880<class_2874> dimensionEntry, Supplier<class_3695> profiler, boolean isClient,
                         boolean debugWorld, long biomeAccess, int maxChainedNeighborUpdates) {
        this.field_9232 = properties;
        this.registryKey = registryRef;
        this.dimensionEntry = dimensionEntry;
        this.field_9236 = isClient;
        this.biomeAccess = new class_4543(biomeAccess);
    }

    public class_5321<class_1937> method_27983() { return registryKey; }
    @Override public class_2874 method_8597() { return dimensionEntry.comp_349(); }
    @Override public boolean method_8608() { return field_9236; }
    @Override public class_4543 method_22385() { return biomeAccess; }
    /**
     * Always false here, ignoring the debugWorld argument, where the game returns that flag.
     */
    public boolean method_27982() { return false; }
    public class_1928 method_8450() { return gameRules; }
    public class_5269 method_8401() { return field_9232; }

    /** getTime. */
    public long method_8510() { return field_9232.method_188(); }
    /** getTimeOfDay. */
    public long method_8532() { return field_9232.method_217(); }
    @Override public long method_30271() { return method_8597().comp_641().orElse(method_8532()); }

    /** isRaining: the rain gradient above 0.2. */
    public boolean method_8419() { return method_8430(1.0F) > 0.2F; }
    /** isThundering. */
    public boolean method_8546() { return method_8478(1.0F) > 0.9F; }
    public float method_8430(float delta) { return class_3532.method_16439(delta, rainPrev, rain); }
    public void method_8519(float value) { rainPrev = rain = class_3532.method_15363(value, 0, 1); }
    public float method_8478(float delta) { return class_3532.method_16439(delta, thunderPrev, thunder) * method_8430(delta); }
    public void method_8496(float value) { thunderPrev = thunder = class_3532.method_15363(value, 0, 1); }
    /**
     * Empty here, so the lightning count is never kept, unlike the game, which stores it.
     */
    public void method_8509(int lightningTicksLeft) { }

    /** calculateAmbientDarkness: the game's formula from rain, thunder and the sky angle. */
    public void method_8533() {
        double d = 1.0 - method_8430(1.0F) * 5.0F / 16.0;
        double e = 1.0 - method_8478(1.0F) * 5.0F / 16.0;
        double f = 0.5 + 2.0 * class_3532.method_15350(class_3532.method_15362(method_30274(1.0F) * (float) (Math.PI * 2)), -0.25, 0.25);
        ambientDarkness = (int) ((1.0 - f * d * e) * 11.0);
    }

    public int method_8594() { return ambientDarkness; }

    /** isDay. */
    public boolean method_8530() { return !method_8597().method_29960() && ambientDarkness < 4; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        // Positions never set read as stone below y 64 and air at or above it, with no chunk
        // storage behind them as in the game.
        return (pos.method_10264() < GROUND ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        class_2586 oldBe = blockEntities.remove(pos);
        if (oldBe != null) oldBe.method_11012();
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 be = provider.method_10123(pos, state);
            if (be != null) {
                be.method_31662(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    /** breakBlock. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        // The drop argument is ignored, so no items drop and no break event plays, unlike the
        // game.
        return !method_8320(pos).method_26215() && method_8652(pos, class_2246.field_10124.method_9564(), class_2248.field_31036);
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** addSyncedBlockEvent: the block takes the event at once (the server world queues it). */
    public void method_8427(class_2338 pos, class_2248 block, int type, int data) {
        class_2680 state = method_8320(pos);
        if (state.method_26204() == block) state.method_26177(this, pos, type, data);
    }

    /**
     * Makes an empty chunk object on first request and keeps it, with no loading or generation as
     * in the game.
     */
    public class_2818 method_8497(int x, int z) { return chunks.computeIfAbsent(class_1923.method_8331(x, z), k -> new class_2818(this, new class_1923(x, z))); }

    public class_2818 method_8500(class_2338 pos) { return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    /** shouldTickBlocksInChunk: every chunk of this small world is loaded. */
    public boolean method_39425(long chunkPos) { return true; }

    /** tickBlockEntities: each block entity's ticker from its block, if it has one. */
    protected void method_18471() {
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015()) continue;
            class_2680 state = be.method_11010();
            if (state.method_26204() instanceof class_2343 provider) {
                tickOne(provider, state, be);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickOne(class_2343 provider, class_2680 state, class_2586 be) {
        // Asks the block for its ticker on every pass, where the game fetches it once when the
        // block entity is added.
        class_5558 ticker = provider.method_31645(this, state, (class_2591) be.method_11017());
        if (ticker != null) {
            ticker.tick(this, be.method_11016(), state, be);
            blockEntityTicksRun++;
        }
    }

    public Map<class_2338, class_2586> blockEntities() { return blockEntities; }

    public abstract List<? extends class_1657> method_18456();
}
