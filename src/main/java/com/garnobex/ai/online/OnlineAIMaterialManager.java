/*
 * Loads AI effect groups from a configured server endpoint and holds them in a process-wide
 * singleton that observers watch. Callers set the URL, public key and extra parameters first, then
 * call getData. getData uses the disk-cached response while its max age lasts, and otherwise sends
 * an RSA-encrypted request through AINetJsonCache. Each successful response resets the max age to
 * one day, is parsed into groupList and triggers a notification; errors notify as well. Observers
 * read the results through getResList, which flattens the groups into one list tagged with group
 * names.
 */
package com.garnobex.ai.online;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.beans.AIEffectGroupBeanMaterial;
import com.miribex.network.RsaUtils;
import com.garnobex.ai.utis.SysInfoUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineAIMaterialManager extends Observable {

    /**
     * The application context is kept so the long-lived singleton does not hold on to an activity.
     */
    private Context mContext;
    private String aiNetUrl = null;
    private String publicKey = null;
    /**
     * Set to true once any load finishes, whether it succeeded or failed; nothing here sets it
     * back to false.
     */
    private boolean isUseGson = false;
    /**
     * Extra fields merged into the request JSON; setAiNetParam can replace it with null, which
     * getJSONFromNet checks for.
     */
    private HashMap<String, String> mHsNetParam = new HashMap<>();
    /**
     * Replaced only when a parse yields a non-empty array; getData clears it before each load.
     */
    List<AIEffectGroupBeanMaterial> groupList = new ArrayList<>();

    public OnlineAIMaterialManager(Context context) {
        mContext = context.getApplicationContext();
    }

    private static OnlineAIMaterialManager dataWrapper;

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static OnlineAIMaterialManager getInstance(Context context) {
        if (dataWrapper == null) {
            synchronized (OnlineAIMaterialManager.class) {
                if (dataWrapper == null) {
                    dataWrapper = new OnlineAIMaterialManager(context);
                }
            }
        }
        return dataWrapper;
    }

    /**
     * Builds the request body, encrypts it with publicKey, and picks the cache write mode: 1
     * (update) once a max age is recorded, 0 (put) on the first fetch. Entries from mHsNetParam
     * are written last, so they replace fixed fields with the same name. Returns false only if
     * building or encrypting throws; the network result arrives later through the callback.
     */
    private boolean getJSONFromNet(Context context, AINetJsonCache jsonCache) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("statue", 2);
            jsonObject.put("package", mContext.getPackageName());//要使用应用的packagename
            jsonObject.put("version", SysInfoUtil.getVersionCode(mContext));
            if (mHsNetParam != null) {
                for (Map.Entry<String, String> entry : mHsNetParam.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            String input = jsonObject.toString();
            String param = RsaUtils.encrypt(input, publicKey);
            if (jsonCache.isMaxSet(context, aiNetUrl)) {
                jsonCache.getJsonFromNet(context, aiNetUrl, param, 1);
            } else {
                jsonCache.getJsonFromNet(context, aiNetUrl, param, 0);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void notifyData () {
        // Observable.notifyObservers does nothing unless the changed flag was set first.
        setChanged();
        notifyObservers();
    }

    /**
     * Expects status 200 and a "data" string whose first five characters are skipped and whose
     * rest is Base64 for a JSON array of group objects. Data shorter than six characters returns
     * early without loadLocalRes. An empty array keeps the previous groups, empty objects are
     * skipped, and an exception partway through leaves the groups parsed so far.
     */
    private void parseJson(String json, Context context) {
        isUseGson = true;
        if (TextUtils.isEmpty(json)) {
            loadLocalRes();
            return;
        }
        try {
            JSONObject result = new JSONObject(json);
            int status = result.getInt("status");
            if (status == 200) {
                String data = result.getString("data");
                if (TextUtils.isEmpty(data) || data.length() < 6) {
                    return;
                }
                String base64 = data.substring(5);
                String imgRatioStr = new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
                JSONArray imgRatio = new JSONArray(imgRatioStr);
                if (imgRatio.length() > 0) {
                    groupList.clear();
                    for (int i = 0; i < imgRatio.length(); i++) {
                        JSONObject groupJson = (JSONObject) imgRatio.get(i);
                        if (groupJson != null && groupJson.length() > 0) {
                            Gson gson = new Gson();
                            AIEffectGroupBeanMaterial groupBeanMaterial = gson.fromJson(groupJson.toString(), AIEffectGroupBeanMaterial.class);
                            groupList.add(groupBeanMaterial);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadLocalRes();
    }

    /**
     * Does nothing here; being protected, a subclass can override it.
     */
    protected void loadLocalRes() {

    }

    public String getAiNetUrl() {
        return aiNetUrl;
    }

    /**
     * The anonymous Runnable is run directly, so the whole load starts on the calling thread, and
     * a cache hit notifies observers before getData returns.
     */
    public void getData() {
        groupList.clear();
        new Runnable() {
            @Override
            public void run() {
                final AINetJsonCache jsonCache = new AINetJsonCache(mContext);
                jsonCache.setNetCacheCallback(new AINetJsonCache.NetCacheCallback() {
                    @Override
                    public void jsonDown(String json) {
                        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; it is saved before
                        // parsing, so even a response that yields no groups counts as fresh for a
                        // day.
                        jsonCache.setNetApiMaxAge(mContext, aiNetUrl, 1000 * 60 * 60 * 24);
                        parseJson(json, mContext);
                        notifyData();
                    }
                    @Override
                    public void dataError() {
                        isUseGson = true;
                        notifyData();
                    }
                });

                // isExpires is also true when no max age has been saved, so the first call always
                // goes to the network.
                boolean result = jsonCache.isExpires(mContext, aiNetUrl);
                if (!result) {
                    // get returns null if the entry is gone, and parseJson then leaves groupList
                    // empty before observers are notified.
                    String netData = jsonCache.get(aiNetUrl);
                    parseJson(netData, mContext);
                    notifyData();
                } else {
                    boolean state = getJSONFromNet(mContext, jsonCache);
                    // false means the request could not be built, so observers are told at once
                    // with the groups cleared above.
                    if (!state) {
                        loadLocalRes();
                        notifyData();
                    }
                }
            }
        }.run();
    }

    public List<AIEffectGroupBeanMaterial> getGroupList() {
        // A new list holding the same group objects, so callers cannot add to or remove from the
        // manager's list.
        return new ArrayList<>(groupList);
    }

    public boolean getIsUseGson() {
        return isUseGson;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Flattens every group's materials in order and writes each group's name onto its beans,
     * changing the shared bean objects. Groups A[m1, m2] and B[] give [m1(A), m2(A)]; null
     * materials are skipped, and a new, never-null list is returned on each call.
     */
    public List<AIEffectBeanMaterial> getResList() {
        List<AIEffectBeanMaterial> allList = new ArrayList<>();
        try {
            if (groupList != null && groupList.size() > 0) {
                for (int i = 0; i < groupList.size(); i++) {
                    List<AIEffectBeanMaterial> material = groupList.get(i).getMaterial();
                    String groupName = groupList.get(i).getName();
                    if (material != null && material.size() > 0) {
                        for (int j = 0; j < material.size(); j++) {
                            AIEffectBeanMaterial aiEffectAtomBean = material.get(j);
                            if (aiEffectAtomBean != null) {
                                aiEffectAtomBean.setGroup_name(groupName);
                                allList.add(aiEffectAtomBean);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allList;
    }

    /**
     * Unlike getData, this skips the freshness check, keeps the current groups until a new parse
     * replaces them, and returns without notifying when no URL is set.
     */
    public void reLoadData(final Context context) {
        new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(aiNetUrl)) {
                    return;
                }
                final AINetJsonCache jsonCache = new AINetJsonCache(context);
                jsonCache.setNetCacheCallback(new AINetJsonCache.NetCacheCallback() {
                    @Override
                    public void jsonDown(String json) {
                        jsonCache.setNetApiMaxAge(context, aiNetUrl, 1000 * 60 * 60 * 24);
                        parseJson(json, context);
                        // Same effect as notifyData: the changed flag must be set for observers to
                        // be called.
                        setChanged();
                        notifyObservers();
                    }
                    @Override
                    public void dataError() {
                        isUseGson = true;
                        setChanged();
                        notifyObservers();
                    }
                });
                try {
                    getJSONFromNet(context, jsonCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }

    public void setAiNetParam(HashMap<String, String> param) {
        // Stores the caller's map itself, so later changes to it appear in the next request.
        mHsNetParam = param;
    }

    public void setAiNetUrl(String url) {
        aiNetUrl = url;
    }

    public void setPublicKey(String key) {
        publicKey = key;
    }
}
