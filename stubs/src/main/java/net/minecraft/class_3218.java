/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * ServerWorld: the world tick in the game's order (weather, the night skip once everyone sleeps,
 * darkness, time, scheduled block and fluid ticks, chunk random ticks, block events, block
 * entities).
 */
public class class_3218 extends class_1937 {
    private final net.minecraft.server.MinecraftServer server;
    private final class_5268 worldProperties;
    final List<class_3222> players = new ArrayList<>();
    private final class_5838 sleepManager = new class_5838();
    private final class_3215 chunkManager = new class_3215(this);
    private final class_6757<class_2248> blockTicks = new class_6757<>();
    private final class_6757<class_3611> fluidTicks = new class_6757<>();
    private final List<BlockEvent> syncedBlockEvents = new ArrayList<>();
    private final Set<class_2338> changedBlocks = new LinkedHashSet<>();
    boolean field_13953;
    /** Block and fluid ticks and random ticks that ran, for the start to report. */
    public int blockTicksRun;
    public int fluidTicksRun;
    public int randomTicksRun;
    public int blockEventsRun;

    public class_3218(net.minecraft.server.MinecraftServer server, class_5268 properties, class_5321<class_1937> key,
                      class_2874 dimension, long seed) {
        super(properties, key, null, new class_6880.class_6883<>(dimension), () -> class_3695.DUMMY, false, false,
                class_4543.method_27984(seed), 1000000);
        this.server = server;
        this.worldProperties = properties;
    }

    @Override public net.minecraft.server.MinecraftServer method_8503() { return server; }
    @Override public List<class_3222> method_18456() { return players; }
    public class_3215 method_14178() { return chunkManager; }
    public class_6757<class_2248> method_14196() { return blockTicks; }
    public class_6757<class_3611> method_14179() { return fluidTicks; }

    /** scheduleBlockTick: the block at pos ticks once the world's time reaches now + delay. */
    public void method_39279(class_2338 pos, class_2248 block, int delay) { blockTicks.schedule(pos.method_10062(), block, method_8510() + delay); }

    /** scheduleFluidTick. */
    public void method_39281(class_2338 pos, class_3611 fluid, int delay) { fluidTicks.schedule(pos.method_10062(), fluid, method_8510() + delay); }

    /** addSyncedBlockEvent: queued, and run with the tick's block events. */
    @Override
    public void method_8427(class_2338 pos, class_2248 block, int type, int data) { syncedBlockEvents.add(new BlockEvent(pos.method_10062(), block, type, data)); }

    private record BlockEvent(class_2338 pos, class_2248 block, int type, int data) {}

    public void method_18765(BooleanSupplier shouldKeepTicking) {
        field_13953 = true;
        method_39501();
        int percentage = method_8450().method_8356(class_1928.field_28357);
        if (sleepManager.method_33812(percentage) && sleepManager.method_33813(percentage, players)) {
            if (method_8450().method_8355(class_1928.field_19396)) {
                long l = worldProperties.method_217() + 24000L;
                method_29199(l - l % 24000L);
            }
            method_23660();
            if (method_8450().method_8355(class_1928.field_19406) && method_8419()) method_14195();
        }
        method_8533();
        method_29203();
        long time = method_8510();
        blockTicks.method_39377(time, 65536, this::method_14189);
        fluidTicks.method_39377(time, 65536, this::method_14171);
        int randomTickSpeed = method_8450().method_8356(class_1928.field_19399);
        for (class_3193 holder : chunkManager.field_17254.method_17264()) {
            class_2818 chunk = holder.method_16144();
            if (method_39998(chunk.method_12004())) method_18203(chunk, randomTickSpeed);
        }
        method_14192();
        field_13953 = false;
        for (class_3222 player : players) player.method_5773();
        method_8448();
        method_18471();
    }

    /** tickTime: the clocks move on; the time of day only with doDaylightCycle. */
    protected void method_29203() {
        worldProperties.method_29034(worldProperties.method_188() + 1L);
        if (method_8450().method_8355(class_1928.field_19396)) worldProperties.method_29035(worldProperties.method_217() + 1L);
    }

    /** tickWeather: rain and thunder gradients ease toward the flags; timers count down with doWeatherCycle. */
    protected void method_39501() {
        if (method_8450().method_8355(class_1928.field_19406) && worldProperties.method_190() > 0) {
            worldProperties.method_164(worldProperties.method_190() - 1);
            if (worldProperties.method_190() == 0) method_14195();
        }
        rainPrev = rain;
        rain = class_3532.method_15363(rain + (worldProperties.method_156() ? 0.01F : -0.01F), 0F, 1F);
        thunderPrev = thunder;
        thunder = class_3532.method_15363(thunder + (worldProperties.method_203() ? 0.01F : -0.01F), 0F, 1F);
    }

    /** setWeather: clear for a while, or rain (and thunder) for a while. */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        worldProperties.method_167(clearDuration);
        worldProperties.method_164(rainDuration);
        worldProperties.method_173(rainDuration);
        worldProperties.method_157(raining);
        worldProperties.method_147(thundering);
    }

    /** resetWeather: rain and thunder stop. */
    public void method_14195() {
        worldProperties.method_164(0);
        worldProperties.method_157(false);
        worldProperties.method_173(0);
        worldProperties.method_147(false);
    }

    /** tickBlock: a scheduled block tick. */
    private void method_14189(class_2338 pos, class_2248 block) {
        if (method_8320(pos).method_26204() == block) blockTicksRun++;
    }

    /** tickFluid: a scheduled fluid tick. */
    private void method_14171(class_2338 pos, class_3611 fluid) { fluidTicksRun++; }

    /** processSyncedBlockEvents: each event reaches its block if the block is still there. */
    private void method_14192() {
        List<BlockEvent> events = new ArrayList<>(syncedBlockEvents);
        syncedBlockEvents.clear();
        for (BlockEvent e : events) {
            class_2680 state = method_8320(e.pos());
            if (state.method_26204() == e.block()) {
                state.method_26177(this, e.pos(), e.type(), e.data());
                blockEventsRun++;
            }
        }
    }

    /** tickChunk: random ticks, randomTickSpeed of them per chunk. */
    public void method_18203(class_2818 chunk, int randomTickSpeed) { randomTicksRun += randomTickSpeed; }

    /** shouldTick. */
    public boolean method_39998(class_1923 pos) { return method_39425(pos.method_8324()); }

    /** setBlockState: with NOTIFY_LISTENERS (2) in the flags the change is sent to the clients, as the chunk holder does. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!super.method_8652(pos, state, flags)) return false;
        if ((flags & 2) != 0) changedBlocks.add(pos.method_10062());
        return true;
    }

    /** The positions changed since the clients last took them. */
    public List<class_2338> takeChangedBlocks() {
        List<class_2338> changed = new ArrayList<>(changedBlocks);
        changedBlocks.clear();
        return changed;
    }

    /** setTimeOfDay. */
    public void method_29199(long timeOfDay) { worldProperties.method_29035(timeOfDay); }

    /** wakeSleepingPlayers. */
    private void method_23660() {
        sleepManager.method_33811();
        for (class_3222 player : players) if (player.method_6113()) player.method_7358(false, false);
    }

    /** updateSleepingPlayers. */
    public void method_8448() { sleepManager.method_33814(players); }
}
