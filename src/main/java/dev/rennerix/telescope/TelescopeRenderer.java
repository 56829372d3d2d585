/*
 * Renders the telescope block entity in the world as two baked models in the solid layer: a tripod
 * turned only by the block's facing, and a tube turned by the block entity's yaw and pitch,
 * interpolated between the previous and current tick. Each part has its own push and pop of the
 * pose stack, so the two rotations never combine.
 */
package dev.rennerix.telescope;

import dev.rennerix.content.TelescopeBlock;
import dev.rennerix.content.TelescopeBlockEntity;

import net.minecraft.class_1087;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_776;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/** World model: a tripod turned to the block's facing, and a tube that follows the interpolated aim. */
public final class TelescopeRenderer implements class_827<TelescopeBlockEntity> {
    public static final class_2960 TRIPOD = class_2960.method_60655("rennerix", "block/telescope");
    public static final class_2960 TUBE = class_2960.method_60655("rennerix", "block/telescope_tube");

    private final class_776 dispatcher;

    public TelescopeRenderer(class_5614.class_5615 context) {
        this.dispatcher = context.method_32141();
    }

    @Override
    public void method_3569(TelescopeBlockEntity be, float partialTick, class_4587 pose,
                            class_4597 buffers, int light, int overlay) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn while the local player is looking through this telescope in first
        // person, so the model does not block the camera.
        if (TelescopeView.isUsing(be.method_11016()) && mc.field_1690.method_31044().method_31034()) return;

        class_2350 facing = be.method_11010().method_11654(TelescopeBlock.FACING);
        pose.method_22903();
        pose.method_22904(0.5, 0.0, 0.5);
        // Moving to the block centre, rotating, then moving back spins the tripod about the
        // vertical axis through the middle of the block, not about its corner.
        pose.method_22907(class_7833.field_40716.rotationDegrees(-facing.method_10144()));
        pose.method_22904(-0.5, 0.0, -0.5);
        dispatcher.method_3350().method_3367(pose.method_23760(),
                buffers.getBuffer(class_1921.method_23581()), be.method_11010(),
                mc.method_1554().getModel(TRIPOD), 1f, 1f, 1f, light, overlay);
        pose.method_22909();

        class_1087 tube = mc.method_1554().getModel(TUBE);
        // Yaw uses an angle-aware lerp, so going from 350 to 10 degrees passes through 360 instead
        // of sweeping back across 180; pitch uses a plain lerp.
        float yaw = class_3532.method_17821(partialTick, be.prevYaw, be.yaw);
        float pitch = class_3532.method_16439(partialTick, be.prevPitch, be.pitch);
        pose.method_22903();
        // The tube turns about a point 0.8125 blocks up in the block centre, the same pivot
        // TelescopeView uses for the camera.
        pose.method_22904(0.5, TelescopeView.PIVOT_Y, 0.5);
        pose.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
        // Yaw is applied first and pitch second, so the tube tilts up and down within its own
        // turned frame.
        pose.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        // Moves the model's own centre (0.5, 0.5, 0.5) onto the pivot, so the tube turns about its
        // middle.
        pose.method_22904(-0.5, -0.5, -0.5);
        dispatcher.method_3350().method_3367(pose.method_23760(),
                buffers.getBuffer(class_1921.method_23581()), be.method_11010(), tube, 1f, 1f, 1f, light, overlay);
        pose.method_22909();
    }
}
