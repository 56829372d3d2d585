package dev.rennerix.content;

/**
 * The telescope's purely visual state: a barrel aim that eases toward its target every client
 * tick. The aim target comes from {@code ClientHooks.telescopeAim} only in a client environment.
 */
public final class TelescopeBlockEntity extends net.minecraft.class_2586 {
    /** Rest pitch, in degrees. */
    public static final float REST_PITCH = -52.0F;

    /** Current and previous-tick barrel yaw and pitch, in degrees. */
    public float yaw;
    public float pitch;
    public float prevYaw;
    public float prevPitch;

    private boolean initialised;

    public TelescopeBlockEntity(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
        super(RenneRixBlocks.TELESCOPE_BE, pos, state);
    }

    /** One tick of easing toward the client-provided aim if there is one, otherwise toward the
     *  block's facing at the rest pitch. The first tick snaps straight to the target. */
    public void clientTick() {
        // These are captured before any change, so prevYaw and prevPitch always hold the previous
        // tick's values.
        this.prevYaw = this.yaw;
        this.prevPitch = this.pitch;

        float targetYaw = this.method_11010().method_11654(TelescopeBlock.FACING).method_10144();
        float targetPitch = REST_PITCH;
        // Only a client environment reaches ClientHooks. Elsewhere the target stays the facing at
        // rest pitch.
        if (net.fabricmc.loader.api.FabricLoader.getInstance().getEnvironmentType()
                == net.fabricmc.api.EnvType.CLIENT) {
            float[] aim = dev.rennerix.client.ClientHooks.telescopeAim(this.field_11867);
            // A null aim leaves the facing and rest pitch as the target.
            if (aim != null) {
                targetYaw = aim[0];
                targetPitch = aim[1];
            }
        }

        // prev is set equal to current, so the first tick shows no motion between the two.
        if (!this.initialised) {
            this.initialised = true;
            this.prevYaw = targetYaw;
            this.yaw = targetYaw;
            this.prevPitch = targetPitch;
            this.pitch = targetPitch;
            return;
        }
        // Each tick closes 30% of the remaining gap. A pitch going from -52 toward 0 becomes
        // -36.4, then -25.48.
        this.yaw += net.minecraft.class_3532.method_15393(targetYaw - this.yaw) * 0.3F;
        this.pitch += (targetPitch - this.pitch) * 0.3F;
    }
}
