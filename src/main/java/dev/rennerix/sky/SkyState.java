package dev.rennerix.sky;

import dev.rennerix.core.RenneRixConfig;
import dev.rennerix.telescope.TelescopeView;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One frame's worth of sky inputs, bundled so the drawing code reads as the
 * drawing and not the plumbing. Cost is one small allocation per frame.
 */
public final class SkyState {
  // Frame inputs.
  public final class_638 level;
  public final float partialTick;
  public final Matrix4f frustum;
  public final Matrix4f projection;
  public final class_243 cameraPos;
  public final RenneRixConfig.SkyStyle style;
  public final float degreesPerPixel;

  /** Sky conditions; folded into magLimit and starVis below. */
  public final SkyConditions conditions;

  /** This frame's solar eclipse. */
  public final Eclipses.State eclipse;

  /** Current spyglass magnification (1 = naked eye), from {@link TelescopeView}. */
  public final float zoom;
  /** Whether the spyglass is raised this frame. */
  public final boolean telescope;

  /** Vanilla sky angle for this frame. */
  public final float timeOfDay;
  /** Scene-space unit vector toward the Sun. */
  public final Vector3f sunDir;
  /** The y of {@link #sunDir}: above zero when the Sun is above the horizon. */
  public final float sunAlt;
  /** 0 at the bright daytime sky, 1 at the dark of night. */
  public final float nightness;
  /** Frustum rotated by the Sun's daily rotation. */
  public final Matrix4f celestial;
  /** Frustum rotated into the sidereal frame, tilted for the configured latitude. */
  public final Matrix4f sidereal;
  /** Rotation form of {@link #sidereal}, for transforming a single direction. */
  public final Quaternionf siderealRot;
  /** The zenith direction expressed in the sidereal frame. */
  public final Vector3f upInSidereal;

  /** 0 clear .. 1 storm, and the thunder level. */
  public final float rain, thunder;
  /** Star visibility after daylight, rain, sky conditions and eclipse. */
  public final float starVis;
  public final float magLimit;

  /** Time since this world's epoch, in years and days. */
  public final double years, days;
  /** The Sun's ecliptic longitude, in degrees. */
  public final float sunLonDeg;

