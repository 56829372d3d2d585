package dev.rennerix.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.rennerix.core.RenneRixConfig;

import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_757;
import net.minecraft.class_758;
import net.minecraft.class_9801;

import org.joml.Vector3f;

/**
 * The custom sky: a hemisphere of procedural, vertex-coloured gradient drawn over
 * vanilla's sky (day, twilight and night).
 *
 * <ul>
 *   <li><b>Non-linear elevation rings</b> concentrate vertices near the horizon.</li>
 *   <li><b>Base gradient</b> from vanilla's sky colour: a cooler zenith blending
 *       into a pale, desaturated horizon haze.</li>
 *   <li><b>Warm Mie sun bloom</b> along the sun direction.</li>
 *   <li><b>Sunset body</b>: orange at the horizon rising to pink, then purple, on the
 *       sun's side; an anti-sun belt and cool shadow on the opposite side.</li>
 *   <li><b>Eclipse</b>: a horizon ring and a darkened zenith during totality.</li>
 *   <li><b>Night veil</b>: a moon-lit blue-grey wash once night covers the sky.</li>
 *   <li><b>Blue night</b> (gated and scaled by {@code nightSky}): a lit navy dome
 *       that darkens toward the zenith.</li>
 * </ul>
 */
public final class SkyDome {
    private SkyDome() {}

    private static final int RINGS = 16;
    private static final int SEGMENTS = 40;
    private static final float RADIUS = 120.0F;

    // --- Composition palette -------------------------------------------------
    // Sunset body: orange at the horizon, pink above, then purple.
    private static final Vector3f ORANGE = new Vector3f(1.00F, 0.47F, 0.14F);
    private static final Vector3f PINK = new Vector3f(0.98F, 0.45F, 0.52F);
    private static final Vector3f PURPLE = new Vector3f(0.40F, 0.30F, 0.60F);

    // Anti-sun belt and the cool shadow below it.
    private static final Vector3f BELT = new Vector3f(0.95F, 0.56F, 0.64F);
    private static final Vector3f SHADOW = new Vector3f(0.28F, 0.32F, 0.48F);
    // Cool blue-violet cast over the upper sky around sunset.
    private static final Vector3f DUSK_CAST = new Vector3f(0.30F, 0.28F, 0.52F);

    private static final Vector3f SUN_WARM = new Vector3f(1.00F, 0.92F, 0.78F);
    // Night veil base colour, scaled by moonlight.
    private static final Vector3f VEIL = new Vector3f(0.16F, 0.19F, 0.27F);

