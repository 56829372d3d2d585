#version 150

uniform vec4 ColorModulator;
uniform vec4 FogColor;
// Core radius and reach in texels, the kind (0 sun corona, 1 sun haze, 2 moon) and the moon's
// flat core level.
uniform vec4 Profile;
uniform float Shades;
uniform float Dither;

// texels from the glow's centre
in vec2 texCoord0;

out vec4 fragColor;

// Rounds v to one of Shades levels; within Dither of a half step, neighbouring cells alternate.
float quantise(float v, vec2 cell) {
    float level = v * Shades;
    float threshold = 0.5 + (mod(cell.x + cell.y, 2.0) - 0.5) * 2.0 * Dither;
    return (floor(level) + step(threshold, fract(level))) / Shades;
}

void main() {
    vec2 cell = floor(texCoord0);
    float r = length(cell + 0.5);
    float core = Profile.x;
    float reach = max(Profile.y, core + 1.0e-3);
    float u = clamp((r - core) / (reach - core), 0.0, 1.0);
    float falloff = exp(-u * u * 4.5) * (1.0 - u);
    float v;
    if (Profile.z < 0.5) v = exp(-r * r / (2.0 * max(core * core, 1.0e-3))) * pow(1.0 - u, 1.3);
    else if (Profile.z < 1.5) v = falloff;
    else v = Profile.w * (r <= core ? 1.0 : falloff);
    v = quantise(clamp(v, 0.0, 1.0), cell);
    if (v <= 0.0) discard;
    fragColor = vec4(ColorModulator.rgb, ColorModulator.a * v);
}
