#version 150

uniform vec4 ColorModulator;
uniform vec4 FogColor;
uniform float Grain;
uniform int GrainPeriod;

in vec4 vertexColor;

out vec4 fragColor;

void main() {
    vec4 color = vertexColor * ColorModulator;
    // Halftone grain: one slightly darker pixel per GrainPeriod x GrainPeriod screen cell, every
    // other row of cells shifted by half a cell.
    int period = max(GrainPeriod, 1);
    ivec2 px = ivec2(gl_FragCoord.xy);
    int x = px.x + ((px.y / period) % 2) * (period / 2);
    if (x % period == 0 && px.y % period == 0) color.rgb *= 1.0 - 0.25 * Grain;
    fragColor = color;
}
