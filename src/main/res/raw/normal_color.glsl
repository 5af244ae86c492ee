varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform lowp float ratio;
uniform lowp vec4 inColor;
void main() {
    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(mix(c.rgb, inColor.rgb, ratio * inColor.a), c.a);
}
