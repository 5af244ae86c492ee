package shaperes;

/**
 * One blur shape: its mask and frame drawables, where its centre sits (fractions of the
 * picture's width and height), its size (a fraction of the picture's shorter side) and its
 * rotation in degrees.
 */
public class PhotoGridFragment {
    private int maskResId;
    private int frameResId;
    private float centerXRatio = 0.5f;
    private float centerYRatio = 0.5f;
    private float sizeRatio = 0.6f;
    private float rotation;

    public int getMaskResId() {
        return maskResId;
    }

    public void setMaskResId(int maskResId) {
        this.maskResId = maskResId;
    }

    public int getFrameResId() {
        return frameResId;
    }

    public void setFrameResId(int frameResId) {
        this.frameResId = frameResId;
    }

    public float getCenterXRatio() {
        return centerXRatio;
    }

    public void setCenterXRatio(float centerXRatio) {
        this.centerXRatio = centerXRatio;
    }

    public float getCenterYRatio() {
        return centerYRatio;
    }

    public void setCenterYRatio(float centerYRatio) {
        this.centerYRatio = centerYRatio;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
