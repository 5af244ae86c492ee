/*
 * A process-wide Observable that holds the list of online background groups. setBgNetUrl and
 * setPublicKey need to be called before getData, which returns at once when no URL is set. getData
 * either requests fresh JSON through CollageNetJsonCache when the cached copy has expired, or
 * parses the cached copy. parseJson turns the response into CollageBGGroupRes entries in resList.
 * Observers such as the group view are then notified and read a copy through getResList.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bramerel.suit.collage.httpdata.CollageNetJsonCache;
import com.miribex.network.RsaUtils;
import com.miribex.sticker.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollageOnlineBgManager extends Observable {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance, and
     * the lock keeps concurrent first calls from creating two.
     */
    private static volatile CollageOnlineBgManager dataWrapper;
    private String assetResGroup1Path;
    private String assetResGroup2Path;
    private String bgNetUrl;
    private String publicKey = null;
    List<CollageBGGroupRes> resList = new ArrayList<>();

    public static CollageOnlineBgManager getInstance() {
        if (dataWrapper == null) {
            synchronized (CollageOnlineBgManager.class) {
                if (dataWrapper == null) {
                    dataWrapper = new CollageOnlineBgManager();
                }
            }
        }
        return dataWrapper;
    }

    public void getData(final Context context) {
        if (TextUtils.isEmpty(bgNetUrl)) {
            return;
        }
        // The Runnable is invoked directly with run(), so the whole fetch-or-parse step happens on
        // the calling thread; only the cache's callbacks may arrive later.
        new Runnable() {

            @Override
            public void run() {
                final CollageNetJsonCache cache = new CollageNetJsonCache(context);
                cache.setNetCacheCallback(new CollageNetJsonCache.NetCacheCallback() {
                    @Override
                    public void dataError() {
                        // setChanged is needed before each notifyObservers because Observable
                        // skips notification when its changed flag is clear; an error still
                        // notifies so observers can rebuild with the current list.
                        setChanged();
                        notifyObservers();
                    }

                    @Override
                    public void jsonDown(String data) {
                        // The max age is 24 * 3600 * 1000 = 86,400,000 ms, one day, set before
                        // parsing so the cache counts as fresh for the following day.
                        cache.setNetApiMaxAge(context, bgNetUrl, 24 * 3600 * 1000);
                        parseJson(data, context);
                        setChanged();
                        notifyObservers();
                    }
                });
                if (cache.isExpires(context, bgNetUrl)) {
                    try {
                        // The request body is a JSON object with the package name and a timestamp
                        // in seconds, encrypted with publicKey by RsaUtils; the last argument to
                        // getJsonFromNet is 1 or 0 depending on isMaxSet.
                        JSONObject json = new JSONObject();
                        json.put("statue", 2);
                        json.put("package", context.getPackageName());
                        json.put("ts", System.currentTimeMillis() / 1000);
                        String data = RsaUtils.encrypt(json.toString(), publicKey);
                        if (cache.isMaxSet(context, bgNetUrl)) {
                            cache.getJsonFromNet(context, bgNetUrl, data, 1);
                        } else {
                            cache.getJsonFromNet(context, bgNetUrl, data, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Observers are told right after the request is issued, with whatever list is
                    // already held, and again when jsonDown or dataError fires.
                    setChanged();
                    notifyObservers();
                } else {
                    parseJson(cache.get(bgNetUrl), context);
                    setChanged();
                    notifyObservers();

                }
            }
        }.run();
    }

    private void parseJson(String data, Context context) {
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject rootobject = new JSONObject(data);
            int status = rootobject.getInt("status");
            // Any status other than 200 leaves resList untouched.
            if (status != 200) return;
            String dataresult = rootobject.getString("data");
            // At least 6 characters are required so something remains after the prefix; a value of
            // exactly 6 leaves one character to decode.
            if (TextUtils.isEmpty(dataresult) || dataresult.length() < 6) return;
            // payload is Base64 after a 5-character prefix
            String content = dataresult.substring(5);
            // The flag 0 is Base64.DEFAULT.
            content = new String(Base64.decode(content.getBytes(), 0));
            JSONArray array = new JSONArray(content);
            // The old list is cleared only when the decoded array has entries, so an empty array
            // keeps the previous groups; after clearing, an exception later on leaves only the
            // entries added before it.
            if (array.length() > 0) {
                resList.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                // Each top-level object contributes the groups in its conf array; objects without
                // one, or with an empty one, are skipped.
                JSONArray confArray = ((JSONObject) array.get(i)).optJSONArray("conf");
                if (confArray == null || confArray.length() <= 0) continue;
                for (int j = 0; j < confArray.length(); j++) {
                    CollageBGGroupRes res = new CollageBGGroupRes();
                    JSONObject resobject = (JSONObject) confArray.get(j);
                    res.name = JsonUtils.getJSONString(resobject, "name");
                    res.uniqId = JsonUtils.getJSONString(resobject, "uniqid");
                    res.sort_num = JsonUtils.getJSONInt(resobject, "sort_num");
                    int isHot = JsonUtils.getJSONInt(resobject, "is_hot");
                    if (isHot > 0) {
                        res.isHot = true;
                    }
                    int isNew = JsonUtils.getJSONInt(resobject, "is_new");
                    if (isNew > 0) {
                        res.isNew = true;
                    }
                    res.type = 4;
                    res.isOnline = true;

                    // An entry without material has no zip to download, so it is skipped and
                    // parsing goes on with the remaining entries.
                    JSONObject mitem = resobject.optJSONObject("material");
                    if (mitem == null) continue;
                    res.icon = JsonUtils.getJSONString(mitem, "icon");
                    res.zip = JsonUtils.getJSONString(mitem, "data_zip");
                    res.mIconWidth = JsonUtils.getJSONInt(mitem, "width");
                    res.mIconHeight = JsonUtils.getJSONInt(mitem, "height");
                    // Only groups whose content already exists locally get itemReady, and they are
                    // then added like the rest.
                    if (res.isContentExits(context)) {
                        res.itemReady(context);
                    }
                    resList.add(res);
                }
            }
        } catch (Exception e) {
        }
    }

    public String getAssetResGroup1Path() {
        return assetResGroup1Path;
    }

    public String getAssetResGroup2Path() {
        return assetResGroup2Path;
    }

    public String getBgNetUrl() {
        return bgNetUrl;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public List<CollageBGGroupRes> getResList() {
        // Returns a copy, so observers cannot change the manager's list and are not affected by a
        // later clear in parseJson.
        return new ArrayList<>(resList);
    }

    public void setAssetResGroup1Path(String assetResGroup1Path) {
        this.assetResGroup1Path = assetResGroup1Path;
    }

    public void setAssetResGroup2Path(String assetResGroup2Path) {
        this.assetResGroup2Path = assetResGroup2Path;
    }

    public void setBgNetUrl(String bgNetUrl) {
        this.bgNetUrl = bgNetUrl;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
