/*
 * Holds the app's sticker frame groups in one shared Observable. Callers set the config URL and
 * crypt key, then call fetchConfig, which runs a ConfigFetchTask on the calling thread. The task
 * or its ConfigFetchCallback passes JSON to parseResponse, which rebuilds groups. Observers are
 * then notified and can reread getGroups.
 */
package app.frame2;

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

public class StickerConfigManager extends Observable {
    /**
     * Package-private so that ConfigFetchTask can encrypt the request body with it.
     */
    String cryptKey = null;
    /**
     * The task and the callback read this. While it is empty, fetchConfig does nothing and
     * observers are not notified.
     */
    String configUrl = null;
    private String accountId = null;
    /**
     * parseResponse replaces the contents wholesale, and getGroups hands out this same list, not a
     * copy.
     */
    List groups = new ArrayList();
    List pendingGroups = new ArrayList();
    private static StickerConfigManager instance;

    public static StickerConfigManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (StickerConfigManager.class) {
                if (instance == null) {
                    instance = new StickerConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 解析响应内容
     */
    final void parseResponse(String content, Context context) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // Any status other than 200 leaves groups untouched and logs nothing.
                int status = json.getInt("status");
                if (status == 200) {
                    String data = json.getString("data");
                    // The first five characters are dropped and the rest is Base64-decoded with
                    // default flags. So data needs at least six characters to leave something to
                    // decode. For a nine-character string, four characters are decoded.
                    if (!TextUtils.isEmpty(data) && data.length() >= 6) {
                        String encodedData = data.substring(5);
                        // The decoded bytes become a String in the platform's default charset.
                        String decryptedData = new String(
                                Base64.decode(encodedData.getBytes(), 0));
                        JSONArray materials = new JSONArray(decryptedData);
                        // Groups are replaced only once a non-empty array has decoded and every
                        // set has parsed. An empty array, or any failure, keeps the previous groups.
                        if (materials.length() > 0) {
                            List parsedGroups = new ArrayList();
                            for (int i = 0; i < materials.length(); i++) {
                                JSONObject setJson = (JSONObject) materials.get(i);
                                JsonUtil.getString(setJson, "type");
                                // The set's name value becomes the source of every frame item in
                                // it and of its group.
                                String setType = JsonUtil.getString(setJson, "name");
                                String iconUrl = JsonUtil.getString(setJson, "icon");
                                // JSONObject.get throws when conf is missing, which ends the whole
                                // parse. A set whose conf array is empty adds no group.
                                JSONArray confArray = (JSONArray) setJson.get("conf");
                                if (confArray != null && (confArray.length() > 0)) {
                                    List frameItems = new ArrayList();
                                    for (int j = 0; j < confArray.length(); j++) {
                                        FrameItem frameItem = new FrameItem();
                                        frameItem.setContext(context);
                                        JSONObject frameConfig = (JSONObject) confArray
                                                .get(j);

                                        // The index value is stored in the item's scale field.
                                        int version = JsonUtil.getInt(frameConfig,
                                                "index");
                                        frameItem.scale = version;
                                        frameItem.fromSdCard = true;

                                        JSONObject frameObj = frameConfig
                                                .getJSONObject("material");
                                        if (frameObj != null) {
                                            frameItem.frameKey = JsonUtil.getString(
                                                    frameObj, "uniqid");
                                            frameItem.setName(JsonUtil.getString(
                                                    frameObj, "name"));
                                            frameItem.altUri = JsonUtil.getString(
                                                    frameObj, "small_img");
                                            frameItem.tag = JsonUtil.getString(frameObj, "resource_zip");
                                        }

                                        // itemReady runs only when isContentExits reports the
                                        // content as present.
                                        if (frameItem.isContentExits(context)) {
                                            frameItem.itemReady(context);
                                        }
                                        frameItem.source = setType;

                                        frameItems.add(frameItem);

                                    }

                                    FrameGroup item = new FrameGroup();
                                    // The group's name is the set's icon URL.
                                    item.setName(iconUrl);
                                    item.setSource(setType);
                                    item.setItems(frameItems);
                                    parsedGroups.add(item);
                                }
                            }
                            groups.clear();
                            pendingGroups.clear();
                            groups.addAll(parsedGroups);
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("StickerConfigManager", "Failed to parse sticker config", e);
            }
        }
    }

    public String getAccountId() {
        return accountId;
    }


    /**
     * run is called directly, so the task, and anything it does synchronously, runs on the
     * caller's thread.
     */
    public void fetchConfig(Context context) {
        ConfigFetchTask runnable = new ConfigFetchTask(this, context);
        runnable.run();
    }

    /**
     * Returns the live list. A later parse clears and refills this same object.
     */
    public List getGroups() {
        return groups;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Must be set before fetchConfig, or the task does nothing.
     */
    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    // Makes setChanged reachable for the fetch task and its callback in this package.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
