/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** MobSpawnerLogic: counts down and spawns when its delay runs out. */
public class class_1917 {
    public int spawnDelay = 20;
    public int spawned;

    /** serverTick. */
    public void method_31588(class_3218 world, class_2338 pos) {
        if (--spawnDelay <= 0) {
            spawned++;
            spawnDelay = 200;
        }
    }
}
