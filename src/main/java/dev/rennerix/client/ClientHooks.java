package dev.rennerix.client;

import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side entry points into the {@link TelescopeView} session.
 */
public final class ClientHooks {

    private ClientHooks() {
    }

    /** Using a telescope enters its view; using the same one again steps back. */
    public static void useTelescope(class_2338 pos, class_2350 facing) {
        // The same position toggles the view off; any other position enters it and replaces the
        // current session.
        if (TelescopeView.isUsing(pos)) TelescopeView.exit();
        else TelescopeView.enter(pos, facing);
    }

    /** The current aim of the telescope at {@code pos}, or {@code null} when it is not in use. */
    @Nullable
    public static float[] telescopeAim(class_2338 pos) {
        // Returns null for any position other than the one in use, so callers can draw the
        // telescope in its rest pose.
        return TelescopeView.isUsing(pos) ? TelescopeView.aim() : null;
    }
}
