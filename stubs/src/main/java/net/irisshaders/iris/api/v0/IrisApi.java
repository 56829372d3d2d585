/* Stand-in for Iris's API: whether a shader pack is switched on (the start's `shaderpack on|off`). */
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private boolean packInUse;

    private IrisApi() {}

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isShaderPackInUse() { return packInUse; }

    public void setShaderPackInUse(boolean on) { packInUse = on; }
}
