package dev.rennerix;

import com.mojang.logging.LogUtils;

import dev.rennerix.content.RenneRixBlocks;
import dev.rennerix.core.SleepConfig;
import dev.rennerix.sleep.LapsePayload;
import dev.rennerix.sleep.SleepLapse;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_7706;

import org.slf4j.Logger;

/**
 * Entry point: loads the common config, registers the blocks, the lapse packet and the
 * sleep-lapse events.  Everything visual lives in {@link RenneRixClient}.
 */
public final class RenneRix implements ModInitializer {

    public static final String MOD_ID = "rennerix";
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // The common config is loaded before anything else so that the blocks and sleep events
        // registered below can read its values.
        SleepConfig.SPEC.load(FabricLoader.getInstance().getConfigDir().resolve("rennerix-common.json"));
        RenneRixBlocks.register();

        // The telescope item is listed in two creative tabs.
        net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents
                .modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> entries.method_45421(RenneRixBlocks.TELESCOPE_ITEM));
        net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents
                .modifyEntriesEvent(class_7706.field_40197)
                .register(entries -> entries.method_45421(RenneRixBlocks.TELESCOPE_ITEM));

        // The lapse payload type has to be registered before any handler sends it; the client
        // registers its receiver for the same type.
        PayloadTypeRegistry.playS2C().register(LapsePayload.TYPE, LapsePayload.STREAM_CODEC);
        SleepLapse.registerEvents();

        // Dev harness: when launched with -Drennerix.smokeTicks=N, stop the server
        // after that many ticks.  Inert otherwise.
        Integer smokeTicks = Integer.getInteger("rennerix.smokeTicks");
        // A missing, non-numeric, zero or negative property leaves the server running normally.
        if (smokeTicks != null && smokeTicks > 0) {
            DevSmoke smoke = new DevSmoke(smokeTicks);
            // The counter lives in this one instance, so it counts ticks from the first server
            // tick after registration.
            ServerTickEvents.END_SERVER_TICK.register(smoke::onServerTick);
        }

        // Logged last, so it only appears once every registration above has returned.
        LOGGER.info("[Better Sky] loaded - the sky is open.");
    }
}
