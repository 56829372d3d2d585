/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** LevelInfo: a new world's name, game mode, difficulty and rules. */
public final class class_1940 {
    private final String name;
    private final class_1934 gameMode;
    private final class_1928 gameRules;

    public class_1940(String name, class_1934 gameMode, boolean hardcore, class_1267 difficulty, boolean allowCommands,
                      class_1928 gameRules, class_7712 dataConfiguration) {
        this.name = name;
        this.gameMode = gameMode;
        this.gameRules = gameRules;
    }

    public String method_27339() { return name; }
    public class_1934 method_8574() { return gameMode; }
    public class_1928 method_27341() { return gameRules; }
}
