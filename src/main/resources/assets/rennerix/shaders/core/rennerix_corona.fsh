#version 150

uniform vec4 ColorModulator;
uniform vec4 FogColor;
// The moon: centre (x, y) and radius z, in sun radii from the sun's centre.
uniform vec3 Moon;
// The diamond ring's bead: position (x, y) in sun radii, strength z.
uniform vec3 Diamond;
uniform float Totality;
uniform float Time;
// The quad's half size in sun radii.
uniform float Extent;
// Pixel size in sun radii, 0 = smooth.
uniform float Pixel;
uniform float Shades;
uniform float Dither;

in vec2 texCoord0;

out vec4 fragColor;

// Rounds v to one of Shades levels; within Dither of a half step, neighbouring cells alternate.
float quantise(float v, vec2 cell) {
    float level = v * Shades;
    float threshold = 0.5 + (mod(cell.x + cell.y, 2.0) - 0.5) * 2.0 * Dither;
    return (floor(level) + step(threshold, fract(level))) / Shades;
}

void main() {
    vec2 p = texCoord0 * Extent;
    vec2 cell = vec2(0.0);
    if (Pixel > 0.0) {
        cell = floor(p / Pixel);
        p = (cell + 0.5) * Pixel;
    }
    float r = length(p);
    float angle = atan(p.y, p.x);
    // streamers drifting slowly round the sun
    float streamers = 0.7 + 0.3 * sin(angle * 5.0 + 0.05 * Time) * sin(angle * 3.0 - 0.03 * Time);
    float corona = Totality * streamers * exp(-1.3 * max(r - 1.0, 0.0));
    corona *= step(Moon.z, length(p - Moon.xy));
    float bead = length(p - Diamond.xy);
    float diamond = Diamond.z * (exp(-bead * bead * 20.0) + 0.15 * exp(-bead * 1.5));
    float v = clamp(corona + diamond, 0.0, 1.0);
    if (Pixel > 0.0 && Shades > 0.0) v = quantise(v, cell);
    vec3 rgb = mix(vec3(0.85, 0.92, 1.0), vec3(1.0, 0.97, 0.88), clamp(diamond, 0.0, 1.0));
    vec4 color = vec4(rgb, v) * ColorModulator;
    if (color.a < 0.004) discard;
    fragColor = color;
}
