/*
 * Wraps a keyframe list and builds the animation for it, choosing a static animation when the
 * first keyframe has no interpolator.
 */
package app.lottie.animatable;

import animation.Animation2;
import animation.KeyframeAnimation;
import animation.StaticKeyframeAnimation;
import app.keyframe.Keyframe2;
import java.util.List;

public class KeyframesProvider implements KeyframeValues {

    private final List keyframes;

    public KeyframesProvider(List keyframes) {
        this.keyframes = keyframes;
    }

    @Override public Animation2 createAnimation() {
        if (((Keyframe2) keyframes.get(0)).hasNoInterpolator()) {
            return new StaticKeyframeAnimation(keyframes);
        } else {
            return new KeyframeAnimation(keyframes);
        }
    }

    @Override public List getKeyframes () {
        return keyframes;
    }

    @Override public boolean isStatic () {
        // Unlike createAnimation, this needs exactly one keyframe: two keyframes whose first has
        // no interpolator give a static animation but report false here.
        return keyframes.size() == 1 && ((Keyframe2)keyframes.get(0)).hasNoInterpolator();
    }
}
