/*
 * Builds the client-side command tree under "rennerix", which forces eclipses and meteors on
 * demand and prints a summary of the current sky. onRegister runs once from the registration
 * callback and attaches each literal branch to the root. Every leaf calls one of three private
 * handlers, which read the client's loaded world and answer through the source's feedback.
 * Handlers return 1 when they act, and 0 when no world is loaded.
 */
package dev.rennerix.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.rennerix.client.gui.RenneRixOptionsScreen;
import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.sky.Eclipses;
import dev.rennerix.sky.FallingStars;
import dev.rennerix.sky.MeteorShowers;
import dev.rennerix.sky.SkyConditions;
import dev.rennerix.sky.SkyMath;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Client commands for forcing celestial events on demand and reporting the sky.
 *  <pre>
 *  /rennerix eclipse &lt;solar|lunar&gt; [kind] [now]
 *  /rennerix eclipse off
 *  /rennerix meteor [sporadic|fireball|grazer|shower|satellite]
 *  /rennerix sky
 *  /rennerix config
 *  </pre>
 */
public final class RenneRixCommands {

    private RenneRixCommands() {
    }

    public static void onRegister(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommandManager.literal("rennerix");

        LiteralArgumentBuilder<FabricClientCommandSource> eclipse = ClientCommandManager.literal("eclipse");
        // Each eclipse type gets its own branch. The bare type, or the type followed by "now",
        // defaults to a TOTAL eclipse, so "/rennerix eclipse solar" is the same as "/rennerix
        // eclipse solar total".
        for (Eclipses.Type type : new Eclipses.Type[] {Eclipses.Type.SOLAR, Eclipses.Type.LUNAR}) {
            LiteralArgumentBuilder<FabricClientCommandSource> t = ClientCommandManager.literal(type.name().toLowerCase());
            t.executes(c -> eclipse(c.getSource(), type, Eclipses.Kind.TOTAL, false));
            t.then(ClientCommandManager.literal("now")
                    .executes(c -> eclipse(c.getSource(), type, Eclipses.Kind.TOTAL, true)));
            // Each permitted kind becomes a sub-literal with its own optional "now". A skipped
            // pair such as "lunar annular" is never registered, so typing it fails at parse time
            // instead of reaching Eclipses.force.
            for (Eclipses.Kind kind : Eclipses.Kind.values()) {
                // No penumbral solar and no annular lunar eclipses.
                if ((type == Eclipses.Type.SOLAR && kind == Eclipses.Kind.PENUMBRAL)
                        || (type == Eclipses.Type.LUNAR && kind == Eclipses.Kind.ANNULAR)) {
                    continue;
                }
                LiteralArgumentBuilder<FabricClientCommandSource> k = ClientCommandManager.literal(kind.name().toLowerCase());
                k.executes(c -> eclipse(c.getSource(), type, kind, false));
                k.then(ClientCommandManager.literal("now")
                        .executes(c -> eclipse(c.getSource(), type, kind, true)));
                t.then(k);
            }
            eclipse.then(t);
        }
        eclipse.then(ClientCommandManager.literal("off").executes(c -> {
            Eclipses.clearForce();
            c.getSource().sendFeedback(class_2561.method_43470("Forced eclipse cleared."));
            return 1;
        }));
        root.then(eclipse);

        LiteralArgumentBuilder<FabricClientCommandSource> meteor = ClientCommandManager.literal("meteor");
        // A bare "meteor" behaves exactly like "meteor sporadic".
        meteor.executes(c -> meteor(c.getSource(), FallingStars.Type.SPORADIC));
        meteor.then(ClientCommandManager.literal("sporadic").executes(c -> meteor(c.getSource(), FallingStars.Type.SPORADIC)));
        meteor.then(ClientCommandManager.literal("fireball").executes(c -> meteor(c.getSource(), FallingStars.Type.FIREBALL)));
        // The literal "grazer" is shorter than the enum name it selects, EARTHGRAZER.
        meteor.then(ClientCommandManager.literal("grazer").executes(c -> meteor(c.getSource(), FallingStars.Type.EARTHGRAZER)));
        meteor.then(ClientCommandManager.literal("shower").executes(c -> meteor(c.getSource(), FallingStars.Type.SHOWER)));
        meteor.then(ClientCommandManager.literal("satellite").executes(c -> meteor(c.getSource(), FallingStars.Type.SATELLITE)));
        root.then(meteor);

        root.then(ClientCommandManager.literal("sky").executes(c -> sky(c.getSource())));
        // Opens the options screen; the screen change is queued on the client.
        root.then(ClientCommandManager.literal("config").executes(c -> {
            class_310 mc = c.getSource().getClient();
            mc.method_18858(() -> mc.method_1507(new RenneRixOptionsScreen(null)));
            return 1;
        }));
        dispatcher.register(root);
    }

