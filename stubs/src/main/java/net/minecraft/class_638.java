/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** ClientWorld: the client's copy of the world, its clocks, and the sky values by the game's formulas. */
public class class_638 extends class_1937 {
    /** The plains biome's sky colour. */
    private static final int SKY_COLOR = 0x78A7FF;

    private final class_638.class_5271 clientWorldProperties;
    private final class_5294 effects;
    private final List<class_746> players = new ArrayList<>();

    public class_638(class_638.class_5271 properties, class_5321<class_1937> key, class_2874 dimension, long hashedSeed) {
        super(properties, key, null, new class_6880.class_6883<>(dimension), () -> class_3695.DUMMY, true, false, hashedSeed, 1000000);
        this.clientWorldProperties = properties;
        this.effects = class_5294.method_29991(dimension);
    }

    @Override public net.minecraft.server.MinecraftServer method_8503() { return null; }
    @Override public List<class_746> method_18456() { return players; }
    public class_5294 method_28103() { return effects; }

    /** tick: the clock, then the block entities. */
    public void method_8441(BooleanSupplier shouldKeepTicking) {
        method_29090();
        method_8533();
    }

    /** tickEntities: the block entities tick on the client too. */
    public void method_18116() { method_18471(); }

    /** tickTime. */
    private void method_29090() {
        clientWorldProperties.method_177(clientWorldProperties.method_188() + 1L);
        if (method_8450().method_8355(class_1928.field_19396)) {
            clientWorldProperties.method_165(clientWorldProperties.method_217() + 1L);
        }
    }

    public void method_29089(long time) { clientWorldProperties.method_177(time); }
    public void method_8435(long timeOfDay) { clientWorldProperties.method_165(timeOfDay); }

    /** The server's rain and thunder, as the game's weather packets carry them. */
    public void syncWeather(float rainGradient, float thunderGradient) {
        rainPrev = rain;
        rain = rainGradient;
        thunderPrev = thunder;
        thunder = thunderGradient;
    }

    /** getSkyBrightness (sky darkness). */
    public float method_23783(float tickDelta) {
        float f = method_30274(tickDelta);
        float g = 1.0F - (class_3532.method_15362(f * (float) (Math.PI * 2)) * 2.0F + 0.2F);
        g = class_3532.method_15363(g, 0.0F, 1.0F);
        g = 1.0F - g;
        g *= 1.0F - method_8430(tickDelta) * 5.0F / 16.0F;
        g *= 1.0F - method_8478(tickDelta) * 5.0F / 16.0F;
        return g * 0.8F + 0.2F;
    }

    /** getSkyColor: the biome's sky colour over the day, greyed by rain and thunder. */
    public class_243 method_23777(class_243 cameraPos, float tickDelta) {
        float f = method_30274(tickDelta);
        float g = class_3532.method_15363(class_3532.method_15362(f * (float) (Math.PI * 2)) * 2.0F + 0.5F, 0.0F, 1.0F);
        // Every position gets the same fixed sky colour here and cameraPos is ignored, unlike the
        // game, which blends the biome sky colours around the camera; the game's lightning flash
        // is also left out.
        float h = (SKY_COLOR >> 16 & 255) / 255.0F * g;
        float i = (SKY_COLOR >> 8 & 255) / 255.0F * g;
        float j = (SKY_COLOR & 255) / 255.0F * g;
        float k = method_8430(tickDelta);
        if (k > 0.0F) {
            float l = (h * 0.3F + i * 0.59F + j * 0.11F) * 0.6F;
            float m = 1.0F - k * 0.75F;
            h = h * m + l * (1.0F - m); i = i * m + l * (1.0F - m); j = j * m + l * (1.0F - m);
        }
        float l = method_8478(tickDelta);
        if (l > 0.0F) {
            float m = (h * 0.3F + i * 0.59F + j * 0.11F) * 0.2F;
            float n = 1.0F - l * 0.75F;
            h = h * n + m * (1.0F - n); i = i * n + m * (1.0F - n); j = j * n + m * (1.0F - n);
        }
        return new class_243(h, i, j);
    }

    /** getStarBrightness. */
    public float method_23787(float tickDelta) {
        float f = method_30274(tickDelta);
        float g = 1.0F - (class_3532.method_15362(f * (float) (Math.PI * 2)) * 2.0F + 0.25F);
        g = class_3532.method_15363(g, 0.0F, 1.0F);
        return g * g * 0.5F;
    }

    /** Properties: the client's clocks. */
    public static class class_5271 implements class_5269 {
        private long time;
        private long timeOfDay;
        private boolean raining;

        /**
         * The difficulty, hardcore and flat-world arguments are dropped in this stub, unlike the
         * game's properties, which keep them.
         */
        public class_5271(class_1267 difficulty, boolean hardcore, boolean flatWorld) { }

        @Override public long method_188() { return time; }
        @Override public long method_217() { return timeOfDay; }
        public void method_177(long value) { time = value; }
        public void method_165(long value) { timeOfDay = value; }
        @Override public boolean method_156() { return raining; }
        @Override public void method_157(boolean value) { raining = value; }
        @Override public boolean method_203() { return false; }
    }
}
