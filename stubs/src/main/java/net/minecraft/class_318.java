/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

/** ScreenshotRecorder: writes the framebuffer (blank here) as a PNG under screenshots/. */
public final class class_318 {
    private class_318() {}

    public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer, Consumer<class_2561> messageReceiver) {
        File dir = new File(gameDirectory, "screenshots");
        dir.mkdirs();
        File target = new File(dir, fileName);
        try (class_1011 image = new class_1011(framebuffer.field_1482, framebuffer.field_1481, false)) {
            image.method_4314(target.toPath());
            net.minecraft.client.main.Console.line("[file] " + dir.getName() + "/" + target.getName());
            messageReceiver.accept(class_2561.method_43470("Saved screenshot as " + target.getName()));
        } catch (IOException e) {
            messageReceiver.accept(class_2561.method_43470("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
