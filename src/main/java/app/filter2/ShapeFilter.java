package app.filter2;

/**
 * The shape layer of the blur screen: passes the picture through while the shape is enabled,
 * and leaves it transparent when it is not.
 */
public class ShapeFilter extends GPUImageBaseFilter {
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform lowp float shapeEnabled;\n"
            + " void main() {\n"
            + " gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * shapeEnabled;\n"
            + "}";

    private boolean shapeEnabled = true;

    public ShapeFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setShapeEnabled(shapeEnabled);
    }

    public void setShapeEnabled(boolean enabled) {
        shapeEnabled = enabled;
        setFloat("shapeEnabled", enabled ? 1.0f : 0.0f);
    }

    public boolean isShapeEnabled() {
        return shapeEnabled;
    }
}