    /**
     * Draws the sky dome. Returns without drawing if the dome is disabled or none of
     * its terms contributes; otherwise draws, then restores the shader colour and runs
     * {@code skyFogSetup} to re-apply the sky fog.
     */
    public static void render(SkyState st, Runnable skyFogSetup) {
        float strength = RenneRixConfig.dayStrength();
        if (strength <= 0.0F) return;
        SkyConditions cond = st.conditions;
        Frame f = new Frame();
        f.strength = strength;
        f.rain = st.rain;
        f.haze = cond.haze;

        // Gate sub-terms: day fades in with sun altitude, twilight is a narrow
        // band around the horizon crossing, night is what is left of both.
        f.dayF = SkyMath.smoothstep(-0.10F, 0.22F, st.sunAlt);
        // Gaussian centred just below the horizon, at sunAlt -0.03, with width 0.13. At sunAlt
        // 0.10 it is exp(-1), about 0.37.
        float twiRaw = (float) Math.exp(-sq((st.sunAlt + 0.03F) / 0.13F));
        f.twi = twiRaw * RenneRixConfig.twilight() * (1.0F - st.rain * 0.85F) * (0.8F + 0.5F * f.haze);
        // Night is what day and twilight leave. At sunAlt -0.03, twiRaw is 1, so night is 0. At
        // sunAlt -0.30, dayF is 0 and twiRaw is about 0.013, so night is about 0.98.
        f.night = (1.0F - f.dayF) * (1.0F - Math.min(1.0F, twiRaw * 1.5F));
        f.veil = cond.nightVeil * (1.0F - st.rain * 0.5F);
        f.nightBlue = st.blueNight() ? RenneRixConfig.nightSky() * (1.0F - st.rain * 0.6F) : 0.0F;
        // Same products color() sums into alpha. If all are under 0.004, the dome would be nearly
        // invisible. Returning here also skips the base sky read and the draw.
        if (f.dayF < 0.004F && f.twi < 0.004F && f.night * f.veil < 0.004F && f.night * f.nightBlue < 0.004F) return;
        // Twilight colours dim as the sun sinks further below the horizon.
        f.twiLum = 0.35F + 0.65F * SkyMath.smoothstep(-0.20F, 0.05F, st.sunAlt);
        f.eclTot = st.eclipse.totality;
        f.eclLight = st.eclipse.light;
        // The sun bloom thins with the eclipse's remaining light.
        f.mieStrength = RenneRixConfig.sunGlow() * (1.0F - st.rain * 0.9F) * f.dayF
                * (0.7F + 0.9F * f.haze) * (float) Math.pow(f.eclLight, 0.8);
        // Ranges 0.45 to 1.0 as moonlight goes from 0 to 1.
        float veilScale = 0.45F + 0.55F * cond.moonlight;
        f.moonlit = cond.moonlight;
        f.veilR = VEIL.x * veilScale;
        f.veilG = VEIL.y * veilScale;
        f.veilB = VEIL.z * veilScale;
        // Tint the night fog toward the blue-night horizon colour.
        float fogW = Math.min(1.0F, f.night * f.nightBlue) * strength;
        if (fogW > 0.002F) {
            // Samples the blue-night colour at the horizon (e = 0) for the fog tint.
            nightBlue(f, 0.0F, NB);
            TrailerNight.setFog(NB[0], NB[1], NB[2], fogW);
        }

        class_243 base = st.level.method_23777(st.cameraPos, st.partialTick);
        f.br = (float) base.field_1352;
        f.bg = (float) base.field_1351;
        f.bb = (float) base.field_1350;
        // Perceptual luminance of the base sky.
        f.lum = 0.2126F * f.br + 0.7152F * f.bg + 0.0722F * f.bb;

        f.sx = st.sunDir.x;
        f.sy = st.sunDir.y;
        f.sz = st.sunDir.z;
        // Horizontal sun azimuth, for the sun-side lobe weighting.
        float hl = (float) Math.sqrt(f.sx * f.sx + f.sz * f.sz);
        // Straight up or down, the sun has no azimuth, so +X is used as the bearing.
        f.hx = hl > 1.0e-4F ? f.sx / hl : 1.0F;
        f.hz = hl > 1.0e-4F ? f.sz / hl : 0.0F;

        class_9801 mesh = build(st, f);
        // Nothing is drawn when build yields no mesh. The shader colour and sky fog are then left
        // untouched.
        if (mesh == null) return;

        // The dome is drawn unfogged. skyFogSetup puts the sky fog back afterwards.
        class_758.method_23792();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The camera sits inside the hemisphere, so quads must draw whichever way they wind.
        RenderSystem.disableCull();
        useDomeShader(st);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        class_286.method_43433(mesh);
        RenderSystem.enableCull();
        // Leaves the shader colour at the base sky colour rather than white.
        RenderSystem.setShaderColor(f.br, f.bg, f.bb, 1.0F);
        skyFogSetup.run();
    }

    /**
     * Binds the dome gradient shader, falling back to vanilla's
     * position-colour shader ({@code class_757.method_34540}) when it is not loaded.
     */
    static void useDomeShader(SkyState st) {
        class_5944 dome = SkyShaders.dome;
        if (dome == null) {
            RenderSystem.setShader(class_757::method_34540);
            return;
        }

        int height = class_310.method_1551().method_22683().method_4506();
        // Grain applies only in trailer mode and is 0 otherwise.
        dome.method_35785("Grain").method_1251(st.trailer() ? RenneRixConfig.skyGrain() : 0.0F);
        // One grain cell per 216 rows of window height, with a floor of 3. A height of 1080 gives
        // 5, 2160 gives 10, and 480 rounds to 2 and is raised to 3.
        dome.method_35785("GrainPeriod").method_35649(Math.max(3, Math.round(height / 216.0F)));
        RenderSystem.setShader(() -> dome);
    }

