/*
 * Holds one animation keyframe: start and end values, the frame span they cover, and up to three
 * interpolators, one shared and one per axis. Frames are turned into progress fractions of the
 * owning Lottie composition, and containsProgress uses these bounds to test whether a given
 * progress falls within this keyframe. Numeric values and progress bounds are derived lazily and
 * cached in fields that start at sentinel values, so each is read or computed once. A keyframe
 * without a composition is a static value whose progress bounds are 0 and 1.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * A single keyframe: start and end values and frames with optional interpolators.
 */
public class Keyframe2 {
    private final LottieComposition composition;
    public final Object startValue;

    public Object endValue;

    public final float startFrame;

    public Float endFrame;

    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    /**
     * These starting values mark the float and int caches as not yet filled; the getters compare
     * against the same constants.
     */
    private float cachedStartValue = -3.9876458E6f;
    private float cachedEndValue  = -3.9876458E6f;

    private int cachedStartIntValue = 784923401;
    private int cachedEndIntValue = 784923401;

    /**
     * Float.MIN_VALUE, the smallest positive float, marks a progress cache that has not been
     * computed.
     */
    private float cachedStartProgress = Float.MIN_VALUE;
    private float cachedEndProgress = Float.MIN_VALUE;


    /**
     * Keyframe constructor for a value that isn't interpolated.
     */
    public Keyframe2(Object value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        // The frame span is made as wide as a float allows, from the smallest positive value to
        // the largest.
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe2(LottieComposition composition, Object startValue, Object endValue,
                     Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe2(LottieComposition composition, Object startValue, Object endValue,
                      Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator,
                      float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe2(LottieComposition composition, Object startValue, Object endValue,
                     Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }


    public float getStartValueFloat() {
        // Precondition: startValue must be a Float, otherwise the cast throws ClassCastException,
        // and a null startValue fails on unboxing.
        if (this.cachedStartValue == -3.9876458E6F) {
            this.cachedStartValue = (Float) this.startValue;
        }
        return this.cachedStartValue;
    }

    public float getEndValueFloat() {
        if (this.cachedEndValue == -3.9876458E6F) {
            this.cachedEndValue = (Float) this.endValue;
        }
        return this.cachedEndValue;
    }

    public int getStartValueInt() {
        if (this.cachedStartIntValue == 784923401) {
            this.cachedStartIntValue = (Integer) this.startValue;
        }
        return this.cachedStartIntValue;
    }

    public int getEndValueInt() {
        if (this.cachedEndIntValue == 784923401) {
            this.cachedEndIntValue = (Integer) this.endValue;
        }
        return this.cachedEndIntValue;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0f;
        }
        if (this.cachedStartProgress == Float.MIN_VALUE) {
            // Worked example: a composition starting at frame 0 with 100 frames and a startFrame
            // of 25 gives (25 - 0) / 100 = 0.25.
            this.cachedStartProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
        }
        return this.cachedStartProgress;
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1f;
        }
        // The result is cached on the first call, so endFrame must be set before then; later
        // changes to endFrame are not seen.
        if (this.cachedEndProgress == Float.MIN_VALUE) {
            // A null endFrame means the keyframe runs to the end of the composition, progress 1.
            if (this.endFrame == null) {
                this.cachedEndProgress = 1f;
            } else {
                // Continuing the example, endFrame 50 gives (50 - 25) / 100 = 0.25, added to the
                // start progress 0.25 for an end of 0.5.
                float durationFrames = this.endFrame - this.startFrame;
                float durationProgress = durationFrames / this.composition.getDurationFrames();
                this.cachedEndProgress = getStartProgress() + durationProgress;
            }
        }
        return this.cachedEndProgress;
    }

    public boolean containsProgress(float progress) {
        // Half-open range: with start 0.25 and end 0.5, progress 0.25 is inside but 0.5 is not.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public boolean hasNoInterpolator() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe" + "{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this
                .startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    public PointF startPoint = null;

    public PointF endPoint = null;
}
