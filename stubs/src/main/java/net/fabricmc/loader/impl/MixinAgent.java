/*
 * Stand-in for Fabric Loader's mixin bootstrap: a Java agent that hands the mixin configs named by
 * every fabric.mod.json on the class path to sponge-mixin and MixinExtras, then transforms each
 * class as it loads, as Knot does in the game.
 */
package net.fabricmc.loader.impl;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/llamalad7/mixinextras/", "com/google/gson/", "com/google/common/",
        "org/spongepowered/include/", "net/fabricmc/loader/impl/", "org/junit/", "org/apache/maven/",
        "org/lwjgl/", "org/joml/", "org/slf4j/", "io/netty/"
    };

    private MixinAgent() {}

    /** Agent argument "server" or "client" picks the side; otherwise the main class decides. */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        boolean server = args != null && !args.isEmpty() ? "server".equals(args)
                : System.getProperty("sun.java.command", "").startsWith("net.minecraft.server.Main");
        ModMetadata.SIDE = server ? "server" : "client";
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : ModMetadata.mixinConfigs()) Mixins.addConfiguration(config);
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment()
                .setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = HostMixinService.transformer().transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM swallows a transformer's error: report it and stop the start.
                    System.err.println("[Mixin] failed to transform " + name);
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(70);
                    return null;
                }
            }
        });
    }
}