    private static int eclipse(FabricClientCommandSource source, Eclipses.Type type,
                               Eclipses.Kind kind, boolean now) {
        // The world comes from the client singleton rather than from the source. Returning 0 when
        // it is null makes the command report no success.
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return 0;
        Eclipses.Event e = Eclipses.force(level, type, kind, now);
        // The wait is the gap in ticks from method_8532 to e.mid(), divided by 20 with integer
        // division and clamped at zero. For example, a mid point 2,410 ticks ahead gives "about
        // 120 s". In the "now" case the timing clause is replaced by a fixed phrase.
        source.sendFeedback(class_2561.method_43470(e.title()
                + (now ? " at mid-eclipse now."
                : " beginning now; mid-eclipse in about " + Math.max(0L, (e.mid() - level.method_8532()) / 20L) + " s.")
                + (type == Eclipses.Type.SOLAR ? " Look at the sun." : " Look at the moon.")));
        return 1;
    }

    private static int meteor(FabricClientCommandSource source, FallingStars.Type type) {
        FallingStars.spawn(type);
        // The feedback uses the lowercased enum name with underscores turned into spaces, so
        // FIREBALL gives "A fireball is on its way."
        source.sendFeedback(class_2561.method_43470(
                "A " + type.name().toLowerCase().replace('_', ' ') + " is on its way."));
        return 1;
    }

    private static int sky(FabricClientCommandSource source) {
        class_638 level = class_310.method_1551().field_1687;
        if (level == null) return 0;
        // clarity is a fraction, printed as a percentage: 0.734 becomes "73%". The Milky Way is
        // reported only when galaxyVis is above 0.05.
        SkyConditions c = SkyConditions.at(level, 1.0f);
        // The sun longitude is derived from the elapsed years at the configured year length. That
        // longitude alone decides which shower is active and which one peaks next.
        double years = SkyMath.yearsSinceEpoch(level.method_8532(), RenneRixConfig.yearLength());
        double sunLon = SkyMath.sunLongitudeDeg(years);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("Clarity %.0f%%: stars to magnitude %.1f%s.",
                c.clarity * 100.0, c.magLimit, c.galaxyVis > 0.05f ? ", Milky Way visible" : ", no Milky Way"));
        MeteorShowers.Active shower = MeteorShowers.active(sunLon);
        if (shower != null) {
            sb.append(String.format(" %s active (%.0fx the sporadic rate), radiant in %s.",
                    shower.shower().name(), shower.strength(), shower.shower().constellation()));
        } else {
            // nextPeak returns an untyped array, so the casts rely on its layout: index 0 holds
            // the Shower and index 1 holds the days as a Double.
            Object[] next = MeteorShowers.nextPeak(sunLon, RenneRixConfig.yearLength());
            sb.append(String.format(" Next shower: %s in %.0f days.",
                    ((MeteorShowers.Shower) next[0]).name(), (Double) next[1]));
        }
        Eclipses.Event e = Eclipses.next(level);
        if (e != null) {
            // Ticks are converted to days at 24,000 per day, so 36,000 ticks ahead prints "in 1.5
            // days". A negative result means the mid point has passed, and the event is then
            // reported as in progress.
            double days = (e.mid() - level.method_8532()) / 24000.0;
            sb.append(days < 0 ? " " + e.title() + " in progress." : String.format(" %s in %.1f days.", e.title(), days));
        }
        source.sendFeedback(class_2561.method_43470(sb.toString()));
        return 1;
    }
}
