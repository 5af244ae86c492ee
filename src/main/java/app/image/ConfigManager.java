/*
 * Singleton observable that holds the online background items parsed from a remote JSON config.
 * Callers set url and key, then call fetch, which runs a FetchTask on the calling thread. That
 * task either sends a request through ConfigStore or parses the stored JSON. FetchTask and
 * FetchCallback call parseConfig, then setChanged, then notifyObservers, and observers read the
 * result through getConfigs.
 */
package app.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JsonUtil;

public class ConfigManager extends Observable {
    private static ConfigManager instance;

    String url = null;
    String key = null;
    List<BackgroundItem> configs = new ArrayList<>();
    private String channel;
    private String version;

    public static ConfigManager getInstance() {
        // Created lazily. The second null check, made under the class lock, stops two threads that
        // both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    // Lets FetchTask and FetchCallback mark this observable as changed
    @Override
    protected synchronized void setChanged() {
        // notifyObservers does nothing unless setChanged was called since the last notification,
        // so every notify here is preceded by this call.
        super.setChanged();
    }

    /**
     * Expects an object with an int "status" and a string "data" holding a Base64 JSON array. Any
     * status other than 200, a too-short data string, an empty array, or any parse failure leaves
     * configs as they were.
     */
    final void parseConfig(String jsonStr, Context context) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int status = jsonObject.getInt("status");

                if (status == 200) {
                    String dataStr = jsonObject.getString("data");
                    // Requiring at least six characters leaves at least one character after the
                    // prefix. A five-character string is rejected.
                    if (!TextUtils.isEmpty(dataStr) && dataStr.length() >= 6) {
                        // the Base64 payload follows a five-character prefix
                        String encodedStr = dataStr.substring(5,dataStr.length());
                        String data = new String(Base64.decode(encodedStr.getBytes(), Base64.DEFAULT));
                        JSONArray array = new JSONArray(data);
                        if (array.length() > 0) {
                            List<BackgroundItem> parsed = null;
                            for (int i = 0; i < array.length(); i++) {
                                // A non-object entry, or a missing "conf" (get throws rather than
                                // returning null), abandons the whole parse through the outer
                                // catch.
                                JSONObject itemObj = (JSONObject) array.get(i);

                                JSONArray itemConfArray = (JSONArray) itemObj.get("conf");
                                if (itemConfArray != null) {
                                    if (itemConfArray.length() > 0) {
                                        // A new list is started for each entry with a non-empty
                                        // conf, so only the last such entry's items remain.
                                        parsed = new ArrayList<>();

                                        for (int j = 0; j < itemConfArray.length(); j++) {
                                            BackgroundItem backItem = new BackgroundItem();
                                            JSONObject item = (JSONObject) itemConfArray.get(j);

                                            backItem.name = JsonUtil.getString(item, "name");
                                            backItem.uniqid = JsonUtil.getString(item, "uniqid");
                                            backItem.sortNum = JsonUtil.getInt(item, "sort_num");
                                            backItem.resType = 4;
                                            backItem.online = true;

                                            // getJSONObject throws when "material" is absent,
                                            // which also abandons the parse.
                                            JSONObject material = item.getJSONObject("material");
                                            if (material != null) {
                                                backItem.iconUrl = JsonUtil.getString(material, "icon");
                                                backItem.dataZipUrl = JsonUtil.getString(material, "data_zip");
                                            }

                                            // Local data is loaded only when the item reports that
                                            // it is present on the device.
                                            if (backItem.hasLocalData(context)) {
                                                backItem.loadLocalData(context);
                                            }

                                            parsed.add(backItem);
                                        }
                                    }
                                }
                            }
                            // parsed stays null when no entry had a non-empty conf, so the
                            // previous items are kept. Clearing and refilling keeps the same list
                            // instance that getConfigs hands out.
                            if (parsed != null) {
                                configs.clear();
                                configs.addAll(parsed);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("ConfigManager", "Failed to parse config", e);
            }
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public void fetch(Context context) {
        // A null or empty url returns without fetching and without notifying observers.
        if (TextUtils.isEmpty(url)) return;

        FetchTask fetchTask = new FetchTask(this, context);
        // run is called directly, so the task runs synchronously on the calling thread.
        fetchTask.run();
    }

    public List<BackgroundItem> getConfigs() {
        // Returns the live list, which later parses clear and refill in place.
        return configs;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
