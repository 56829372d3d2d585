package dev.rennerix.content;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * The telescope block: a horizontal {@link #FACING}, placed facing the player, with a
 * {@link TelescopeBlockEntity} that eases the barrel's aim on the client. Using it with an empty
 * hand enters or leaves the eyepiece view on the client.
 */
public final class TelescopeBlock extends class_2248 implements class_2343 {
    /** The way the telescope faces; the tripod turns to it and the barrel rests along it. */
    public static final class_2754<class_2350> FACING = class_2741.field_12481;

    public TelescopeBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(FACING, class_2350.field_11043));
    }

    /** Declares {@link #FACING}, the block's only property. */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /** Faces the player who places it: the opposite of the way the player looks. */
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // A player looking north places a telescope facing south, toward them, as blocks that
        // face the player do.
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    /**
     * Invisible to the chunk renderer: {@link dev.rennerix.telescope.TelescopeRenderer} draws the
     * tripod (turned to the facing) and the tube itself, and hides both while the player looks
     * through this telescope in first person. A block model drawn here as well would show the
     * tripod twice and could not be hidden.
     */
    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    /** A new {@link TelescopeBlockEntity} for each placed telescope. */
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new TelescopeBlockEntity(pos, state);
    }

    /**
     * On the client, a ticker that eases the barrel every tick; on the server, none, because the
     * aim is purely visual.
     */
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                            class_2591<T> type) {
        // Another block entity type at this block (which should not happen) gets no ticker
        // rather than a failing cast.
        if (!world.method_8608() || type != RenneRixBlocks.TELESCOPE_BE) return null;
        return (w, pos, s, be) -> ((TelescopeBlockEntity) be).clientTick();
    }

    /**
     * Use with an empty hand (or an item that does nothing on blocks): on the client, enters this
     * telescope's view, or leaves it when it is already the one in use. Both sides report the use
     * as handled (success on the client, consume on the server), so the hand swings once and
     * nothing is placed against the telescope.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // ClientHooks is client-only: it is reached only when the world is a client world, so a
        // dedicated server never loads it.
        if (world.method_8608()) {
            dev.rennerix.client.ClientHooks.useTelescope(pos, state.method_11654(FACING));
        }
        return class_1269.method_29236(world.method_8608());
    }
}
