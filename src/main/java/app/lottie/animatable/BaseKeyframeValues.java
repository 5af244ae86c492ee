/*
 * Shared base for keyframe lists: it stores the list, returns it as is and reports whether it is
 * static.
 */
package app.lottie.animatable;

import app.keyframe.Keyframe2;
import java.util.Arrays;
import java.util.List;

abstract class BaseKeyframeValues implements KeyframeValues {
    final List values;

    BaseKeyframeValues(List values) {
        this.values = values;
    }

    @Override public List getKeyframes() {
        return values;
    }

    @Override public boolean isStatic() {
        // Static means empty, or a single keyframe with no interpolator; two keyframes are never
        // static.
        return values.isEmpty() || (values.size() == 1 && ((Keyframe2)values.get(0)).hasNoInterpolator());
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!values.isEmpty()) {
            sb.append("values=");
            sb.append(Arrays.toString(values.toArray()));
        }
        return sb.toString();
    }
}
