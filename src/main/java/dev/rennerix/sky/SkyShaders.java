/*
 * Registers nine core shaders through Fabric's core-shader registration callback, each paired with
 * a vertex format, and stores each loaded program in a public static field by way of the
 * callback's consumer. Drawing code reads these fields directly, so it has to check for null: a
 * field stays null until its shader has loaded. The star shader uses its own format, built here,
 * with position, colour and three UV channels; the other eight use built-in formats. Every id is
 * built by the id helper in the rennerix namespace.
 */
package dev.rennerix.sky;

import dev.rennerix.RenneRix;

import java.io.IOException;

import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_296;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

import org.jetbrains.annotations.Nullable;

/**
 * Registers the mod's core shaders with Fabric; each field stays null until its
 * shader has loaded.
 */
public final class SkyShaders {
  private SkyShaders() {}

  /** Star vertex: position, colour and three UV channels. */
  public static final class_293 STAR_FORMAT = class_293.method_60833()
    .method_60842("Position", class_296.field_52107)
    .method_60842("Color", class_296.field_52108)
    .method_60842("UV0", class_296.field_52109)
    .method_60842("UV1", class_296.field_52111)
    .method_60842("UV2", class_296.field_52112)
    .method_60840();

  @Nullable public static class_5944 stars;
  @Nullable public static class_5944 galaxy;
  @Nullable public static class_5944 dome;
  @Nullable public static class_5944 meteor;
  @Nullable public static class_5944 eclipseSun;
  @Nullable public static class_5944 eclipseMoon;
  @Nullable public static class_5944 corona;
  @Nullable public static class_5944 body;
  @Nullable public static class_5944 pixelGlow;

  public static void onRegisterShaders(CoreShaderRegistrationCallback.RegistrationContext context) {
    try {
      // Nothing is returned here; each lambda writes its field when the context hands over the
      // loaded program, so the fields fill in only after this call succeeds.
      context.register(id("rennerix_stars"),  STAR_FORMAT,         shader -> stars = shader);
      context.register(id("rennerix_galaxy"), class_290.field_1585, shader -> galaxy = shader);
      context.register(id("rennerix_dome"),   class_290.field_1576, shader -> dome = shader);
      context.register(id("rennerix_meteor"), class_290.field_1575, shader -> meteor = shader);
      context.register(id("rennerix_eclipse_sun"),  class_290.field_1585, shader -> eclipseSun = shader);
      context.register(id("rennerix_eclipse_moon"), class_290.field_1585, shader -> eclipseMoon = shader);
      context.register(id("rennerix_corona"),       class_290.field_1585, shader -> corona = shader);
      context.register(id("rennerix_body"),         class_290.field_1585, shader -> body = shader);
      context.register(id("rennerix_pixel_glow"),   class_290.field_1585, shader -> pixelGlow = shader);
    } catch (IOException e) {
      // A single try wraps all nine registrations, so an IOException from any one of them skips
      // every registration after it, and those fields stay null.
      RenneRix.LOGGER.error("[Better Sky] Could not load the sky shaders; stars and galaxy will not draw.", e);
    }
  }

  /**
   * Every shader id lives in the rennerix namespace, so the names passed in are paths only.
   */
  private static class_2960 id(String path) {
    return class_2960.method_60655("rennerix", path);
  }
}
