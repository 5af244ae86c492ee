/*
 * GPU image filter that pairs a caller-supplied fragment shader with a fixed vertex shader. The
 * vertex shader multiplies each position by "transformMatrix" and passes the texture coordinates
 * through. The fragment shader receives a float uniform "ratio" and a vec4 uniform "inColor",
 * which defaults to white with zero alpha.
 */
package app.filter2;

import android.opengl.GLES20;

public class ColorRatioFilter extends GPUImageBaseFilter {

    private float ratio;
    private int ratioLocation;
    private int colorLocation;
    private float[] color = new float[]{1.0f,1.0f,1.0f,0.0f};

    public ColorRatioFilter(float ratio,String fragmentShader){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",fragmentShader);
        this.ratio = ratio;
    }

    /**
     * Keeps the caller's array itself, so later changes to it are pushed again on the next onInit.
     */
    public void setColor(float[] color) {
        this.color = color;
        setUniformFloats(colorLocation,this.color);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setUniformFloat(ratioLocation,this.ratio);
    }

    /**
     * Uniform locations exist only after the program is built in super.onInit, so the values
     * stored earlier by the constructor or setters are pushed here; a shader without one of the
     * uniforms gets location -1.
     */
    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(),"ratio");
        colorLocation = GLES20.glGetUniformLocation(getProgram(),"inColor");
        setRatio(ratio);
        setColor(color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
