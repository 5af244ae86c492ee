precision mediump float;
uniform sampler2D uTexture;
uniform float vAlpha;
varying vec2 vCoordinate;
void main() {
    gl_FragColor = texture2D(uTexture, vCoordinate) * vAlpha;
}
