/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/**
 * InGameHud: the chat, the overlay message, and the HUD layers drawn in the game's order
 * (crosshair, main HUD with the experience level, sleep overlay).
 */
public class class_329 {
    private final class_310 client;
    private final class_338 chatHud = new class_338();
    private class_2561 overlayMessage;
    private int overlayRemaining;

    public class_329(class_310 client) { this.client = client; }

    public class_338 method_1743() { return chatHud; }

    public void method_1758(class_2561 message, boolean tinted) {
        overlayMessage = message;
        overlayRemaining = 60;
        net.minecraft.client.main.Console.line("[hud] " + message.getString());
    }

    public class_2561 overlayMessage() { return overlayRemaining > 0 ? overlayMessage : null; }

    public void method_1742() {
        if (overlayRemaining > 0) overlayRemaining--;
    }

    /** render. */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (client.field_1690.field_1842) return;
        method_1736(context, tickCounter);
        method_55805(context, tickCounter);
        method_55799(context, tickCounter);
        class_2561 overlay = overlayMessage();
        if (overlay != null) context.method_27534(client.field_1772, overlay, context.method_51421() / 2, context.method_51443() - 68, 0xFFFFFF);
    }

    /** renderCrosshair. */
    private void method_1736(class_332 context, class_9779 tickCounter) {
        context.method_25294(context.method_51421() / 2 - 1, context.method_51443() / 2 - 4, context.method_51421() / 2 + 1, context.method_51443() / 2 + 4, 0xFFFFFFFF);
    }

    /** renderMainHud: the hotbar and, inside it, the experience level. */
    private void method_55805(class_332 context, class_9779 tickCounter) {
        context.method_25294(context.method_51421() / 2 - 91, context.method_51443() - 22, context.method_51421() / 2 + 91, context.method_51443(), 0x80000000);
        method_56136(context, tickCounter);
    }

    /** renderExperienceLevel. */
    private void method_56136(class_332 context, class_9779 tickCounter) {
        context.method_25300(client.field_1772, "0", context.method_51421() / 2, context.method_51443() - 31, 0x80FF20);
    }

    /** renderSleepOverlay: the darkening while the player sleeps. */
    private void method_55799(class_332 context, class_9779 tickCounter) {
        if (client.field_1724 == null || client.field_1724.method_7297() <= 0) return;
        float f = Math.min(client.field_1724.method_7297() / 100.0F, 1.0F);
        int alpha = (int) (220.0F * f) << 24;
        context.method_25294(0, 0, context.method_51421(), context.method_51443(), alpha | 0x101020);
    }
}
