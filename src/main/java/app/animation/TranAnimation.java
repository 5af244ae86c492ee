/*
 * Describes a translation that moves through keyframes and can repeat. times, xOffsets and
 * yOffsets are parallel lists, read from and written to JSON under the keys time, xOffset and
 * yOffset, together with numberCycles. valueAt turns a time into a translation Matrix3 by linear
 * interpolation between keyframes. It repeats the keyframe span numberCycles times and holds the
 * last offsets afterward.
 */
package app.animation;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.LinearInterpolator2;
import app.geometry.Matrix3;

public class TranAnimation {
    ArrayList times = new ArrayList();
    ArrayList xOffsets = new ArrayList();
    ArrayList yOffsets = new ArrayList();
    /**
     * This is how many times the span from the first to the last keyframe time plays; fromJson
     * keeps 1 when the key is absent.
     */
    public int numberCycles = 1; public TranAnimation() {
        super();
    }
    public static TranAnimation fromJson(final JSONObject json) {
        final TranAnimation animation = new TranAnimation();
        animation.numberCycles = json.optInt("numberCycles", animation.numberCycles);
        TranAnimation.readFloats(json.optJSONArray("time"), animation.times);
        TranAnimation.readFloats(json.optJSONArray("xOffset"), animation.xOffsets);
        TranAnimation.readFloats(json.optJSONArray("yOffset"), animation.yOffsets);
        return animation;
    }
    private static void readFloats(final JSONArray array, final ArrayList list) {
        if(array != null) {
            int i;
            for(i = 0; i < array.length(); ++i) {
                // optDouble gives NaN for an entry that is not a number, so such an entry still
                // takes a slot and the three lists stay aligned.
                list.add(Float.valueOf(((float)array.optDouble(i))));
            }
        }
    }
    public Matrix3 valueAt(float time) throws SGException {
        // At least two keyframes are needed, with exactly one x and one y offset for each time.
        if(this.times.size() < 2 || this.times.size() != this.xOffsets.size() || this.times.size() != this.yOffsets.size()) {
            throw new SGException("SGTranAnimation:数据异常!");
        }
        float start = ((Float) this.times.get(0));
        float end = ((Float) ListUtils.getFromEnd(this.times, 1));
        float period = end - start;
        // Example: times 0 and 2 with numberCycles 3 give period 2 and lastTime 6. Time 5 folds to
        // 3 and then to 1 in the loop below, and any time from 6 on gives the last offsets.
        float lastTime = period * (((float)this.numberCycles)) + start;
        if(time < start) {
            return Matrix3.identity();
        }
        if(time >= lastTime) {
            return Matrix3.translation((((Float)ListUtils.getFromEnd(this.xOffsets, 1))), (((Float)ListUtils.getFromEnd(this.yOffsets, 1))));
        }
        // Fold the time back into the first cycle
        for(; time > end; time -= period) {
        }
        return Matrix3.translation(LinearInterpolator2.interpolate(this.times, this.xOffsets, time), LinearInterpolator2.interpolate(this.times, this.yOffsets, time));
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        final JSONArray timeArray = new JSONArray();
        for (Object time : this.times) {
            timeArray.put((Float) time);
        }

        final JSONArray xArray = new JSONArray();
        for (Object x : this.xOffsets) {
            xArray.put((Float) x);
        }

        final JSONArray yArray = new JSONArray();
        for (Object y : this.yOffsets) {
            yArray.put((Float) y);
        }

        json.put("numberCycles", this.numberCycles);
        json.put("time", timeArray);
        json.put("xOffset", xArray);
        json.put("yOffset", yArray);
        return json;
    }
}
