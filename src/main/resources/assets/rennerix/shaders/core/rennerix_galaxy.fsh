#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform vec4 FogColor;
uniform vec3 UpDir;
uniform float Mosaic;
uniform float Cells;
uniform vec2 AtlasSize;

in vec2 texCoord0;
in vec3 direction;

out vec4 fragColor;

// The centre of the mosaic cell holding direction d: six cube faces of Cells x Cells cells, three
// across and two down, each with a one-pixel border (see GalaxyMosaic.build).
vec2 mosaicUV(vec3 d) {
    vec3 a = abs(d);
    float face;
    vec2 st;
    if (a.x >= a.y && a.x >= a.z) { face = d.x > 0.0 ? 0.0 : 1.0; st = d.yz / a.x; }
    else if (a.y >= a.z)          { face = d.y > 0.0 ? 2.0 : 3.0; st = d.xz / a.y; }
    else                          { face = d.z > 0.0 ? 4.0 : 5.0; st = d.xy / a.z; }
    vec2 cell = clamp(floor((atan(st) * (4.0 / 3.14159265) + 1.0) * 0.5 * Cells), 0.0, Cells - 1.0);
    vec2 origin = vec2(mod(face, 3.0), floor(face / 3.0)) * (Cells + 2.0) + 1.0;
    return (origin + cell + 0.5) / AtlasSize;
}

void main() {
    vec3 d = normalize(direction);
    vec2 uv = Mosaic > 0.5 ? mosaicUV(d) : texCoord0;
    vec4 color = texture(Sampler0, uv) * ColorModulator;
    // fade out at the horizon
    color.a *= smoothstep(-0.05, 0.10, dot(d, normalize(UpDir)));
    if (color.a < 0.004) discard;
    fragColor = color;
}
