#version 150

// One star is a quad of four vertices at the star's direction; UV0 is the corner (-1..1) the
// vertex is pushed out to on screen. UV1 = (size, phase + kind * 8000), UV2 = (speed, (mag + 3) * 2000),
// all in thousandths (see StarField.emit).
in vec3 Position;
in vec4 Color;
in vec2 UV0;
in ivec2 UV1;
in ivec2 UV2;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform vec3 UpDir;
uniform float Time;
uniform float Twinkle;
uniform float SizeScale;
uniform float Brightness;
uniform float MagLimit;
uniform float Stylized;
uniform int FaintPx;
uniform int StarShape;
uniform float Zoom;

out vec4 vertexColor;
out vec2 corner;
// 0 round, 1 square, 2 diamond, 3 four-pointed star
flat out int shape;

void main() {
    float size = float(UV1.x) / 1000.0;
    int kind = UV1.y / 8000;
    float phase = float(UV1.y - kind * 8000) / 1000.0;
    float speed = float(UV2.x) / 1000.0;
    float mag = float(UV2.y) / 2000.0 - 3.0;

    // Height above the horizon; stars twinkle more and fade out low down.
    float alt = dot(normalize(Position), normalize(UpDir));
    float twinkle = Twinkle * (kind == 0 ? 1.0 : 0.25) * (1.0 - 0.6 * clamp(alt, 0.0, 1.0));
    float light = 1.0 + 0.5 * twinkle * sin(Time * speed + phase);
    float fade = (1.0 - smoothstep(MagLimit - 0.5, MagLimit + 0.5, mag)) * smoothstep(-0.02, 0.06, alt);
    vertexColor = vec4(Color.rgb, clamp(Color.a * light * fade * Brightness, 0.0, 1.0));

    // Half the quad's side in pixels at 1080p.
    float halfPx;
    if (Stylized > 0.5) {
        bool faint = mag >= 2.5;
        halfPx = faint ? 0.5 * float(FaintPx) : clamp(5.5 - 0.9 * mag, 0.8, 8.0) * SizeScale;
        shape = faint || StarShape == 2 ? 1 : (StarShape == 1 || mag < 1.0 ? 3 : 2);
    } else {
        halfPx = max(1.0, size * 2.5 * SizeScale);
        shape = 0;
    }
    halfPx *= 1.0 + 0.15 * log2(max(Zoom, 1.0));
    corner = UV0;

    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    float aspect = ProjMat[1][1] != 0.0 ? ProjMat[0][0] / ProjMat[1][1] : 1.0;
    gl_Position.xy += UV0 * vec2(aspect, 1.0) * (halfPx * 2.0 / 1080.0) * gl_Position.w;
}
