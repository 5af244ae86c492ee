/*
 * Holds a fixed set of animatable properties for a shape: keyframes, position, scale, rotation,
 * opacity, skew, skew angle, and start and end opacity. Each field is final and set once by the
 * constructor, and the getters return them unchanged. createAnimator hands this whole object to a
 * new ContentAnimator.
 */
package app.lottie.animatable;

import animation.ContentAnimator;
import com.airbnb.lottie.LottieDrawable;
import content.DrawableContent;
import model.ContentModel;

public class AnimatableShapeContent  implements ContentModel {
    /**
     * Keyframes are typed as a KeyframesProvider, while position uses the wider KeyframeValues
     * type, so any implementation, such as a BaseKeyframeValues subclass, can be passed.
     */
    private final KeyframesProvider keyframes;
    private final KeyframeValues position;
    private final AnimatableScale scale;
    private final AnimatableFloatValue rotation;
    /**
     * Opacity is the only integer-valued property; the start and end opacities are floats.
     */
    private final AnimatableIntegerValue opacity;
    private final AnimatableFloatValue skew;
    private final AnimatableFloatValue skewAngle;
    private final AnimatableFloatValue startOpacity;
    private final AnimatableFloatValue endOpacity;

    public AnimatableShapeContent() {
        // With this constructor every property is null, so each getter returns null and callers
        // must check before use.
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableShapeContent(KeyframesProvider keyframes,
                                  KeyframeValues position,
                                  AnimatableScale scale,
                                  AnimatableFloatValue rotation,
                                  AnimatableIntegerValue opacity,
                                  AnimatableFloatValue skew,
                                  AnimatableFloatValue skewAngle,
                                  AnimatableFloatValue startOpacity,
                                  AnimatableFloatValue endOpacity) {
        this.keyframes = keyframes;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }

    @Override
    public DrawableContent createContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.a_2 layer) {
        return null;
    }

    public ContentAnimator createAnimator() {
        // A fresh ContentAnimator is built on each call; nothing is cached here.
        return new ContentAnimator(this);
    }

    public KeyframesProvider getKeyframes() {
        return keyframes;
    }

    public AnimatableFloatValue getSkewAngle() {
        return skewAngle;
    }

    public AnimatableIntegerValue getOpacity() {
        return opacity;
    }

    public KeyframeValues getPosition() {
        return position;
    }

    public AnimatableFloatValue getRotation() {
        return rotation;
    }

    public AnimatableScale getScale() {
        return scale;
    }

    public AnimatableFloatValue getStartOpacity() {
        return startOpacity;
    }

    public AnimatableFloatValue getEndOpacity() {
        return endOpacity;
    }

    public AnimatableFloatValue getSkew() {
        return skew;
    }
}
