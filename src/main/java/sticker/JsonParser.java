/*
 * Reads an int or a string from a JSONObject, returning a fallback value instead of throwing.
 */
package sticker;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser {

    public static int getInt(JSONObject jsonObject, String key) {
        if (!jsonObject.isNull(key)) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when the key is missing, holds JSON null or fails to convert, so a stored -1
        // cannot be told apart from these cases.
        return -1;
    }

    public static String getString(JSONObject jsonObject, String key) {
        if (!jsonObject.isNull(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Strings follow the same rule, with the empty string as the fallback.
        return "";
    }

}
