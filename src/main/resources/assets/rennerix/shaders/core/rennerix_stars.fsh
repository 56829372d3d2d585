#version 150

uniform vec4 ColorModulator;
uniform vec4 FogColor;

in vec4 vertexColor;
in vec2 corner;
flat in int shape;

out vec4 fragColor;

void main() {
    vec2 p = abs(corner);
    float a;
    if (shape == 0) {
        // round point: a soft core faded out before the quad's edge
        float r2 = dot(p, p);
        a = exp(-r2 * 4.0) * (1.0 - smoothstep(0.8, 1.0, sqrt(r2)));
    } else {
        float d = shape == 1 ? max(p.x, p.y) : shape == 2 ? p.x + p.y : sqrt(p.x) + sqrt(p.y);
        a = d <= 1.0 ? 1.0 : 0.0;
    }
    vec4 color = vertexColor * ColorModulator;
    color.a *= a;
    if (color.a < 0.004) discard;
    fragColor = color;
}
