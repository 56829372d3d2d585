/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** WorldProperties: the clocks and the weather flags. */
public interface class_5217 {
    long method_188();
    long method_217();
    boolean method_156();
    void method_157(boolean raining);
    boolean method_203();
}
