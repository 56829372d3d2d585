#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform vec4 FogColor;
// The moon's disc in the sun texture's UV space: centre (x, y), half size (z, w).
uniform vec4 MoonRect;
// 1 = no eclipse, 0 = the sun fully covered
uniform float Light;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 color = texture(Sampler0, texCoord0) * ColorModulator;
    float d = length((texCoord0 - MoonRect.xy) / max(MoonRect.zw, vec2(1.0e-5)));
    // the part of the sun behind the moon is cut away; what is left dims with the daylight
    color.a *= smoothstep(0.97, 1.03, d);
    color.rgb *= 0.5 + 0.5 * Light;
    if (color.a < 0.004) discard;
    fragColor = color;
}
