#version 150

uniform vec4 ColorModulator;
uniform vec4 FogColor;
// 0-4 planet disc (Mercury, Venus, Mars, Jupiter, Saturn), 5 the eclipse's dark moon,
// 10-17 deep-sky objects (see DeepSky).
uniform float Kind;
// planets: phase angle, sun direction across the disc (from east), rotation (Saturn: the ring's
// position angle), Saturn's ring tilt; eclipse moon: pixels across (0 = smooth);
// deep sky: seed, ellipticity, position angle
uniform vec4 Params;
// the quad's half size in body radii
uniform float Extent;

// -1..1 across the quad, x east and y north
in vec2 texCoord0;

out vec4 fragColor;

float hash(vec2 p, float seed) {
    return fract(sin(dot(p, vec2(127.1, 311.7)) + seed * 17.13) * 43758.5453);
}

// Scattered star dots: one dot in about a tenth of the cells of a grid with cells per unit.
float dots(vec2 p, float cells, float seed) {
    vec2 g = p * cells;
    return step(0.9, hash(floor(g), seed)) * (1.0 - smoothstep(0.15, 0.3, length(fract(g) - 0.5)));
}

float noise(vec2 p, float seed) {
    vec2 i = floor(p), f = fract(p);
    f = f * f * (3.0 - 2.0 * f);
    return mix(mix(hash(i, seed), hash(i + vec2(1.0, 0.0), seed), f.x),
               mix(hash(i + vec2(0.0, 1.0), seed), hash(i + vec2(1.0, 1.0), seed), f.x), f.y);
}

vec2 rotate(vec2 p, float a) {
    float c = cos(a), s = sin(a);
    return vec2(c * p.x + s * p.y, c * p.y - s * p.x);
}

vec4 planet(vec2 p, int kind) {
    vec3 colours[5] = vec3[5](vec3(0.62, 0.58, 0.54), vec3(0.98, 0.94, 0.80), vec3(0.86, 0.45, 0.25),
                              vec3(0.90, 0.80, 0.66), vec3(0.92, 0.84, 0.62));
    float r = length(p);
    vec3 n = vec3(p, sqrt(max(0.0, 1.0 - r * r)));
    vec3 sun = vec3(cos(Params.y) * sin(Params.x), sin(Params.y) * sin(Params.x), cos(Params.x));
    vec3 base = colours[kind];
    float lon = atan(n.x, n.z) + Params.z;
    if (kind == 2) {
        base *= 0.8 + 0.3 * noise(vec2(lon * 2.0, n.y * 3.0), 2.0);
        base = mix(base, vec3(0.95), smoothstep(0.85, 0.9, abs(n.y)));
    } else if (kind >= 3) {
        base *= 0.85 + 0.15 * sin(n.y * 14.0 + 0.6 * noise(vec2(lon, n.y * 6.0), 3.0));
    }
    vec3 rgb = base * smoothstep(-0.05, 0.1, dot(n, sun)) * (0.6 + 0.4 * n.z);
    float edge = max(fwidth(r), 1.0e-3);
    vec4 disc = vec4(rgb, 1.0 - smoothstep(1.0 - edge, 1.0 + edge, r));
    if (kind == 4) {
        // Saturn's rings: an ellipse flattened by the tilt, in front of the disc on the near side
        vec2 q = rotate(p, Params.z);
        float tilt = sin(Params.w);
        float rr = length(vec2(q.x, q.y / max(abs(tilt), 0.02)));
        float ring = step(1.25, rr) * step(rr, 2.25) * (1.0 - 0.85 * step(abs(rr - 1.95), 0.04));
        if (q.y * tilt > 0.0 || r > 1.0)
            disc = vec4(mix(disc.a > 0.5 ? disc.rgb : vec3(0.85, 0.78, 0.60), vec3(0.85, 0.78, 0.60), ring),
                        max(disc.a, ring));
    }
    return disc;
}

vec4 eclipseMoon(vec2 p) {
    if (Params.x > 0.0) {
        float cell = 2.0 / Params.x;
        p = (floor(p / cell) + 0.5) * cell;
        return vec4(0.02, 0.025, 0.035, step(length(p), 1.0));
    }
    float r = length(p);
    float edge = max(fwidth(r), 1.0e-3);
    return vec4(0.02, 0.025, 0.035, 1.0 - smoothstep(1.0 - edge, 1.0 + edge, r));
}

vec4 deepSky(vec2 p, int kind) {
    float seed = Params.x;
    vec2 q = rotate(p, Params.z);
    q.y /= max(1.0 - Params.y, 0.05);
    float r = length(q);
    float n = noise(q * 3.0, seed);
    vec3 rgb;
    float a;
    if (kind == 10) {        // emission nebula
        rgb = vec3(1.0, 0.45, 0.55); a = exp(-r * r * 2.5) * (0.4 + 0.8 * n);
    } else if (kind == 11) { // globular cluster
        rgb = vec3(1.0, 0.93, 0.78); a = exp(-r * r * 9.0) + 0.6 * dots(q, 14.0, seed) * exp(-r * r * 3.0);
    } else if (kind == 12) { // open cluster
        rgb = vec3(0.85, 0.9, 1.0); a = dots(q, 8.0, seed) * (1.0 - smoothstep(0.7, 1.0, r));
    } else if (kind == 13) { // planetary ring
        rgb = vec3(0.55, 0.9, 0.8); a = exp(-pow((r - 0.6) / 0.18, 2.0));
    } else if (kind == 14) { // spiral galaxy
        float arms = 0.5 + 0.5 * cos(2.0 * atan(q.y, q.x) - 5.0 * log(r + 0.05) + seed);
        rgb = vec3(0.85, 0.88, 1.0); a = exp(-r * r * 12.0) + 0.5 * arms * exp(-r * r * 2.5);
    } else if (kind == 15) { // bipolar nebula
        rgb = vec3(0.5, 0.95, 0.75); a = exp(-(q.x * q.x * 1.5 + q.y * q.y * 6.0)) * (0.4 + 0.6 * smoothstep(0.0, 0.6, abs(q.x)));
    } else if (kind == 16) { // lenticular galaxy with its dust lane
        rgb = vec3(1.0, 0.92, 0.8); a = exp(-(q.x * q.x * 3.0 + q.y * q.y * 10.0)) * (1.0 - 0.8 * exp(-q.y * q.y * 300.0));
    } else {                 // reflection nebula
        rgb = vec3(0.55, 0.7, 1.0); a = exp(-r * r * 2.0) * (0.4 + 0.8 * n);
    }
    // fade out before the quad's edge
    a *= 1.0 - smoothstep(0.8 * Extent, Extent, max(abs(p.x), abs(p.y)));
    return vec4(rgb, clamp(a, 0.0, 1.0));
}

void main() {
    vec2 p = texCoord0 * Extent;
    int kind = int(Kind + 0.5);
    vec4 color = kind < 5 ? planet(p, kind) : kind == 5 ? eclipseMoon(p) : deepSky(p, kind);
    color *= ColorModulator;
    if (color.a < 0.004) discard;
    fragColor = color;
}
