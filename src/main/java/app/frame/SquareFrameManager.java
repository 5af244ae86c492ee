/*
 * Keeps the list of frame groups handed to observers: remote groups from a JSON configuration
 * fetched through ConfigStore, plus one group built from the app's assets. Callers set requestUrl,
 * cipherKey and assetDir before calling fetchOnlineGroups or startFrameLoad; both start their work
 * on the calling thread. Results go through parseGroups, which fills groups, puts the asset group
 * first and sorts by sort number; observers are then notified. FrameLoadTask and FrameLoadCallback
 * work directly on the package-visible fields. getGroups returns a copy.
 */
package app.frame;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

import config.ConfigStore;
import util.FrameEventLogger;
import util.RsaEncryptor;

public class SquareFrameManager extends Observable{
    private static SquareFrameManager instance;
    private Context context;
    String requestUrl=null;
    public static  String LOCAL_UNIQID="localassets";
    /**
     * Stores the application context so the manager does not hold on to a shorter-lived context
     * passed in.
     */
    public SquareFrameManager(Context context) {
        this.context = context.getApplicationContext();
    }
    /**
     *
     * @param context The context
     * @return The SquareFrameManager instance
     */
    public static SquareFrameManager getInstance(Context context) {
        // The first caller's context creates the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (SquareFrameManager.class) {
                if (instance == null) {
                    instance = new SquareFrameManager(context);
                }
            }
        }
        return instance;
    }

    String cipherKey=null;
    /**
     * Set by parseGroups and by the error callbacks; isLoaded reports it.
     */
    boolean loaded = false;
    private String assetDir = null;

    List groups=new ArrayList<SquareOnlineGroupFrameRes>();

    // Makes setChanged callable from the loader classes of this package
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Orders by ascending sort number and treats a failing getter as equal. Collections.sort is
     * stable, so the asset group (sort 0, inserted first) stays ahead of other groups with sort 0.
     */
    class SortNumComparator implements Comparator {
        public int compareSortNum(SquareOnlineGroupFrameRes lhs,
                                  SquareOnlineGroupFrameRes rhs) {
            try {
                if (lhs.getSort_num() > rhs.getSort_num()) {
                    return 1;
                }
                if (lhs.getSort_num() == rhs.getSort_num()) {
                    return 0;
                } else {
                    return -1;
                }
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSortNum((SquareOnlineGroupFrameRes)lhs, (SquareOnlineGroupFrameRes)rhs);
        }
    }

    /**
     * loaded is set before parsing, so it is true even when parsing fails. Empty input adds only
     * the asset group and returns unsorted. groups is not cleared here, so callers clear it first.
     */
    final void parseGroups(String jsonData,Context context){
        loaded=true;
        if(TextUtils.isEmpty(jsonData)) {
            loadLocalAssets();
            return;
        }

        try{
            JSONObject jo=new JSONObject(jsonData);
            // A status other than 200 adds no remote groups; the code falls through to the asset
            // group and the sort.
            if(jo.getInt("status")==200){
                String data= jo.getString("data");
                // Data shorter than 6 characters adds only the local assets group and returns
                // here.
                if(TextUtils.isEmpty(data)||data.length()<6) {
                    FrameEventLogger.logAppError("json_nodata");
                    loadLocalAssets();
                    return;
                }
                // 跳过前缀后按Base64解码
                String encoded=data.substring(5);
                // The first five characters are dropped; the length check above keeps at least one
                // character to decode. The decoded bytes become a String in the platform default
                // charset.
                String decoded=new String(Base64.decode(encoded.getBytes(),Base64.DEFAULT));
                JSONArray entries=new JSONArray(decoded);
                if(entries.length()>0){
                    for(int p=0;p<entries.length();p++) {
                        JSONObject entry=(JSONObject) entries.get(p);
                        JSONArray confArray=(JSONArray) entry.get("conf");
                        if(confArray!=null&&confArray.length()>0){
                            // groups is cleared for each entry that has a non-empty conf. With
                            // entries A (2 confs) and B (3 confs), only B's 3 groups remain.
                            groups.clear();
                            for(int i=0;i<confArray.length();i++){
                                Gson gson = new Gson();
                                SquareOnlineGroupFrameRes group=gson.fromJson(confArray.get(i).toString(),SquareOnlineGroupFrameRes.class);
                                groups.add(group);
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            // Groups added before a failure stay in the list and still get the asset group and the
            // sort below.
            e.printStackTrace();
        }
        loadLocalAssets();
        Collections.sort(groups, new SortNumComparator());
    }

    private SquareFrameRes createFrameRes(String iconName,String iconUri,String left,
                                      String right,String top,String bottom,String lefttop,String leftbottom,
                                      String righttop,String rightbottom){
        SquareFrameRes fr=new SquareFrameRes();
        fr.setContext(context);
        fr.setName(iconName);
        fr.setIconType(WBRes.LocationType.ASSERT);
        fr.setIconFileName("file:///android_asset/"+iconUri);

        fr.setLeftUri(left);
        fr.setRightUri(right);
        fr.setTopUri(top);
        fr.setBottomUri(bottom);
        fr.setLeftTopCornorUri(lefttop);
        fr.setLeftBottomCornorUri(leftbottom);
        fr.setRightTopCornorUri(righttop);
        fr.setRightBottomCornorUri(rightbottom);

        return fr;
    }

    /**
     * Clears groups, then either requests fresh data when the check interval has passed, or parses
     * the cached JSON right away.
     */
    public void fetchOnlineGroups(){
        groups.clear();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                final ConfigStore configStore=new ConfigStore(context);
                configStore.setCallback(new ConfigStore.Callback2() {
                    @Override
                    public void dataError() {
                        loaded = true;
                        setChanged();
                        notifyObservers();
                    }
                    @Override
                    public void jsonDown(String json) {
                        configStore.setCheckInterval(context, requestUrl, 86400000L); //24小时
                        groups.clear();
                        parseGroups(json, context);
                        setChanged();
                        notifyObservers();
                    }
                });
                if (configStore.needsUpdate(context, requestUrl)) { //超过检查时间，则网络获取数据
                    try {
                        JSONObject jo=new JSONObject();
                        jo.put("statue",1);
                        jo.put("package",context.getPackageName());
                        jo.put("ts",System.currentTimeMillis()/1000);
                        String desRes= RsaEncryptor.encrypt(jo.toString(),cipherKey);
                        if (configStore.hasCache(context, requestUrl)) {
                            configStore.requestData(context, requestUrl, desRes,1);
                        } else {
                            configStore.requestData(context, requestUrl, desRes,0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs as soon as requestData returns, whatever the callback does, so
                    // observers first see only the asset group. A later jsonDown clears the list
                    // and parses again.
                    loadLocalAssets();
                    setChanged();
                    notifyObservers();
                    return;
                }
                // An empty cache makes parseGroups produce only the asset group.
                String json = configStore.getCachedJson(requestUrl);
                parseGroups(json,context);
                setChanged();
                notifyObservers();
            }
        };
        // Called directly, so all of this runs on the caller's thread.
        runnable.run();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List getGroups(){
        return new ArrayList<SquareOnlineGroupFrameRes>(groups);
    }

    /**
     * Each subfolder of assetDir becomes one frame with fixed file names. For a folder "wood"
     * under "frames", the icon is frames/wood/icon.png and the left edge is frames/wood/l.png. If
     * listing fails, the group is still added, possibly empty.
     */
    protected void loadLocalAssets(){
        List<SquareFrameRes> groupDataRes=new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(assetDir)) {
                AssetManager am = context.getAssets();
                String[] assets = am.list(assetDir);
                for (int j=0;j<assets.length;j++){
                    groupDataRes.add(createFrameRes(assets[j],assetDir+"/"+assets[j]+"/icon.png",assetDir+"/"+assets[j]+"/l.png",
                            assetDir+"/"+assets[j]+"/r.png",assetDir+"/"+assets[j]+"/t.png",assetDir+"/"+assets[j]+"/b.png",
                            assetDir+"/"+assets[j]+"/l-t.png",assetDir+"/"+assets[j]+"/l-b.png",assetDir+"/"+assets[j]+"/r-t.png",
                            assetDir+"/"+assets[j]+"/r-b.png"));
                }
            }
        }catch (Exception e){e.printStackTrace();}

        SquareOnlineGroupFrameRes localAssetsRes=new SquareOnlineGroupFrameRes();
        localAssetsRes.setUniqid(LOCAL_UNIQID);
        localAssetsRes.setFrameBorderResList(new ArrayList(groupDataRes));
        localAssetsRes.setSort_num(0);

        // Index 0 plus sort number 0 keeps the asset group first after sorting, unless a group has
        // a negative sort number.
        groups.add(0,localAssetsRes);
    }

    public void startFrameLoad(Context context) {
        // Runs the task on the caller's thread. Unlike fetchOnlineGroups, it skips the needsUpdate
        // check and the clearing of groups, and adds the asset group only through the callback's
        // parse.
        new FrameLoadTask(this, context).run();
    }

    public void setAssetDir(String assetDir) {
        this.assetDir = assetDir;
    }

    /**
     * FrameLoadTask returns at once when this is empty.
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }
}
