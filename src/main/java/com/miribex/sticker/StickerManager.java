/*
 * Builds and publishes the sticker catalogue used by a sticker bar and a sticker library screen.
 * initData parses a cached JSON config from ConfigStore into online groups, and checks each
 * group's folder under the online stickers path to mark it as downloaded or online. It then
 * appends asset-based local groups and swaps the finished StickerManagerData in on the main
 * thread. Three LiveData streams carry that snapshot: one carries the bare data, and two wrap it
 * with a position and a flag for bar and library observers. forceFetchDataFromNet refreshes the
 * cached config and then calls initData; methods that call setValue must run on the main thread,
 * as LiveData requires.
 */
package com.miribex.sticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.miribex.sticker.list.GroupRes;
import com.miribex.sticker.online.SgOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

import config.ConfigStore;

/**
 * getInstance hands out one shared instance. stickerManagerData is the published snapshot read by
 * the getters, while mBuildingData is only written by the build thread that initData starts.
 */
public class StickerManager {
    /**
     * Stored as the application context so the long-lived shared instance does not hold on to a
     * shorter-lived context.
     */
    private final Context mContext;

    /**
     * Created lazily by getInstance on its first call.
     */
    private static StickerManager mInstance;

    /**
     * Supplied through setLocalSticker; while it is null, no asset groups are added to the bar.
     */
    private List<StickerGroupRes> mLocalStickerGroupList = null;
    /**
     * Replaced only inside the main-thread post at the end of initData, right after the previous
     * snapshot has been emptied by clean.
     */
    private StickerManagerData stickerManagerData;
    /**
     * Target list set that initOnlineGroup, configNetRes and initLocalStickers fill; it is
     * assigned only while mBuildLock is held.
     */
    private StickerManagerData mBuildingData;
    private final Object mBuildLock = new Object();
    /**
     * Bound to the main looper so the finished snapshot is published, and LiveData values set, on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * "what" carries a list index for observers, or -1 after a full rebuild. use_what is 0 from
     * the rebuild, applyStickerToBar, downloadStickerToBar and refreshBarData, and 1 from
     * useStickerToBar and updateLibPos.
     */
    public static class StickerManagerDataWithMsg {

        public StickerManagerData data;
        public int what;
        public int use_what;
        public int useCount = 0;

        StickerManagerDataWithMsg(StickerManagerData data, int what, int use_what) {
            this.data = data;
            this.what = what;
            this.use_what = use_what;
        }
    }

    /**
     * netGroupData holds the top-level categories with their sub-groups, and netData holds those
     * sub-groups flattened in sort order. oriNetData holds copies of netData taken at build time,
     * and barData holds the groups shown in the bar: downloaded or recommended online groups
     * first, then local asset groups.
     */
    public static class StickerManagerData {
        List<GroupRes> netData;
        List<GroupRes> oriNetData;
        /**
         * 加工下载数据类型使用
         */
        List<GroupRes> netGroupData;
        List<GroupRes> barData;

        /**
         * Empties the lists in place rather than dropping them, so any observer still holding the
         * old object through an earlier LiveData value sees empty lists after a rebuild.
         */
        void clean() {
            if (netData != null) {
                netData.clear();
            }
            if (barData != null) {
                barData.clear();
            }
            if (oriNetData != null) {
                oriNetData.clear();
            }
            if (netGroupData != null) {
                netGroupData.clear();
            }
        }
    }

    private MutableLiveData<StickerManagerData> liveData = new MutableLiveData<>();
    private MutableLiveData<StickerManagerDataWithMsg> barData = new MutableLiveData<>();
    private MutableLiveData<StickerManagerDataWithMsg> liveLibData = new MutableLiveData<>();

    /**
     * Posts the current snapshot with pos unchanged and flag 1; pos is not range-checked against
     * netData.
     */
    public void updateLibPos(int pos) {
        if (liveLibData != null) {
            liveLibData.setValue(new StickerManagerDataWithMsg(stickerManagerData, pos, 1));
        }
    }