  private SkyState(class_638 level, float partialTick, Matrix4f frustum,
                   Matrix4f projection, class_4184 camera) {
    this.level = level;
    this.partialTick = partialTick;
    this.frustum = frustum;
    this.projection = projection;
    this.cameraPos = camera.method_19326();
    this.style = RenneRixConfig.style();

    // Window height in pixels; Math.max below keeps a zero height from dividing by zero.
    int height = class_310.method_1551().method_22683().method_4506();
    float m11 = projection.m11();
    // m11 is 1 / tan(fovY / 2), so the vertical field of view comes back as 2 * atan(1 / m11); a
    // near-zero m11 falls back to 70 degrees. At m11 = 1 fovY is 90 degrees, and on 1080 rows that
    // gives about 0.083 degrees per pixel.
    double fovY = (m11 > 1.0e-4f) ? 2.0 * Math.atan(1.0 / m11) : Math.toRadians(70.0);
    this.degreesPerPixel = (float) (Math.toDegrees(fovY) / Math.max(1, height));

    // Spyglass view: magnification and whether it is raised.
    this.telescope = TelescopeView.isActive();
    // Zoom is pinned at 1 whenever the spyglass is down, so naked-eye code never sees a stale
    // magnification.
    this.zoom = this.telescope ? TelescopeView.zoom(partialTick) : 1.0f;

    // SkyConditions takes the eclipse's umbral value, so the eclipse comes first.
    this.eclipse = Eclipses.state(level, partialTick);
    // SkyConditions takes the eclipse's umbral value, so the eclipse has to be computed first.
    this.conditions = SkyConditions.at(level, partialTick, this.eclipse.umbral);

    this.timeOfDay = level.method_30274(partialTick);
    // Time of day is a fraction of a full turn, so 0.25 maps to 90 degrees.
    float theta = this.timeOfDay * 360f;

    // Sun direction from the time of day.
    Quaternionf celestialRot = new Quaternionf(class_7833.field_40716.rotationDegrees(-90f))
      .mul(class_7833.field_40714.rotationDegrees(theta));
    this.celestial = new Matrix4f(frustum).rotate(celestialRot);
    this.sunDir = celestialRot.transform(new Vector3f(0f, 1f, 0f));
    this.sunAlt = sunDir.y;

    int yearLength = RenneRixConfig.yearLength();
    this.years = SkyMath.yearsSinceEpoch(level.method_8532(), yearLength);
    this.days = SkyMath.daysSinceEpoch(level.method_8532(), yearLength);
    this.sunLonDeg = (float) SkyMath.sunLongitudeDeg(this.years);
    float sunRa = (float) SkyMath.sunRightAscensionDeg(this.years);

    // Hour angle is the sky's rotation plus the Sun's own right ascension, so the stars drift
    // against the Sun over the year.
    this.siderealRot = new Quaternionf(class_7833.field_40716.rotationDegrees(-90f))
      .mul(class_7833.field_40718.rotationDegrees(-RenneRixConfig.latitude()))
      .mul(class_7833.field_40714.rotationDegrees(theta + sunRa));
    this.sidereal = new Matrix4f(frustum).rotate(this.siderealRot);
    // The conjugate of a unit rotation is its inverse, which maps the scene's up direction into
    // the sidereal frame.
    this.upInSidereal = siderealRot.conjugate(new Quaternionf()).transform(new Vector3f(0f, 1f, 0f));

    this.rain = level.method_8430(partialTick);
    this.thunder = level.method_8478(partialTick);
    // Vanilla star brightness is doubled before clamping, so nightness already reaches 1 at half
    // of vanilla's maximum.
    float starBright = Math.max(0.0f, level.method_23787(partialTick) * 2.0f);
    this.nightness = class_3532.method_15363(starBright, 0.0f, 1.0f);

    // Star visibility fades with daylight, rain and the sky conditions.
    float vis = starBright * (1.0f - rain) * this.conditions.starDim * this.conditions.moonWash;
    float limit = this.conditions.magLimit;

    // Through the spyglass the magnitude limit deepens by about 1.6 mag per doubling of zoom.
    if (this.telescope) {
      // The gain is log2 of the zoom, never negative: at 4x zoom it is 2, which deepens the limit
      // by 3.2 mag, capped at 9.5.
      float gain = (float) (Math.log(Math.max(1.0f, this.zoom)) / Math.log(2.0));
      limit = Math.min(9.5f, limit + 1.6f * gain);
    }

    // During totality the stars show through and the limit moves toward 2.3 mag.
    float tot = this.eclipse.totality;
    if (tot > 0.0f) {
      // Totality can only raise visibility above the daylight value, by up to 0.65 before dimming
      // and rain.
      vis = Math.max(vis, tot * 0.65f * this.conditions.starDim * (1.0f - rain));
      // This blends from the current limit toward 2.3 mag, reaching 2.3 exactly when tot is 1.
      limit = class_3532.method_16439(tot, limit, 2.3f);
    }

    this.starVis = vis;
    this.magLimit = limit;
  }

  /** Static factory. */
  public static SkyState of(class_638 level, float partialTick, Matrix4f frustum,
                            Matrix4f projection, class_4184 camera) {
    return new SkyState(level, partialTick, frustum, projection, camera);
  }

  /** Convenience: the per-preset flags some draw methods want. */
  public boolean trailer()   { return style.crisp(); }
  public boolean blueNight() { return style.blueNight(); }

  /** Equatorial direction into the scene frame. */
  public Vector3f worldDirection(double raDeg, double decDeg, Vector3f out) {
    SkyMath.direction(raDeg, decDeg, 1f, out);
    return siderealRot.transform(out);
  }

  /** Scene direction into the sidereal frame. */
  public Vector3f siderealDirection(Vector3f world, Vector3f out) {
    out.set(world);
    // The conjugate is the inverse of siderealRot, so this undoes worldDirection; a new quaternion
    // is allocated on every call.
    return siderealRot.conjugate(new org.joml.Quaternionf()).transform(out);
  }
}
