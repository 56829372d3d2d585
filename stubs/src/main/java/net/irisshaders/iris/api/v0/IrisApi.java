/* Stand-in for Iris's API: whether a shader pack is switched on (the start's `shaderpack on|reads|off`). */
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private boolean packInUse;
    private boolean packReadsState;

    private IrisApi() {}

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isShaderPackInUse() { return packInUse; }

    /** Whether the pack in use looks up `rennerix:dynamic/state` each frame; else it draws its own sky. */
    public boolean packReadsState() { return packInUse && packReadsState; }

    public void setShaderPack(boolean on, boolean readsState) {
        packInUse = on;
        packReadsState = readsState;
    }
}
