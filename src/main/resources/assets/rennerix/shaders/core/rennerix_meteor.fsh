#version 150

uniform vec4 ColorModulator;
uniform vec4 FogColor;
uniform float Crisp;

// u runs -1..1 across the streak; v is 0..1 along a trail, 0.5 on a train and 2..4 on a head quad.
in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

void main() {
    float a;
    if (texCoord0.y >= 1.5) {
        // the head: a round blob centred at v = 3
        float r = length(vec2(texCoord0.x, texCoord0.y - 3.0));
        a = Crisp > 0.5 ? step(r, 0.45) : exp(-r * r * 6.0);
    } else {
        // trail and train: brightest along the middle line
        float x = abs(texCoord0.x);
        a = Crisp > 0.5 ? step(x, 0.4) : (1.0 - x) * (1.0 - x);
    }
    vec4 color = vertexColor * ColorModulator;
    color.a *= a;
    if (color.a < 0.004) discard;
    fragColor = color;
}
