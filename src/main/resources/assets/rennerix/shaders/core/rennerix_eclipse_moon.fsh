#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform vec4 FogColor;
// The moon phase cell in the moon texture: corner (x, y), size (z, w).
uniform vec4 CellUV;
// The earth's shadow: centre (x, y) in moon radii from the moon's centre, umbra radius z,
// penumbra radius w.
uniform vec4 Shadow;
uniform vec3 UmbraColor;
uniform float Depth;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 tex = texture(Sampler0, texCoord0);
    // -1..1 across the cell; the moon's disc fills about the middle half of it
    vec2 q = (texCoord0 - CellUV.xy) / CellUV.zw * 2.0 - 1.0;
    float d = length(q * 2.0 - Shadow.xy);
    float penumbra = 1.0 - smoothstep(Shadow.z, Shadow.w, d);
    float umbra = 1.0 - smoothstep(Shadow.z - 0.15, Shadow.z + 0.15, d);
    vec3 rgb = tex.rgb * (1.0 - 0.45 * penumbra * Depth);
    rgb = mix(rgb, tex.rgb * UmbraColor, umbra * Depth);
    vec4 color = vec4(rgb, tex.a) * ColorModulator;
    if (color.a < 0.004) discard;
    fragColor = color;
}
