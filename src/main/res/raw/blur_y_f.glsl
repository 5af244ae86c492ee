precision mediump float;
uniform sampler2D uTexture;
uniform vec2 vTexSize;
uniform float vVal;
varying vec2 vCoordinate;
void main() {
    vec2 step = vec2(0.0, 1.0) * vVal / vTexSize;
    vec4 sum = vec4(0.0);
    for (int i = -4; i <= 4; i++) {
        sum += texture2D(uTexture, vCoordinate + step * float(i));
    }
    gl_FragColor = sum / 9.0;
}
