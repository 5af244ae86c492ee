/*
 * Reads ad settings from a JSON config string. It prefers the Firebase Remote Config value under
 * "ad_levelpart_info" when that value declares an "ad_json_version" at least equal to
 * LocalConfigLoader's version. Otherwise it falls back to the JSON text LocalConfigLoader read
 * from assets. Each public method fetches the config anew and parses one sub-object: integer
 * settings from "intad_config", timeouts from "overtimes", or a whole waterfall under a
 * caller-supplied key. Parse errors are swallowed, and each method returns its default or what it
 * built so far.
 */
package ads.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import analytics.EventTracker;

public abstract class AdConfigReader
{


    /**
     * Returns true only when the JSON parses, has "ad_json_version", and that int is >=
     * minVersion; malformed JSON or a missing or non-integer version gives false. For example,
     * remote version 2 against local version 1 passes, while remote 1 against local 2 fails.
     */
    private static boolean isVersionAtLeast(String json, int minVersion)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("ad_json_version"))
            {
                int version = jsonObject.getInt("ad_json_version");
                return version >= minVersion;
            }
        }
        catch (Exception ignored)
        {
        }
        return false;
    }

    /**
     * Returns 0 when the config is empty, the section is missing, or the value is not a number; a
     * missing key also gives 0 because optString returns "" and Integer.parseInt rejects it.
     */
    public static int getIntConfig(String key)
    {
        String json = fetchConfigJson();
        if (json == null || json.length() <= 0)
            return 0;
        try
        {
            JSONObject allJsonObj = new JSONObject(json);
            JSONObject jsonObject = allJsonObj.getJSONObject("intad_config");
            return Integer.parseInt(jsonObject.optString(key));
        }
        catch (Exception e)
        {
        }
        return 0;
    }


    /**
     * Same lookup as getIntConfig but in "overtimes", with 35 returned on every failure path.
     */
    public static int getOvertime(Context context, String key)
    {

        String json = fetchConfigJson();
        if (json == null || json.length() <= 0)
            return 35;
        try
        {
            JSONObject allJsonObj = new JSONObject(json);
            JSONObject jsonObject = allJsonObj.getJSONObject("overtimes");
            return Integer.parseInt(jsonObject.optString(key));
        }
        catch (Exception e)
        {
        }
        return 35;
    }

    /**
     * Expects the object under key to hold "group_count" and "group1".."groupN", each with
     * "group_rate", "bottom_fill", "level_count" and "level1".."levelM" given as
     * "network,placementId". For example, level1 "netA,p1" in group1 becomes a level with network
     * "netA", placement "p1", group index 1 and level index 1. Any exception stops parsing, and
     * the groups added so far are returned.
     */
    public static AdWaterfall loadWaterfall(Context context, String key)
    {
        AdWaterfall waterfall = new AdWaterfall(key);

        String json = fetchConfigJson();
        if (json == null || json.length() <= 0)
            return waterfall;
        try
        {
            JSONObject allJsonObj = new JSONObject(json);
            // get root object
            JSONObject jsonObject = allJsonObj.getJSONObject(key);
            // get group list
            int groupCount = Integer.parseInt(jsonObject.optString("group_count"));
            // Set before any group is parsed, so after a later failure it can exceed the number of
            // groups actually added.
            waterfall.setGroupCount(groupCount);
            for (int i = 0; i < groupCount; i++)
            {
                AdWaterfall.WaterfallGroup group = new AdWaterfall.WaterfallGroup();
                group.setIndex(i + 1);

                JSONObject groupJsonObject = jsonObject.getJSONObject("group" + (i + 1));

                // get group rate
                group.setRate(Integer.parseInt(groupJsonObject.optString("group_rate")));
                // is-bottom-fill
                boolean isBottomFill = !("0".equals(groupJsonObject.optString("bottom_fill")));
                // Any bottom_fill value other than "0", including a missing key, counts as bottom
                // fill; the flag is copied to the group and to every level in it.
                if (isBottomFill)
                    group.setBottomFill(true);
                // get level data
                int levelCount = Integer.parseInt(groupJsonObject.optString("level_count"));
                group.setLevelCount(levelCount);
                for (int j = 0; j < levelCount; j++)
                {
                    AdWaterfall.WaterfallLevel level = new AdWaterfall.WaterfallLevel();
                    // get level data
                    String levelData = groupJsonObject.optString("level" + (j + 1));
                    // A level string without a comma yields a one-element array, so index 1 throws
                    // and this group is never added.
                    String networkNames[] = levelData.split(",");

                    level.setNetworkName(networkNames[0]);
                    level.setPlacementId(networkNames[1]);
                    level.setBottomFill(isBottomFill);
                    level.setLevelIndex(j + 1);
                    level.setGroupIndex(i + 1);

                    // add the level to the group
                    group.addLevel(level);
                }
                // add the Group to waterfall
                waterfall.addGroup(group);
            }
        }
        catch (Exception e)
        {
        }
        return waterfall;
    }

    /**
     * A remote string that is empty or fails the version check falls back to the local text, which
     * is null until LocalConfigLoader's background read has finished.
     */
    private static String fetchConfigJson()
    {
        try
        {
            String json = FirebaseRemoteConfig.getInstance().getString("ad_levelpart_info");
            //匹配版本
            if (!TextUtils.isEmpty(json) && isVersionAtLeast(json, LocalConfigLoader.getInstance().getVersion()))
                return json;
            return LocalConfigLoader.getInstance().getConfigJson();
        }
        catch (Exception e)
        {
            try
            {
                String brand = Build.MANUFACTURER;
                String model = Build.MODEL;
                // The regex strips all whitespace, so "AB 12" is logged as "AB12".
                if (model != null)
                    model = model.trim().replaceAll("\\s*", "");
                else
                    model = "";
                EventTracker.log("firebase_exception", brand , model);
            }
            catch (Exception ignored)
            {
            }
            return LocalConfigLoader.getInstance().getConfigJson();
        }
    }


}
