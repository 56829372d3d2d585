/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** LevelProperties: a saved world's clocks and weather, kept in memory. */
public class class_31 implements class_5268 {
    private long time;
    private long timeOfDay;
    private boolean raining;
    private boolean thundering;
    private int rainTime;
    private int thunderTime;
    private int clearWeatherTime;
    public final class_1940 levelInfo;
    public final long seed;

    public class_31(class_1940 levelInfo, long seed) {
        this.levelInfo = levelInfo;
        this.seed = seed;
    }

    @Override public long method_188() { return time; }
    @Override public long method_217() { return timeOfDay; }
    @Override public void method_29034(long value) { time = value; }
    @Override public void method_29035(long value) { timeOfDay = value; }
    @Override public boolean method_156() { return raining; }
    @Override public void method_157(boolean value) { raining = value; }
    @Override public boolean method_203() { return thundering; }
    @Override public void method_147(boolean value) { thundering = value; }
    @Override public int method_190() { return rainTime; }
    @Override public void method_164(int value) { rainTime = value; }
    @Override public int method_145() { return thunderTime; }
    @Override public void method_173(int value) { thunderTime = value; }
    @Override public int method_155() { return clearWeatherTime; }
    @Override public void method_167(int value) { clearWeatherTime = value; }
}
