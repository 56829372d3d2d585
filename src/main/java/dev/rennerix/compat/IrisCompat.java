package dev.rennerix.compat;

import dev.rennerix.RenneRix;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Binds to Iris's API reflectively, so Iris is not a compile-time
 * dependency. Without Iris, {@link #isShaderPackInUse()} is a constant
 * false; if Iris is present but its API does not bind, a warning is
 * logged and it is treated as false as well.
 */
public final class IrisCompat {
    private static final String IRIS_API = "net.irisshaders.iris.api.v0.IrisApi";

    private static final MethodHandle IS_PACK_IN_USE;
    private static final boolean PRESENT;

    static {
        MethodHandle handle = null;
        boolean present = false;
        try {
            // With initialize false, Iris's static initialisers do not run here.
            // ClassNotFoundException is the only sign of absence.
            Class<?> api = Class.forName(IRIS_API, false, IrisCompat.class.getClassLoader());
            // Set before binding, so Iris still counts as present if the lookups below throw.
            present = true;

            MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            MethodHandle getInstance = lookup.findStatic(api, "getInstance", MethodType.methodType(api));
            Object instance = getInstance.invoke();

            // Bound to the instance, so the handle's type is ()boolean and invokeExact takes no
            // arguments.
            handle = lookup.findVirtual(api, "isShaderPackInUse", MethodType.methodType(boolean.class)).bindTo(instance);

            RenneRix.LOGGER.info("[Better Sky] Iris detected - Better Sky will stand down while a shaderpack is rendering (override with general.standDownUnderShaders), unless the pack reads rennerix:dynamic/state and gets the sky in pack mode.");
        } catch (ClassNotFoundException absent) {
            // Iris not installed: constant false
        } catch (Throwable broken) {
            // Throwable also catches linkage errors from a changed API; IS_PACK_IN_USE then stays
            // null.
            RenneRix.LOGGER.warn("[Better Sky] Iris is present but its API did not bind; assuming no shaderpack is ever active.", broken);
        }

        IS_PACK_IN_USE = handle;
        PRESENT = present;
    }

    private IrisCompat() {
    }

    public static boolean isIrisPresent() {
        return PRESENT;
    }

    /** Whether Iris reports a shaderpack in use; false if Iris is absent or the call fails. */
    public static boolean isShaderPackInUse() {
        if (IS_PACK_IN_USE == null) return false;

        try {
            // invokeExact needs the call site to match ()boolean exactly. The primitive cast is
            // what makes it match; casting to Boolean or Object would throw and read as false.
            return (boolean) IS_PACK_IN_USE.invokeExact();
        } catch (Throwable broken) {
            return false;
        }
    }
}
