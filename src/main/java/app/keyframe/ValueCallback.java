/*
 * Supplies a value for an animated property from frame and progress data; by default it returns a
 * fixed value, and subclasses can override computeValue to derive one.
 */
package app.keyframe;

import app.animation.Animation2;

public class ValueCallback {
    protected Object value = null;
    private final ValueInterpolator interpolator = new ValueInterpolator();
    private Animation2 animation;

    public ValueCallback() {
    }

    public ValueCallback(Object value) {
        this.value = value;
    }

    public final void setAnimation(Animation2 animation) {
        this.animation = animation;
    }

    public final Object getValue(float startFrame, float endFrame, Object startValue, Object endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        // Loads every argument into the single ValueInterpolator this callback owns and passes the
        // result of set to computeValue, so that instance is reused on each call.
        return computeValue(this.interpolator.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
    }

    public Object computeValue(ValueInterpolator framedValueInterpolator) {
        return this.value;
    }
}