    /**
     * Looks up the group by group name in netData and posts the first matching index with flag 1;
     * nothing is posted when no entry matches.
     */
    public void updateLibPos(GroupRes res) {
        if (res == null || stickerManagerData == null || stickerManagerData.netData == null) {
            return;
        }
        for (int i = 0; i < stickerManagerData.netData.size(); i++) {
            if (TextUtils.equals(res.getGroup_name(), stickerManagerData.netData.get(i).getGroup_name())) {
                if (liveLibData != null) {
                    liveLibData.setValue(new StickerManagerDataWithMsg(stickerManagerData, i, 1));
                }
                break;
            }
        }
    }

    /**
     * Orders by ascending sort_num; Collections.sort is stable, so groups with equal values keep
     * their parsed order.
     */
    static class MyComparator implements Comparator<GroupRes> {

        @Override
        public int compare(GroupRes o1, GroupRes o2) {
            return Integer.compare(o1.getSort_num(), o2.getSort_num());
        }
    }

    public StickerManager(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Runs once all categories are parsed. It sorts the categories, sorts each category's
     * sub-groups, and concatenates them into netData. Example: category A (sort 2) holding x (1)
     * and y (0), and category B (sort 1) holding z, gives netData = [z, y, x]. Each flattened
     * entry is then copied into oriNetData, and any exception silently ends the step.
     */
    private void configNetRes() {
        try {
            if (mBuildingData.netGroupData.size() > 0) {
                Collections.sort(mBuildingData.netGroupData, new MyComparator());

                for (int i = 0; i < mBuildingData.netGroupData.size(); i++) {
                    Collections.sort(mBuildingData.netGroupData.get(i).getGroupresList(), new MyComparator());
                    mBuildingData.netData.addAll(mBuildingData.netGroupData.get(i).getGroupresList());
                }

                for (GroupRes res : mBuildingData.netData) {
                    GroupRes copyRes = res.copy();
                    mBuildingData.oriNetData.add(copyRes);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the group's sticker list from its download folder, sorted with directories first
     * and then by name. Example: directory "x" with files "b.png" and "a.png" gives x, a.png,
     * b.png at positions 0, 1, 2. It returns true only when the folder exists and lists at least
     * one entry. An empty folder resets the group to ONLINE and is cleared, while a missing folder
     * returns false and leaves the list untouched.
     */
    private boolean configSdRes(GroupRes groupRes) {
        try {
            File StickerDirs = new File(StickerConfig.initOnLineStickersPath(mContext) + "/" + groupRes.getUniqid());
            boolean haveData = false;
            if (StickerDirs.exists() && StickerDirs.isDirectory()) {

                File[] list_files = StickerDirs.listFiles();
                // listFiles returns null when the folder cannot be read; this turns that case into
                // an exception caught below, so the method returns false.
                Objects.requireNonNull(list_files);
                List<File> lis = Arrays.asList(list_files);

                Collections.sort(lis, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && o2.isFile())
                            return -1;
                        if (o1.isFile() && o2.isDirectory())
                            return 1;
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                haveData = true;
                groupRes.getList_res().clear();
                if (lis.size() == 0) {
                    groupRes.setGroupType(GroupRes.GroupType.ONLINE);
                    haveData = false;
                    deleteAllFiles(StickerDirs);
                } else {

                    for (int i = 0; i < lis.size(); i++) {
                        StickerRes sres = initStickersItem(StickerDirs.getName(), lis.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE);
                        groupRes.addRes(sres);
                    }
                }
            }
            return haveData;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }


    /**
     * Only the first caller's context is used; later calls ignore their argument and return the
     * same instance.
     */
    public static StickerManager getInstance(@NonNull Context context) {
        if (mInstance == null) {
            mInstance = new StickerManager(context);
        }
        return mInstance;
    }

    /**
     * Builds an asset group whose name doubles as its uniqid. Each file under group_files_path in
     * the APK assets becomes a sticker, numbered from 1 in listing order. The sticker count is set
     * from the list size, but that step is skipped if listing the assets throws.
     */
    private GroupRes initLocalGroup(String groupName, String icon, String group_files_path) {
        GroupRes groupRes = new GroupRes(mContext);
        groupRes.setGroup_name(groupName);
        groupRes.setUniqid(groupName);
        groupRes.setGroupType(GroupRes.GroupType.ASSERT);
        groupRes.setIconFileName(icon);
        groupRes.setGroup_files_path(group_files_path);

        try {
            String[] filenames = mContext.getAssets().list(group_files_path);

            if (filenames != null) {
                for (int i = 0; i < filenames.length; i++) {
                    StickerRes res = initStickersItem(filenames[i], group_files_path + "/" + filenames[i], i + 1, WBRes.LocationType.ASSERT);
                    groupRes.addRes(res);
                }
            }
            groupRes.setSitcker_Num(groupRes.getList_res().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupRes;
    }

    /**
     * Appends asset groups to the bar being built; initData calls this after initOnlineGroup, so
     * local groups always follow the online ones in barData.
     */
    private void initLocalStickers() {

        if (mLocalStickerGroupList != null) {
            mLocalStickerGroupList.forEach(stickerGroupRes -> {
                mBuildingData.barData.add(initLocalGroup(stickerGroupRes.getName(), stickerGroupRes.getIcon(), stickerGroupRes.getPath()));
            });
        }
    }

    /**
     * Reads the cached server response and requires status 200 and a "data" string of at least six
     * characters. That string is decoded into a JSON array of categories, each with a "conf" array
     * whose entries hold a "material" object. A parse error anywhere stops the loop before
     * configNetRes, so groups already added stay but netData remains empty.
     */
    private void initOnlineGroup() {

        if (mContext == null)
            return;
        String datastr = ConfigStore.get(mContext, "gs_config", "gs_stickerconfig");
        if (datastr == null || datastr.length() <= 0)
            return;
        try {
            JSONObject object = new JSONObject(datastr);
            int status = object.getInt("status");

            if (status == 200) {
                String result = object.getString("data");
                if (TextUtils.isEmpty(result) || result.length() < 6) {
                    return;
                }
                // The first five characters are dropped and only the rest is Base64-decoded into
                // the JSON text.
                String sdatatmp = result.substring(5);
                byte[] readbytes = sdatatmp.getBytes();
                String datastrt = "";
                byte[] bytes = Base64.decode(readbytes, Base64.DEFAULT);
                datastrt = new String(bytes);

                JSONArray array = new JSONArray(datastrt);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject grouptObj = (JSONObject) array.get(i);
                        GroupRes groupRes = new GroupRes(mContext);
                        groupRes.setId(JsonUtils.getJSONString(grouptObj, "id"));
                        groupRes.setName(JsonUtils.getJSONString(grouptObj, "name"));
                        groupRes.setIcon(JsonUtils.getJSONString(grouptObj, "icon"));
                        groupRes.setSort_num(JsonUtils.getJSONInt(grouptObj, "sort_num"));
                        groupRes.setDesc(JsonUtils.getJSONString(grouptObj, "desc"));
                        // get throws when "conf" is absent, which ends parsing for every remaining
                        // category.
                        JSONArray secarray = (JSONArray) grouptObj.get("conf");
                        if (secarray.length() > 0) {
                            List<GroupRes> resList = new ArrayList<GroupRes>();
                            for (int j = 0; j < secarray.length(); j++) {
                                GroupRes res = new GroupRes(mContext);
                                JSONObject secgrouptObj = (JSONObject) secarray.get(j);
                                res.setUniqid(JsonUtils.getJSONString(secgrouptObj, "uniqid"));
                                res.setListPosition(JsonUtils.getJSONInt(secgrouptObj, "position"));
                                res.setIs_lock(JsonUtils.getJSONInt(secgrouptObj, "is_lock"));
                                res.setIs_hot(JsonUtils.getJSONInt(secgrouptObj, "is_hot"));
                                res.setIs_new(JsonUtils.getJSONInt(secgrouptObj, "is_new"));
                                res.setIs_rec(JsonUtils.getJSONInt(secgrouptObj, "is_rec"));
                                res.setIs_lib_banner(JsonUtils.getJSONInt(secgrouptObj, "is_m_banner"));
                                res.setIs_hometop(JsonUtils.getJSONInt(secgrouptObj, "is_h_banner"));
                                res.setIs_h_cell(JsonUtils.getJSONInt(secgrouptObj, "is_h_cell"));
                                res.setIs_paid(JsonUtils.getJSONInt(secgrouptObj, "is_paid"));
                                res.setSort_num(JsonUtils.getJSONInt(secgrouptObj, "sort_num"));
                                res.setMin_version(JsonUtils.getJSONString(secgrouptObj, "min_version"));
                                res.setMax_version(JsonUtils.getJSONString(secgrouptObj, "max_version"));
                                res.setUpdate_time(JsonUtils.getJSONString(secgrouptObj, "update_time"));
                                JSONObject sec = secgrouptObj.getJSONObject("material");
                                res.setResId(JsonUtils.getJSONString(sec, "id"));
                                res.setGroup_name(JsonUtils.getJSONString(sec, "name"));
                                res.setIconFileName(JsonUtils.getJSONString(sec, "icon"));
                                res.setImageUrl(JsonUtils.getJSONString(sec, "image"));
                                res.setBanner(JsonUtils.getJSONString(sec, "banner"));
                                res.setSticker_zip(JsonUtils.getJSONString(sec, "data_zip"));
                                res.setResData_size(JsonUtils.getJSONString(sec, "data_size"));
                                res.setSitcker_Num(JsonUtils.getJSONInt(sec, "data_number"));
                                res.setResDesc(JsonUtils.getJSONString(sec, "desc"));
                                res.setThumbs(JsonUtils.getJSONString(sec, "thumbs"));
                                res.setShow(JsonUtils.getJSONString(sec, "show"));
                                res.setGroupType(GroupRes.GroupType.ONLINE);
                                resList.add(res);
                                // A group counts as downloaded only when its folder has files and
                                // some non-empty sort string has been stored through
                                // setStickersSortString.
                                boolean haveStickers = false;
                                boolean inConfig = false;
                                if (isStickerGroupExits(res.getUniqid()) && (!TextUtils.isEmpty(getStickersSortString()))) {
                                    //如果下载且在config中
                                    haveStickers = true;
                                }
                                // A recommended group (is_rec above 0) is placed in the bar even
                                // when it is not downloaded.
                                if (res.getIs_rec() > 0) {
                                    inConfig = true;
                                }
                                // Downloaded groups whose folder lists files become SDCARD with
                                // status 2 and join the bar here. Every other group ends as ONLINE
                                // with status 0.
                                if (haveStickers) {
                                    res.setOnline_status(2);
                                    boolean ihaveSD = configSdRes(res);
                                    if (ihaveSD) {
                                        //本地有数据
                                        res.setGroupType(GroupRes.GroupType.SDCARD);
                                        mBuildingData.barData.add(res);
                                    } else {
                                        res.setOnline_status(0);
                                        res.setGroupType(GroupRes.GroupType.ONLINE);
                                    }
                                } else {
                                    res.setOnline_status(0);
                                    res.setGroupType(GroupRes.GroupType.ONLINE);
                                }
                                // The haveStickers check keeps a recommended group that already
                                // joined the bar through the SDCARD branch from being added a
                                // second time.
                                if (inConfig && !haveStickers) {
                                    mBuildingData.barData.add(res);
                                }
                            }

                            groupRes.setGroupresList(resList);
                        }

                        // Added even when its "conf" array is empty, so a category can appear with
                        // no sub-groups.
                        mBuildingData.netGroupData.add(groupRes);
                    }


                    configNetRes();
                }

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With no stored time, it records the current time and reports expired, so the first check
     * both triggers a fetch and starts the clock. Example: stored 1000 and now 43201000 gives a
     * difference of 43200000, which counts as expired.
     */
    private boolean isRequestTimeExpire(Context context) {

        String time = ConfigStore.get(context, "rec_apps_onsticker", "last_time_dy");
        if (time == null || time.length() == 0) {
            recordHaveRequestRec(context);
            return true;
        }
        long startTime = Long.parseLong(time);
        long currentTime = new Date().getTime();

        // 12 hours
        if (currentTime - startTime >= 43200000) {
            return true;
        }
        return false;
    }

    /**
     * Stores the current time in epoch milliseconds as a decimal string, which isRequestTimeExpire
     * parses back with Long.parseLong.
     */
    private void recordHaveRequestRec(Context context) {
        ConfigStore.put(context, "rec_apps_onsticker", "last_time_dy", String.valueOf(new Date().getTime()));
    }

    /**
     * Finds the first bar entry with the given group name and posts its index with flag 0; nothing
     * is posted when none matches.
     */
    public void applyStickerToBar(String uuid) {
        if (stickerManagerData == null || stickerManagerData.barData == null)
            return;
        for (int i = 0; i < stickerManagerData.barData.size(); i++) {
            if (TextUtils.equals(uuid, stickerManagerData.barData.get(i).getGroup_name())) {
                if (barData != null) {
                    barData.setValue(new StickerManagerDataWithMsg(stickerManagerData, i, 0));
                    Log.e("hhh", "applyStickerToBar");
                }

                break;
            }
        }

    }

    /**
     * Puts a group back into its online form after its download is gone. It matches by group name
     * against the build-time copies, restores the copied icon, clears the sticker list and drops
     * the group from the bar unless it is recommended. Nothing is posted, so observers see the
     * change only on a later post such as refreshBarData.
     */
    public void changeSDStateToNet(GroupRes groupRes) {
        if (groupRes == null || stickerManagerData == null)
            return;
        if (stickerManagerData.oriNetData == null || stickerManagerData.oriNetData.size() <= 0) {
            return;
        }
        for (GroupRes res : stickerManagerData.oriNetData) {
            if (TextUtils.equals(groupRes.getGroup_name(), res.getGroup_name())) {
                groupRes.setGroupType(GroupRes.GroupType.ONLINE);
                groupRes.setOnline_status(0);
                groupRes.setIconFileName(res.getIconFileName());
                if (groupRes.getList_res() != null) {
                    groupRes.getList_res().clear();
                }
                if (groupRes.getIs_rec() <= 0) {
                    // remove matches through GroupRes.equals, so it works on the object taken from
                    // this snapshot's bar list.
                    stickerManagerData.barData.remove(groupRes);
                }
                break;
            }
        }
    }


    /**
     * Deletes the contents depth-first but not dir itself; delete results are ignored, and a
     * folder that cannot be listed is skipped silently.
     */
    public void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file);
                try {
                    file.delete();
                } catch (Exception e) {
                }

            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Empties the group's download folder and then removes the folder itself, or removes a plain
     * file at that path; any exception is swallowed.
     */
    public void deleteStickersByName(String name) {
        try {
            String path = StickerConfig.initOnLineStickersPath(mContext) + "/" + name;

            File file = new File(path);
            if (file.exists() && file.isDirectory()) {

                deleteAllFiles(file);
            }
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the group by name in netData. If the bar already holds it, its index is posted;
     * otherwise it is inserted at index 1, just after the first bar entry, and 1 is posted.
     * Example: bar [A, B] with new group C becomes [A, C, B].
     */
    public void downloadStickerToBar(String uuid) {
        if (stickerManagerData == null || stickerManagerData.netData == null)
            return;
        for (int i = 0; i < stickerManagerData.netData.size(); i++) {
            if (TextUtils.equals(uuid, stickerManagerData.netData.get(i).getGroup_name())) {
                GroupRes res = stickerManagerData.netData.get(i);
                if (stickerManagerData.barData != null) {
                    if (stickerManagerData.barData.contains(res)) {
                        barData.setValue(new StickerManagerDataWithMsg(stickerManagerData, stickerManagerData.barData.indexOf(res), 0));
                    } else {
                        stickerManagerData.barData.add(1, res);
                        barData.setValue(new StickerManagerDataWithMsg(stickerManagerData, 1, 0));
                    }
                    Log.e("hhh", "downloadStickerToBar");
                }

                break;
            }
        }

    }

    /**
     * Swaps two bar entries found by group name. The scan does not stop early, so a duplicated
     * name resolves to its last index, and no LiveData is posted for the swap.
     */
    public void exchangeBarDataPosition(GroupRes first, GroupRes second) {
        if (first == null || second == null || stickerManagerData == null || stickerManagerData.barData == null)
            return;
        int firstPos = -1;
        int secondPos = -1;
        for (int i = 0; i < stickerManagerData.barData.size(); i++) {
            GroupRes res = stickerManagerData.barData.get(i);
            String uuid = res.getGroup_name();
            if (TextUtils.equals(first.getGroup_name(), uuid)) {
                firstPos = i;
            }
            if (TextUtils.equals(second.getGroup_name(), uuid)) {
                secondPos = i;
            }

        }

        // Both names must be present in the bar; otherwise the list is left as it was.
        if (firstPos < 0 || secondPos < 0) {
            return;
        }

        // set returns the element it replaced, which is the original entry at firstPos.
        GroupRes replaced = stickerManagerData.barData.set(firstPos, stickerManagerData.barData.get(secondPos));
        if (replaced != null) {
            stickerManagerData.barData.set(secondPos, replaced);
        }

    }

    /**
     * On the first call with no marker key stored, the cached config and last fetch time are
     * cleared and the marker is set to "1". This runs even when requestUrl is null. Success stores
     * the raw response and the fetch time before rebuilding, while failure rebuilds from whatever
     * config is still cached.
     */
    public void forceFetchDataFromNet(String requestUrl, boolean isbackground) {
        String old_version = ConfigStore.get(mContext, "gs_config", "gs_sticker_newhttp");
        if (old_version == null) {
            ConfigStore.put(mContext, "gs_config", "gs_stickerconfig", "");
            ConfigStore.put(mContext, "rec_apps_onsticker", "last_time_dy", "");
            ConfigStore.put(mContext, "gs_config", "gs_sticker_newhttp", "1");
        }
        if (requestUrl == null) {
            return;
        }
        SgOkHttpClient client = SgOkHttpClient.getInstance(mContext);
        SgOkHttpClient.ResponseListener listener = new SgOkHttpClient.ResponseListener() {
            @Override
            public void onResponseFail(IOException e) {
                if (e != null)
                    e.printStackTrace();
                StickerManager.getInstance(mContext).initData();
            }

            @Override
            public void onResponseSuccess(String response) {
                recordHaveRequestRec(mContext);
                ConfigStore.put(mContext, "gs_config", "gs_stickerconfig", response);
                StickerManager.getInstance(mContext).initData();
            }
        };
        // isbackground selects between the client's threadStickersPost and asyncStickersPost; both
        // report back through the same listener.
        if (isbackground) {
            client.threadStickersPost(listener);
        } else {
            client.asyncStickersPost(listener);
        }
    }

    /**
     * Returns a shallow copy, so callers cannot reorder the bar list, though they share its
     * GroupRes objects; null means no snapshot has been published yet.
     */
    public List<GroupRes> getBarResList() {

        if (stickerManagerData == null || stickerManagerData.barData == null) {
            return null;
        }
        ArrayList<GroupRes> list = new ArrayList<>(stickerManagerData.barData);
        return list;
    }

    public List<GroupRes> getGroupResList() {

        if (stickerManagerData == null || stickerManagerData.netGroupData == null) {
            return null;
        }
        ArrayList<GroupRes> list = new ArrayList<>(stickerManagerData.netGroupData);
        return list;
    }

    /**
     * Matches on uniqid rather than group name, unlike the other lookups. Not finding a match
     * returns 0, the same value as a match at the first entry.
     */
    public int getLastSelected(String uuid) {
        //默认为0
        int lastSeletedNum = 0;

        if (stickerManagerData == null || stickerManagerData.barData == null) {
            return lastSeletedNum;
        }
        for (int i = 0; i < stickerManagerData.barData.size(); i++) {
            GroupRes res = stickerManagerData.barData.get(i);
            String resUniqid = res.getUniqid();
            if (TextUtils.equals(uuid, resUniqid)) {
                lastSeletedNum = i;
                break;
            }
        }

        return lastSeletedNum;
    }

    /**
     * Returns null for a missing snapshot or a position outside 0 to size minus 1.
     */
    public GroupRes getNetItem(int position) {

        if (stickerManagerData == null || stickerManagerData.netData == null || position < 0 || position >= stickerManagerData.netData.size())
            return null;
        GroupRes res = stickerManagerData.netData.get(position);
        return res;
    }

    public List<GroupRes> getNetResList() {

        if (stickerManagerData == null || stickerManagerData.netData == null) {
            return null;
        }
        ArrayList<GroupRes> list = new ArrayList<>(stickerManagerData.netData);
        return list;
    }

    /**
     * Returns the first index whose group name matches, or -1 when there is no match or no
     * snapshot.
     */
    public int getNetResPos(GroupRes groupRes) {
        int pos = -1;
        if (groupRes == null || stickerManagerData == null || stickerManagerData.netData == null) {
            return pos;
        }
        for (int i = 0; i < stickerManagerData.netData.size(); i++) {
            if (TextUtils.equals(groupRes.getGroup_name(), stickerManagerData.netData.get(i).getGroup_name())) {
                return i;
            }
        }
        return pos;
    }

    /**
     * Returns the stored value as ConfigStore gives it, which may be null; the empty string comes
     * back only when the read throws.
     */
    public String getStickersSortString() {
        try {
            String sort = ConfigStore.get(mContext, "gs_stickers_sort", "gs_stickers_sort_key");
            return sort;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Fresh lists are built on a new thread, under mBuildLock, with online groups before local
     * ones so that assets end up last in the bar. The main-thread post then empties the old
     * snapshot, swaps in the new one and emits on all three streams, with -1 on the two message
     * streams. Builds run one at a time and publish in completion order.
     */
    public void initData() {
        Thread aThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StickerManagerData newData = new StickerManagerData();
                newData.barData = new ArrayList<>();
                newData.netData = new ArrayList<>();
                newData.oriNetData = new ArrayList<>();
                newData.netGroupData = new ArrayList<>();
                // One build at a time, so a second initData cannot swap mBuildingData mid-parse.
                synchronized (mBuildLock) {
                    mBuildingData = newData;
                    initOnlineGroup();
                    initLocalStickers();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stickerManagerData != null) {
                            stickerManagerData.clean();
                        }
                        stickerManagerData = newData;
                        liveData.setValue(stickerManagerData);

                        barData.setValue(new StickerManagerDataWithMsg(stickerManagerData, -1, 0));
                        liveLibData.setValue(new StickerManagerDataWithMsg(stickerManagerData, -1, 0));
                    }
                });
            }
        });

        aThread.start();
    }


    /**
     * Builds one sticker entry; callers pass positions from 0 for downloaded files and from 1 for
     * assets.
     */
    public StickerRes initStickersItem(String name, String icon, int position, WBRes.LocationType type) {

        StickerRes sticker_Res = new StickerRes();
        sticker_Res.setName(name);
        sticker_Res.setImageFileName(icon);
        sticker_Res.setPosition(position);
        sticker_Res.setImageType(type);

        return sticker_Res;
    }

    /**
     * Reports expired when the fetch time has lapsed, when no config is cached, or when the cached
     * status is not 200 or cannot be parsed. The time check runs first and may record a timestamp
     * as a side effect.
     */
    public boolean isLocalDataExpire() {

        if (isRequestTimeExpire(mContext)) {
            return true;
        }
        String datastr = ConfigStore.get(mContext, "gs_config", "gs_stickerconfig");
        int status = 0;
        if (datastr == null || datastr.length() == 0) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(datastr);
            status = object.getInt("status");
            if (status != 200) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return true;
        }

    }

    /**
     * True only when the group's download folder exists and lists at least one entry; an empty or
     * unreadable folder counts as absent.
     */
    public boolean isStickerGroupExits(String uuid) {
        try {
            boolean isHave = false;
            String path = StickerConfig.initOnLineStickersPath(mContext) + "/" + uuid;

            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    isHave = true;
                }
            }
            return isHave;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Observers receive the StickerManagerData object itself, and LiveData replays the latest
     * value to an observer once it becomes active.
     */
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<StickerManagerData> observer) {
        liveData.observe(owner, observer);
    }

    public void observeBar(@NonNull LifecycleOwner owner, @NonNull Observer<StickerManagerDataWithMsg> observer) {
        barData.observe(owner, observer);
    }

    public void observeLib(@NonNull LifecycleOwner owner, @NonNull Observer<StickerManagerDataWithMsg> observer) {
        liveLibData.observe(owner, observer);
    }

    /**
     * Posts index 0 with flag 0 to the bar stream even when no snapshot exists yet, but re-emits
     * the whole data only when one does.
     */
    public void refreshBarData() {
        if (barData != null) {
            barData.setValue(new StickerManagerDataWithMsg(stickerManagerData, 0, 0));
            Log.e("hhh", "refreshBarData");
        }
        if (liveData != null) {
            if (stickerManagerData != null) {
                liveData.setValue(stickerManagerData);
                Log.e("hhh", "refreshBarData live");
            }
        }
    }

    /**
     * Removes every observer of the whole-data stream registered with this owner.
     */
    public void removeObserver(LifecycleOwner owner) {

        liveData.removeObservers(owner);
    }

    public void removeObserverBar(LifecycleOwner owner) {
        barData.removeObservers(owner);
    }

    public void removeObserverLib(LifecycleOwner owner) {
        liveLibData.removeObservers(owner);
    }

    /**
     * Must be set before initData runs for these groups to appear; the list is kept by reference
     * and read during the next build.
     */
    public void setLocalSticker(List<StickerGroupRes> mLocalStickerGroupList) {
        this.mLocalStickerGroupList = mLocalStickerGroupList;
    }

    /**
     * Any non-empty value stored here makes initOnlineGroup treat groups with files on disk as
     * downloaded.
     */
    public void setStickersSortString(String sort) {

        if (mContext != null)
            ConfigStore.put(mContext, "gs_stickers_sort", "gs_stickers_sort_key", sort);
    }

    /**
     * Same lookup as applyStickerToBar, but posts with flag 1 so bar observers can tell a use
     * apart from an apply.
     */
    public void useStickerToBar(String uuid) {
        if (stickerManagerData == null || stickerManagerData.barData == null)
            return;
        for (int i = 0; i < stickerManagerData.barData.size(); i++) {
            if (TextUtils.equals(uuid, stickerManagerData.barData.get(i).getGroup_name())) {
                if (barData != null) {
                    barData.setValue(new StickerManagerDataWithMsg(stickerManagerData, i, 1));
                    Log.e("hhh", "useStickerToBar");
                }

                break;
            }
        }

    }

}
