/*
 * Switches visibility on and off at given times. times and visibles are parallel lists, read from
 * and written to JSON under the keys time and visiable. isVisibleAt treats them as a step
 * function: each visible value holds from its own time until the next time.
 */
package app.animation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisibilityAnimation {
    public VisibilityAnimation() {
        super();
        this.visibles = new ArrayList();
        this.times = new ArrayList();
    }
    public static VisibilityAnimation fromJson(final JSONObject json) {
        final VisibilityAnimation animation = new VisibilityAnimation();
        VisibilityAnimation.readFloats(json.optJSONArray("time"), animation.times);
        // A missing array leaves its list empty, and optBoolean gives false for an entry that is
        // not a boolean.
        VisibilityAnimation.readBooleans(json.optJSONArray("visiable"), animation.visibles);
        return animation;
    }
    private static void readBooleans(final JSONArray array, final ArrayList list) {
        if(array != null) {
            int i;
            for(i = 0; i < array.length(); ++i) {
                list.add(Boolean.valueOf(array.optBoolean(i)));
            }
        }
    }
    private static void readFloats(final JSONArray array, final ArrayList list) {
        if(array != null) {
            int i;
            for(i = 0; i < array.length(); ++i) {
                list.add(Float.valueOf(((float)array.optDouble(i))));
            }
        }
    }
    /**
     * The result is true before the first time and when there are no times at all; visibles needs
     * at least as many entries as times. Example: times 0, 5, 10 with visibles true, false, true.
     * At 7 the first later time is 10 at index 2, so visibles[1] gives false; at 12 no later time
     * exists, so the last value gives true.
     */
    public boolean isVisibleAt(final long time) {
        ArrayList times = this.times;
        if(times == null) {
            return true;
        }
        if(times.size() == 1 && time >= ((Float) this.times.get(0))) {
            return (Boolean) this.visibles.get(0);
        }
        if(this.times.size() > 1) {
            float current = ((float)time);
            if(current < ((Float) this.times.get(0))) {
                return true;
            }

            int i;
            for(i = 1; i < this.times.size(); ++i) {
                if(current < ((Float) this.times.get(i))) {
                    return (Boolean) this.visibles.get(i - 1);
                }
            }

            return (Boolean) this.visibles.get(this.times.size() - 1);
        }

        return true;
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        final JSONArray timeArray = new JSONArray();
        for (Object time : this.times) {
            timeArray.put((Float) time);
        }

        final JSONArray visibleArray = new JSONArray();
        for (Object visible : this.visibles) {
            visibleArray.put(((Boolean) visible).booleanValue());
        }

        json.put("time", timeArray);
        json.put("visiable", visibleArray);
        return json;
    }

    public ArrayList visibles = new ArrayList();
    public ArrayList times = new ArrayList(); 
}
