attribute vec4 aPosition;
attribute vec2 aCoordinate;
uniform mat4 uMVPMatrix;
varying vec2 vCoordinate;
void main() {
    gl_Position = uMVPMatrix * aPosition;
    vCoordinate = aCoordinate;
}
