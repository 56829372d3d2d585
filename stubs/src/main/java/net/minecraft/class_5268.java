/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** ServerWorldProperties: settable clocks and weather timers. */
public interface class_5268 extends class_5269 {
    void method_29034(long time);
    void method_29035(long timeOfDay);
    void method_147(boolean thundering);
    int method_190();
    void method_164(int rainTime);
    int method_145();
    void method_173(int thunderTime);
    int method_155();
    void method_167(int clearWeatherTime);
}
