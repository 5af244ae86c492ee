/*
 * Lenient readers for org.json objects that return a sentinel instead of throwing: -1 for ints and
 * "" for strings. The sentinel comes back when the key is missing, holds JSON null, or cannot be
 * converted.
 */
package com.miribex.sticker;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static int getJSONInt(JSONObject json, String name) {
        // isNull is true both for an absent key and for JSONObject.NULL, so either case yields -1.
        // A stored -1 is indistinguishable from a missing value.
        if (!json.isNull(name)) {
            try {
                return json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    public static String getJSONString(JSONObject json, String name) {
        if (!json.isNull(name)) {
            try {
                // getString also converts non-string values, so a number 5 comes back as "5"; only
                // a missing or null key yields "".
                return json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }
}
