/* Stand-in for Fabric Loader's FabricLoader: the run's config folder, side and mod list. */
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    /** {@code <run dir>/config}. */
    public Path getConfigDir() { return ModMetadata.GAME_DIR.resolve("config"); }

    public EnvType getEnvironmentType() { return "server".equals(ModMetadata.SIDE) ? EnvType.SERVER : EnvType.CLIENT; }

    public boolean isModLoaded(String id) { return ModMetadata.isModLoaded(id); }
}