    /** Tessellates the hemisphere, vertex-coloured per direction. */
    private static class_9801 build(SkyState st, Frame f) {
        class_287 bb = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1576);

        float[] c = new float[4];
        for (int ring = 0; ring < RINGS; ring++) {
            float e0 = elevation(ring);
            float e1 = elevation(ring + 1);
            for (int seg = 0; seg < SEGMENTS; seg++) {
                // 40 segments give 9° steps.
                float az0 = (float) (seg * 2.0 * Math.PI / SEGMENTS);
                float az1 = (float) ((seg + 1) * 2.0 * Math.PI / SEGMENTS);
                // Corners are emitted in quad order: lower edge left to right, then upper edge
                // right to left.
                vertex(st, f, bb, e0, az0, c);
                vertex(st, f, bb, e0, az1, c);
                vertex(st, f, bb, e1, az1, c);
                vertex(st, f, bb, e1, az0, c);
            }
        }
        return bb.method_60794();
    }

    /** Non-linear (pow) elevation so rings pack toward the horizon. */
    private static float elevation(int ring) {
        float t = ring / (float) RINGS;
        // Exponent 1.7 packs rings low. Ring 1 sits at about 0.8° and ring 8 at about 27.7°
        // instead of 45°. Ring 16 reaches the zenith, where the top quads collapse to a point.
        return (float) (Math.PI / 2.0 * Math.pow(t, 1.7));
    }

    private static void vertex(SkyState st, Frame f, class_287 bb, float elev, float az, float[] out) {
        float ce = class_3532.method_15362(elev);
        float x = ce * class_3532.method_15374(az);
        float y = class_3532.method_15374(elev);
        // Azimuth 0 points toward -Z, and y is up.
        float z = -ce * class_3532.method_15362(az);
        color(f, x, y, z, out);
        bb.method_22918(st.frustum, x * RADIUS, y * RADIUS, z * RADIUS)
                .method_22915(out[0], out[1], out[2], out[3]);
    }

    private static void color(Frame f, float x, float y, float z, float[] out) {
        // Vertices never go below the horizon here, so e equals y. The clamp only guards the pow
        // calls.
        float e = class_3532.method_15363(y, 0.0F, 1.0F);

        // Zenith colour: the base sky tinted cooler, with the tint fading out under rain.
        float zr = f.br * 0.6F;
        float zg = f.bg * 0.76F;
        float zb = f.bb * 1.08F;
        zr = class_3532.method_16439(f.rain * 0.9F, zr, f.br);
        zg = class_3532.method_16439(f.rain * 0.9F, zg, f.bg);
        zb = class_3532.method_16439(f.rain * 0.9F, zb, f.bb);

        // Horizon haze: a pale, desaturated copy of the base sky, lifted by luminance.
        float hazeL = f.lum * (1.32F + 0.18F * f.haze);
        // Each channel moves 72% of the way from the base colour to a near-grey set by luminance.
        // That desaturates the horizon.
        float hr = class_3532.method_16439(0.72F, f.br, hazeL * 0.98F + 0.02F);
        float hg = class_3532.method_16439(0.72F, f.bg, hazeL * 1.00F + 0.02F);
        float hb = class_3532.method_16439(0.72F, f.bb, hazeL * 1.04F + 0.04F);

        // Haze also washes part of the zenith toward the horizon colour.
        zr = class_3532.method_16439(f.haze * 0.45F, zr, hr);
        zg = class_3532.method_16439(f.haze * 0.45F, zg, hg);
        zb = class_3532.method_16439(f.haze * 0.45F, zb, hb);

        // Horizon-to-zenith ramp; more haze keeps the horizon colour higher up.
        float t = (float) Math.pow(e, 0.52 + 0.20 * f.haze);
        float r = class_3532.method_16439(t, hr, zr);
        float g = class_3532.method_16439(t, hg, zg);
        float b = class_3532.method_16439(t, hb, zb);

        // Warm Mie sun bloom, added along the sun direction.
        float cosSun = Math.max(0.0F, x * f.sx + y * f.sy + z * f.sz);
        // Two lobes: a broad halo from the 6th power and a tight core from the 40th. Brighter base
        // skies, through lum, strengthen both.
        float mie = ((float) Math.pow(cosSun, 6.0) * 0.06F + (float) Math.pow(cosSun, 40.0) * 0.10F)
                * f.mieStrength * (0.4F + f.lum);
        r += SUN_WARM.x * mie;
        g += SUN_WARM.y * mie;
        b += SUN_WARM.z * mie;

        // Sunset body: weighted toward the sun's horizontal bearing so the glow
        // sits on the sunset side. Fully gated off when twilight is absent.
        if (f.twi > 0.002F) {
            float hl = (float) Math.sqrt(x * x + z * z);
            // At the zenith the horizontal length is near 0, so cosAz falls back to 0. That makes
            // side 0.5 with no sun or anti-sun bias.
            float cosAz = hl > 1.0e-4F ? (x * f.hx + z * f.hz) / hl : 0.0F;
            float side = 0.5F + 0.5F * cosAz;
            // Toward the sun side is 1, at right angles 0.5^2.4 is about 0.19, and opposite it is
            // 0.
            float sunSide = (float) Math.pow(side, 2.4) * f.twi;

            // Orange at the horizon, pink by e 0.22, purple by e 0.55.
            Vector3f tw = e < 0.22F ? lerp(ORANGE, PINK, e / 0.22F)
                    : lerp(PINK, PURPLE, class_3532.method_15363((e - 0.22F) / 0.33F, 0.0F, 1.0F));
            // At the horizon w is 0.95 × sunSide. It falls by exp(-1) for each 0.24 of elevation.
            float w = class_3532.method_15363(sunSide * (float) Math.exp(-e / 0.24F) * 0.95F, 0.0F, 1.0F);
            r = class_3532.method_16439(w, r, tw.x * f.twiLum);
            g = class_3532.method_16439(w, g, tw.y * f.twiLum);
            b = class_3532.method_16439(w, b, tw.z * f.twiLum);

            // Cool dusk cast over the upper sky once the sun is down.
            float cast = f.twi * 0.40F * (1.0F - f.dayF)
                    * SkyMath.smoothstep(0.05F, 0.45F, e);
            r = class_3532.method_16439(cast, r, DUSK_CAST.x * f.twiLum);
            g = class_3532.method_16439(cast, g, DUSK_CAST.y * f.twiLum);
            b = class_3532.method_16439(cast, b, DUSK_CAST.z * f.twiLum);

            // Anti-sun belt and the cool shadow below it, on the side opposite the sun.
            float anti = (float) Math.pow(0.5F - 0.5F * cosAz, 2.0) * f.twi;
            float belt = (float) Math.exp(-sq((e - 0.16F) / 0.085F)) * 0.45F * anti;
            float shadow = SkyMath.smoothstep(0.16F, 0.0F, e) * 0.55F * anti;
            r = class_3532.method_16439(belt, r, BELT.x * f.twiLum);
            g = class_3532.method_16439(belt, g, BELT.y * f.twiLum);
            b = class_3532.method_16439(belt, b, BELT.z * f.twiLum);
            r = class_3532.method_16439(shadow, r, SHADOW.x * f.twiLum);
            g = class_3532.method_16439(shadow, g, SHADOW.y * f.twiLum);
            b = class_3532.method_16439(shadow, b, SHADOW.z * f.twiLum);
        }

        // Eclipse totality: a sunset-coloured ring around the horizon.
        if (f.eclTot > 0.002F) {
            Vector3f tw = e < 0.22F ? lerp(ORANGE, PINK, e / 0.22F)
                    : lerp(PINK, PURPLE, class_3532.method_15363((e - 0.22F) / 0.33F, 0.0F, 1.0F));
            float ring = class_3532.method_15363(f.eclTot * (float) Math.exp(-e / 0.17F) * 0.9F, 0.0F, 1.0F);
            r = class_3532.method_16439(ring, r, tw.x * 0.55F);
            g = class_3532.method_16439(ring, g, tw.y * 0.55F);
            b = class_3532.method_16439(ring, b, tw.z * 0.55F);

            // The overhead darkens toward a dark-blue totality zenith.
            float zen = f.eclTot * SkyMath.smoothstep(0.08F, 0.55F, e);
            r = class_3532.method_16439(zen, r, 0.09F);
            g = class_3532.method_16439(zen, g, 0.12F);
            b = class_3532.method_16439(zen, b, 0.21F);
        }

        // Night veil: blend toward the moon-lit veil colour as night covers the sky;
        // its alpha contribution fades slightly toward the zenith.
        float veilA = f.night * f.veil * (1.0F - 0.45F * e);
        // The colour moves toward the veil by night alone, even when veil is 0. The veil strength
        // only weights the alpha, through veilA.
        r = class_3532.method_16439(f.night, r, f.veilR);
        g = class_3532.method_16439(f.night, g, f.veilG);
        b = class_3532.method_16439(f.night, b, f.veilB);

        // Blue night: replace the colour with the navy night gradient.
        float nightA = 0.0F;
        float blueW = f.night * f.nightBlue;
        if (blueW > 0.002F) {
            nightBlue(f, e, NB);
            float w = Math.min(1.0F, blueW);
            r = class_3532.method_16439(w, r, NB[0]);
            g = class_3532.method_16439(w, g, NB[1]);
            b = class_3532.method_16439(w, b, NB[2]);
            // Blue night caps its own alpha contribution at 0.97.
            nightA = w * 0.97F;
        }

        // Alpha: sum of the active terms, scaled by strength and faded out at the rim.
        float a = class_3532.method_15363(f.dayF * 0.94F + f.twi * 0.85F + veilA + nightA, 0.0F, 1.0F) * f.strength;
        // Fades the rim. At y = 0 the factor is about 0.01, so the horizon edge is almost
        // transparent.
        a *= SkyMath.smoothstep(-0.01F, 0.15F, y);

        out[0] = class_3532.method_15363(r, 0.0F, 1.0F);
        out[1] = class_3532.method_15363(g, 0.0F, 1.0F);
        out[2] = class_3532.method_15363(b, 0.0F, 1.0F);
        out[3] = a;
    }

    /**
     * Packs the night sky state into {@code out} starting at {@code o}: zenith rgb,
     * a blend weight, horizon rgb, and the grain amount.
     *
     * <p>With blue night active, the zenith and horizon colours come from the same
     * blue-night ramp {@link #color} uses. Otherwise they blend vanilla's sky and fog
     * colours toward the night veil, and the weight is the night factor.
     */
    public static void packNight(SkyState st, float[] out, int o) {
        float strength = RenneRixConfig.dayStrength();
        SkyConditions cond = st.conditions;
        // These gates must stay identical to render's dayF, twi, night, veil and nightBlue, or the
        // packed night colours and grain drift from what the dome draws.
        float dayF = SkyMath.smoothstep(-0.10F, 0.22F, st.sunAlt);
        float twiRaw = (float) Math.exp(-sq((st.sunAlt + 0.03F) / 0.13F));
        float twi = twiRaw * RenneRixConfig.twilight() * (1.0F - st.rain * 0.85F) * (0.8F + 0.5F * cond.haze);
        float night = (1.0F - dayF) * (1.0F - Math.min(1.0F, twiRaw * 1.5F));
        float veil = cond.nightVeil * (1.0F - st.rain * 0.5F);
        float nightBlue = st.blueNight() ? RenneRixConfig.nightSky() * (1.0F - st.rain * 0.6F) : 0.0F;

        float veilScale = 0.45F + 0.55F * cond.moonlight;
        float vr = VEIL.x * veilScale, vg = VEIL.y * veilScale, vb = VEIL.z * veilScale;

        float nightA = 0.0F;
        // Any nonzero nightBlue takes this branch, even below color()'s 0.002 cutoff.
        if (nightBlue > 0.0F && strength > 0.0F) {
            Frame f = new Frame();
            f.veil = veil;
            f.veilR = vr;
            f.veilG = vg;
            f.veilB = vb;
            f.moonlit = cond.moonlight;
            // Zenith = e 1.0, horizon = e 0.0.
            nightBlue(f, 1.0F, NB);
            out[o] = NB[0];
            out[o + 1] = NB[1];
            out[o + 2] = NB[2];
            nightBlue(f, 0.0F, NB);
            out[o + 4] = NB[0];
            out[o + 5] = NB[1];
            out[o + 6] = NB[2];
            // Equals the fog weight render passes to TrailerNight.setFog.
            float w = Math.min(1.0F, night * nightBlue) * strength;
            out[o + 3] = w;
            nightA = w * 0.97F;
        } else {
            class_243 sky = st.level.method_23777(st.cameraPos, st.partialTick);
            // Reads the fog colour currently bound, so the result depends on the fog state when
            // this is called.
            float[] fog = RenderSystem.getShaderFogColor();
            float va = night * veil;
            out[o] = class_3532.method_16439(va * 0.55F, (float) sky.field_1352, vr);
            out[o + 1] = class_3532.method_16439(va * 0.55F, (float) sky.field_1351, vg);
            out[o + 2] = class_3532.method_16439(va * 0.55F, (float) sky.field_1350, vb);
            out[o + 4] = class_3532.method_16439(va * 0.5F, fog[0], vr);
            out[o + 5] = class_3532.method_16439(va * 0.5F, fog[1], vg);
            out[o + 6] = class_3532.method_16439(va * 0.5F, fog[2], vb);
            out[o + 3] = night;
        }
        // Approximates color()'s dome alpha to scale the grain.
        float veilA = night * veil * 0.55F;
        float domeA = class_3532.method_15363(dayF * 0.94F + twi * 0.85F + veilA + nightA, 0.0F, 1.0F) * strength;
        out[o + 7] = st.trailer() ? RenneRixConfig.skyGrain() * domeA : 0.0F;
    }

    /**
     * One scratch buffer shared by render, color and packNight. Every nightBlue call overwrites
     * it, so each caller reads it back before the next call.
     */
    private static final float[] NB = new float[3];

    /**
     * The blue-night colour at elevation {@code e} (0 horizon … 1 zenith) into {@code out}:
     * a navy that darkens toward the zenith, brighter under more moonlight, and blended
     * toward the night veil colour.
     */
    private static void nightBlue(Frame f, float e, float[] out) {
        float tt = (float) Math.pow(e, 0.6);
        float moon = 0.85F + 0.35F * f.moonlit;
        float nr = class_3532.method_16439(tt, 0.105F, 0.040F) * moon;
        float ng = class_3532.method_16439(tt, 0.135F, 0.060F) * moon;
        float nb = class_3532.method_16439(tt, 0.255F, 0.150F) * moon;
        out[0] = class_3532.method_16439(f.veil * 0.8F, nr, f.veilR * 1.5F);
        out[1] = class_3532.method_16439(f.veil * 0.8F, ng, f.veilG * 1.5F);
        out[2] = class_3532.method_16439(f.veil * 0.8F, nb, f.veilB * 1.5F);
    }

    /** Per-frame colour state threaded through the tessellator. */
    private static final class Frame {
        float br, bg, bb, lum;
        float dayF, twi, twiLum, mieStrength, rain, haze, night, veil, veilR, veilG, veilB;
        float sx, sz, sy, hx, hz, strength, eclTot, eclLight, nightBlue, moonlit;
    }

    /** Lerp of two colour vectors. */
    private static Vector3f lerp(Vector3f a, Vector3f b, float t) {
        return new Vector3f(class_3532.method_16439(t, a.x, b.x), class_3532.method_16439(t, a.y, b.y), class_3532.method_16439(t, a.z, b.z));
    }

    private static float sq(float v) {
        return v * v;
    }
}
