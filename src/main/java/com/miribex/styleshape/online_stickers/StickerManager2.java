/*
 * Builds and publishes the sticker group lists for a sticker picker. loadStickers builds a fresh
 * StickerLists on a worker thread in three steps: six built-in asset groups, then groups parsed
 * from a Base64 JSON config held in ConfigStore, then a reorder driven by a saved ";"-separated id
 * order. Groups whose folder exists under the stickers path are loaded from disk. The result is
 * swapped into the shared instance on the main thread and pushed through three LiveData channels
 * that UI code subscribes to. notifyPosition, notifyGroupChanged and moveGroupToFront later emit
 * events against the same lists and must run on the main thread because they call setValue.
 */
package com.miribex.styleshape.online_stickers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import config.ConfigStore;
import com.miribex.sticker.list.GroupRes;
import sticker.JsonParser;
import sticker.StickerImageRes;
import sticker.StickerPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance is reached through getInstance. All list state lives in stickerData, which
 * loadStickers replaces as a whole; moveGroupToFront is the only method that edits it in place.
 */
public class StickerManager2 {

    private Context context;
    private Handler mainHandler;
    /**
     * Carries the whole StickerLists after each load; subscribers attach through
     * observeDataChanges.
     */
    private MutableLiveData dataObservers;

    private static StickerManager2 instance;
    /**
     * Null until the first load is published, so every reader checks it before use.
     */
    private StickerLists stickerData;
    /**
     * Carries StickerChangeEvent values whose position is an index into groups: the matched index
     * from notifyGroupChanged, 0 from moveGroupToFront, or -1 after a full reload.
     */
    private MutableLiveData listObservers;
    /**
     * Carries StickerChangeEvent values from notifyPosition, and -1 after a full reload.
     */
    private MutableLiveData positionObservers;

    public StickerManager2(Context context) {

        mainHandler = new Handler(Looper.getMainLooper());
        dataObservers = new MutableLiveData();
        listObservers = new MutableLiveData();
        positionObservers = new MutableLiveData();

        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance on the first call; the context passed on any later call is ignored.
     */
    public static StickerManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new StickerManager2(context);
        }
        return instance;
    }

    /**
     * Rebuilds groups in this order: SDCARD groups in saved order, SDCARD groups missing from that
     * order, ONLINE groups by list position, then asset groups. Any exception leaves groups as it
     * was before the final assignment.
     */
    private void reorderGroups() {
        try {
            if (stickerData != null && stickerData.groups != null) {
                //分组排序
                String saveSort = getSavedSortOrder();
                String[] sortGroups;
                List<String> sortList = null;
                if (!TextUtils.isEmpty(saveSort)) {
                    // The saved value looks like ";a;b;", so the split yields an empty first
                    // token, which the loop drops.
                    sortGroups = saveSort.split(";");
                    if (sortGroups != null) {
                        sortList = new ArrayList<String>();
                        for (String s : sortGroups) {
                            if (!TextUtils.isEmpty(s)) {
                                sortList.add(s);
                            }
                        }
                    }
                }
                //检查sortList的可用性
                if (sortList != null && sortList.size() > 0) {
                    for (int i = 0; i < sortList.size(); i++) {
                        // Ids whose cache folder is missing or empty are dropped; the i-- keeps
                        // the loop from skipping the element that slides into the removed slot.
                        if (!hasCachedFiles(sortList.get(i))) {
                            sortList.remove(i);
                            i--;
                        }
                    }

                    // The cleaned order is written back with leading and trailing separators, e.g.
                    // ";x;y;z;" with y uncached becomes ";x;z;". If every id was dropped, nothing
                    // is written and the stored value stays as it was.
                    if (sortList.size() > 0) {
                        StringBuffer sortBuffer = new StringBuffer();
                        sortBuffer.append(";");
                        for (String s : sortList) {
                            sortBuffer.append(s);
                            sortBuffer.append(";");
                        }
                        saveSortOrder(sortBuffer.toString());
                    }
                }


                // One slot per saved id, so each SDCARD group lands at its saved index; a slot
                // stays null when no SDCARD group has that id, and getDisplayedGroups skips such
                // nulls.
                GroupRes[] havesorted = null;
                List<GroupRes> assetList = new ArrayList<GroupRes>();
                List<GroupRes> onLineList = new ArrayList<GroupRes>();
                // Receives all SDCARD groups, in encounter order, when there is no saved order;
                // otherwise it later receives the ordered slots.
                List<GroupRes> caheList = new ArrayList<GroupRes>();
                // SDCARD groups whose uniqid is not in the saved order; they follow the ordered
                // ones.
                List<GroupRes> signleList = new ArrayList<GroupRes>();
                for (GroupRes groupRes : stickerData.groups) {
                    if (groupRes.getGroupType() == GroupRes.GroupType.ASSERT) {
                        assetList.add(groupRes);
                    } else if (groupRes.getGroupType() == GroupRes.GroupType.ONLINE) {
                        onLineList.add(groupRes);
                    } else if (groupRes.getGroupType() == GroupRes.GroupType.SDCARD) {
                        if (sortList != null && sortList.size() != 0) {
                            if (havesorted == null) {
                                havesorted = new GroupRes[sortList.size()];
                            }
                            boolean matched = false;
                            for (int index = 0; index < sortList.size(); index++) {
                                if (TextUtils.equals(sortList.get(index), groupRes.getUniqid())) {
                                    havesorted[index] = groupRes;
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched) {
                                signleList.add(groupRes);
                            }
                        } else {
                            caheList.add(groupRes);
                        }
                    }
                }
                // Example: saved ";x;z;", SDCARD groups w, z, x, and online groups with positions
                // 2 and 1 give x, z, w, position-1 group, position-2 group, then the asset groups.
                if (havesorted != null) {
                    caheList.addAll(Arrays.asList(havesorted));
                }
                // If sorting throws, the online groups keep their config order.
                try {
                    if (onLineList.size() > 0) {
                        Collections.sort(onLineList, new ListPositionComparator());
                    }
                } catch (Exception e) {
                }
                caheList.addAll(signleList);
                caheList.addAll(onLineList);
                caheList.addAll(assetList);
                stickerData.groups = caheList;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Orders groups ascending by list position, as read from each config entry's position field.
     */
    class ListPositionComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByListPosition((GroupRes) lhs, (GroupRes) rhs);
        }

        //升序
        public int compareByListPosition(GroupRes lhs, GroupRes rhs) {
            boolean b = lhs.getListPositon() > rhs.getListPositon();
            if (b) {
                return 1;
            } else if (lhs.getListPositon() == rhs.getListPositon()) {
                return 0;
            } else {
                return -1;
            }
        }


    }

    /**
     * Orders groups ascending by sort_num; if reading either value throws, the pair counts as
     * equal.
     */
    class SortNumComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareBySortNum((GroupRes) lhs, (GroupRes) rhs);
        }

        //按照排列由小到大排序
        public int compareBySortNum(GroupRes lhs, GroupRes rhs) {
            try {
                if (lhs.getSort_num() > rhs.getSort_num()) {
                    return 1;
                } else if (lhs.getSort_num() == rhs.getSort_num()) {
                    return 0;
                } else {
                    return -1;
                }
            } catch (Exception e) {
            }

            return 0;
        }

    }

    /**
     * Sorts the top-level config groups by sort_num, sorts each one's children the same way, and
     * appends the children to resources in that order. items then gets one copy per resource, so
     * items and resources share indexes.
     */
    private void flattenGroups() {
        try {
            if (stickerData.configGroups.size() > 0) {
                Collections.sort(stickerData.configGroups, new SortNumComparator());
                for (int i = 0; i < stickerData.configGroups.size(); i++) {
                    Collections.sort(stickerData.configGroups.get(i).getGroupresList(), new SortNumComparator());
                    stickerData.resources.addAll(stickerData.configGroups.get(i).getGroupresList());
                }
                for (GroupRes gr : stickerData.resources) {
                    GroupRes flatitem = gr.copy();
                    stickerData.items.add(flatitem);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills a group's resources from its cache folder and returns true only when the folder exists
     * and lists at least one file. An empty folder turns the group back to ONLINE and has its
     * contents deleted.
     */
    private boolean loadCachedResources(GroupRes groupRes) {
        try {
            String folder = StickerPaths.getStickersPath(context);
            File file = new File(folder + "/" + groupRes.getUniqid());
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // Cleared first so a repeated load does not append duplicates.
                groupRes.getList_res().clear();
                if (files != null) {
                    if (files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            // Every resource takes the folder name (the uniqid) as its name, and
                            // positions here start at 0.
                            groupRes.addRes(createResource(file.getName(), files[i].getAbsolutePath(), i, WBRes.LocationType.CACHE));
                        }
                    } else {
                        groupRes.setGroupType(GroupRes.GroupType.ONLINE);
                        deleteRecursively(file);
                        return false;
                    }
                } else {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes everything beneath f but not f itself. For a plain file listFiles returns null, so
     * the recursive call on a file returns at once and the file is then deleted.
     */
    public void deleteRecursively(File f) {

        File[] files = f.listFiles();
        if (files != null) {
            for (File cf : files) {
                if (cf.isDirectory()) {

                    deleteRecursively(cf);

                    try {
                        cf.delete();
                    } catch (Exception ex) {

                    }

                } else {
                    if (cf.exists()) {
                        deleteRecursively(cf);
                        try {
                            cf.delete();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Stored under the same config section and key that getSavedSortOrder reads; a null context
     * makes this a no-op.
     */
    public void saveSortOrder(String sort) {
        try {
            if (context != null) {
                ConfigStore.setValue(context, "stickers_sort", "stickers_sort_key", sort);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Wraps the current lists with the given position and emits them on the position channel.
     */
    public void notifyPosition(int positon) {
        if (null != positionObservers) {
            positionObservers.setValue(new StickerChangeEvent(stickerData, positon));
        }
    }

    /**
     * Emits the index in groups of the first group whose group name matches, on the list channel.
     * Nothing is emitted when there is no match or no data yet.
     */
    public void notifyGroupChanged(String group) {

        if (stickerData != null && stickerData.groups != null) {
            for (int i = 0; i < stickerData.groups.size(); i++) {
                GroupRes current = stickerData.groups.get(i);
                boolean ishit = current != null && TextUtils.equals(group, current.getGroup_name());
                if (ishit) {
                    if (null != listObservers) {
                        listObservers.setValue(new StickerChangeEvent(stickerData, i));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Looks the group up by name in resources, not groups. It then puts that group at index 0 of
     * groups and emits position 0 on the list channel.
     */
    public void moveGroupToFront(String group) {

        if (stickerData != null && stickerData.resources != null) {
            for (int i = 0; i < stickerData.resources.size(); i++) {
                boolean ishit = TextUtils.equals(group, stickerData.resources.get(i).getGroup_name());
                if (ishit) {
                    GroupRes item = stickerData.resources.get(i);
                    if (stickerData.groups != null) {
                        // Removing before inserting keeps the group from appearing twice in the
                        // displayed list.
                        if (stickerData.groups.contains(item)) {
                            stickerData.groups.remove(item);//移除当前位置
                            stickerData.groups.add(0, item);//添加到最前
                        } else {
                            stickerData.groups.add(0, item);//添加到最前
                        }

                        // LiveData.setValue must be called on the main thread, so callers must be
                        // on it.
                        listObservers.setValue(new StickerChangeEvent(stickerData, 0));
                    }
                    break;

                }
            }
        }
    }

    /**
     * Returns a new list of the displayed groups without null slots, or null when nothing is
     * loaded.
     */
    public List getDisplayedGroups() {
        List list = new ArrayList<GroupRes>();
        if (stickerData != null && stickerData.groups != null) {
            for (GroupRes res : stickerData.groups) {
                if (null != res) {
                    list.add(res);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Shallow copy of every config child group in sorted order; the GroupRes objects themselves
     * are shared.
     */
    public List getAllGroups() {
        if (stickerData != null && stickerData.resources != null) {
            return new ArrayList(stickerData.resources);
        }
        return null;
    }

    /**
     * Index in resources, not groups, matched by group name; -1 for a null argument, no data or no
     * match.
     */
    public int indexOfGroup(GroupRes resgroup) {
        if (resgroup != null && stickerData !=
                null && stickerData.resources != null) {
            for (int i = 0; i < stickerData.resources.size(); i++) {
                boolean ishit = TextUtils.equals(resgroup.getGroup_name(), stickerData.resources.get(i).getGroup_name());
                if (ishit) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Falls back to an empty string only if the read throws; otherwise it returns whatever
     * ConfigStore holds.
     */
    public String getSavedSortOrder() {
        try {
            return ConfigStore.getValue(context, "stickers_sort", "stickers_sort_key");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Builds everything on a new thread. The old StickerLists is emptied in place on the main
     * thread when the new one is published, so any holder of the previous object sees empty lists.
     */
    public void loadStickers() {

        // Each call starts its own thread; if calls overlap, the snapshot whose post runs last is
        // the one left in place.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //重新生成
                final StickerManager2 builder = new StickerManager2(context);
                builder.stickerData = new StickerLists();
                builder.stickerData.groups = new ArrayList<GroupRes>();
                builder.stickerData.resources = new ArrayList<GroupRes>();
                builder.stickerData.items = new ArrayList<GroupRes>();
                builder.stickerData.configGroups = new ArrayList<GroupRes>();

                // Order matters: the asset groups and the config-derived groups must all be in
                // groups before reorderGroups sorts them by type.
                builder.addDefaultGroups(); //添加本地,默认分组

                builder.parseStickerConfig();
                builder.reorderGroups();//对分组重新排列

                //主UI线程中通知界面显示
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main looper so all three notifications are delivered on
                        // the UI thread after loading.
                        //清除数据
                        if (stickerData != null) {
                            // The old lists are emptied before stickerData is repointed at the new
                            // object.
                            stickerData.clearAll();
                        }
                        stickerData = builder.stickerData;
                        dataObservers.setValue(stickerData);
                        listObservers.setValue(new StickerChangeEvent(stickerData, -1));
                        positionObservers.setValue(new StickerChangeEvent(stickerData, -1));
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Detaches every observer registered with this owner on the data channel.
     */
    public void removeDataObserver(LifecycleOwner lifecycleOwner) {
        dataObservers.removeObservers(lifecycleOwner);
    }

    public void removeListObserver(LifecycleOwner lifecycleOwner) {
        listObservers.removeObservers(lifecycleOwner);
    }

    public void removePositionObserver(LifecycleOwner lifecycleOwner) {
        positionObservers.removeObservers(lifecycleOwner);
    }

    /**
     * Makes an ASSERT group whose resources are the files listed in the given assets folder. If
     * listing fails, the group is still returned with whatever was added so far.
     */
    private GroupRes createAssetGroup(String groupName, String icon, String assetsPath) {
        try {
            GroupRes result = new GroupRes(context);
            result.setGroup_name(groupName);
            result.setGroupType(GroupRes.GroupType.ASSERT);
            result.setIconFileName(icon);
            result.setGroup_files_path(assetsPath);

            try {
                String[] paths = context.getAssets().list(assetsPath);
                if (paths != null) {
                    for (int i = 0; i < paths.length; i++) {

                        String imageName = paths[i];
                        // Asset resources take their file name as their name, and positions here
                        // start at 1, unlike cached ones.
                        StickerImageRes imageRes = createResource(imageName, assetsPath + "/" + paths[i], i + 1, WBRes.LocationType.ASSERT);
                        result.addRes(imageRes);
                    }
                }
                // The count comes from the resources actually added, not from any config value.
                result.setSitcker_Num(result.getList_res().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } catch (Exception ex) {

        }
        // Reached only if building the group itself throws; addDefaultGroups would then add a null
        // slot.
        return null;
    }

    /**
     * The groupName argument becomes the resource's name; callers pass a file name or a folder
     * uniqid.
     */
    public StickerImageRes createResource(String groupName, String imageFileName, int position, WBRes.LocationType LocationType) {
        StickerImageRes res = new StickerImageRes();
        res.setName(groupName);
        res.setImageFileName(imageFileName);
        res.setPosition(position);
        res.setImageType(LocationType);
        return res;
    }

    /**
     * Adds six built-in asset groups in a fixed order; reorderGroups later moves them behind every
     * SDCARD and ONLINE group.
     */
    public void addDefaultGroups() {
        try {
            stickerData.groups.add(createAssetGroup("emoji", "sticker/icon/emoji.png", "sticker/res/emoji"));
            stickerData.groups.add(createAssetGroup("heart", "sticker/icon/heart.png", "sticker/res/heart"));
            stickerData.groups.add(createAssetGroup("gesture", "sticker/icon/gesture.png", "sticker/res/gesture"));
            stickerData.groups.add(createAssetGroup("symbol", "sticker/icon/symbol.png", "sticker/res/symbol"));
            stickerData.groups.add(createAssetGroup("face", "sticker/icon/face.png", "sticker/res/face"));
            stickerData.groups.add(createAssetGroup("animal", "sticker/icon/animal.png", "sticker/res/animal"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored config JSON and does nothing unless status is 200 and data is long enough.
     * It then builds one top-level group per array entry with child groups from conf, and adds
     * cached or recommended children to groups.
     */
    private void parseStickerConfig() {

        if (context == null) {
            return;
        }
        String res = ConfigStore.getValue(context, "config", "stickerconfig");
        if (res != null && res.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                int status = jsonObject.getInt("status");
                if (status != 200) {
                    return;
                }
                String data = jsonObject.getString("data");
                // At least six characters are required so that something remains after the
                // five-character prefix is dropped below.
                if (TextUtils.isEmpty(data) || data.length() < 6) {
                    return;
                }
                // The first five characters are removed before Base64 decoding; the decoded text
                // must be a JSON array.
                data = data.substring(5);
                data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
                JSONArray jsonArray = new JSONArray(data);

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject chidobject = (JSONObject) jsonArray.get(i);

                        GroupRes groupres = new GroupRes(context);
                        groupres.setId(JsonParser.getString(chidobject, "id"));
                        groupres.setName(JsonParser.getString(chidobject, "name"));
                        groupres.setIcon(JsonParser.getString(chidobject, "icon"));
                        groupres.setSort_num(JsonParser.getInt(chidobject, "sort_num"));
                        groupres.setDesc(JsonParser.getString(chidobject, "desc"));

                        JSONArray resjSON = (JSONArray) chidobject.get("conf");
                        if (resjSON != null && resjSON.length() > 0) {
                            List<GroupRes> resgroup = new ArrayList<GroupRes>();
                            for (int j = 0; j < resjSON.length(); j++) {
                                GroupRes childGroup = new GroupRes(context);
                                JSONObject confobject = (JSONObject) resjSON.get(j);
                                childGroup.setUniqid(JsonParser.getString(confobject, "uniqid"));
                                childGroup.setListPosition(JsonParser.getInt(confobject, "position"));
                                childGroup.setIs_lock(JsonParser.getInt(confobject, "is_lock"));
                                childGroup.setIs_hot(JsonParser.getInt(confobject, "is_hot"));
                                childGroup.setIs_new(JsonParser.getInt(confobject, "is_new"));
                                childGroup.setIs_rec(JsonParser.getInt(confobject, "is_rec"));
                                childGroup.setSort_num(JsonParser.getInt(confobject, "sort_num"));

                                JSONObject subMaterial = confobject.getJSONObject("material");

                                if (subMaterial != null) {
                                    childGroup.setResId(JsonParser.getString(subMaterial, "id"));
                                    childGroup.setGroup_name(JsonParser.getString(subMaterial, "name"));
                                    childGroup.setIconFileName(JsonParser.getString(subMaterial, "icon"));
                                    childGroup.setImageUrl(JsonParser.getString(subMaterial, "image"));
                                    childGroup.setBanner(JsonParser.getString(subMaterial, "banner"));
                                    childGroup.setSticker_zip(JsonParser.getString(subMaterial, "data_zip"));
                                    childGroup.setResData_size(JsonParser.getString(subMaterial, "data_size"));
                                    childGroup.setSitcker_Num(JsonParser.getInt(subMaterial, "data_number"));
                                    childGroup.setResDesc(JsonParser.getString(subMaterial, "desc"));
                                    childGroup.setThumbs(JsonParser.getString(subMaterial, "thumbs"));
                                }
                                childGroup.setGroupType(GroupRes.GroupType.ONLINE);
                                resgroup.add(childGroup);
                                boolean hasfile = false;
                                boolean hassveorder = false;
                                // Cached files count only when a saved sort order also exists;
                                // without one, every child stays ONLINE.
                                hasfile = hasCachedFiles(childGroup.getUniqid());
                                hassveorder = !TextUtils.isEmpty(getSavedSortOrder());
                                hasfile = hasfile && hassveorder;


                                // A non-zero is_rec marks the child as recommended.
                                boolean ishot = childGroup.getIs_rec() > 0 ? true : false;
                                // A child becomes SDCARD, and is shown, only when
                                // loadCachedResources finds files. Otherwise it reverts to ONLINE
                                // with status 0.
                                if (hasfile) {
                                    childGroup.setOnline_status(2);
                                    boolean ishasFile = loadCachedResources(childGroup);
                                    if (ishasFile) {
                                        childGroup.setGroupType(GroupRes.GroupType.SDCARD);
                                        stickerData.groups.add(childGroup);
                                    } else {
                                        childGroup.setOnline_status(0);
                                        childGroup.setGroupType(GroupRes.GroupType.ONLINE);
                                    }
                                } else {
                                    childGroup.setOnline_status(0);
                                    childGroup.setGroupType(GroupRes.GroupType.ONLINE);
                                }
                                // A recommended child without cache is shown as ONLINE. Other
                                // ONLINE children appear only in resources and items, through
                                // flattenGroups.
                                if (ishot) {
                                    if (!hasfile) {
                                        stickerData.groups.add(childGroup);
                                    }
                                }
                            }
                            groupres.setGroupresList(resgroup);
                        }
                        stickerData.configGroups.add(groupres);

                    }

                    // Runs once, after every entry has been parsed, so resources and items reflect
                    // the full config.
                    flattenGroups();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the stickers path holds a directory named by this uniqid with at least one
     * entry; any exception yields false.
     */
    public boolean hasCachedFiles(String uniqid) {
        try {

            String folder = StickerPaths.getStickersPath(context);
            File resDir = new File(folder + "/" + uniqid);
            if (resDir.exists() && resDir.isDirectory()) {
                File[] files = resDir.listFiles();
                if (files == null || files.length <= 0) {
                    return false;
                } else return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Holds the four lists. groups is what the picker displays, in reorderGroups order. resources
     * is every config child sorted by sort_num, items holds copies of those, and configGroups
     * holds the top-level config groups.
     */
    public static class StickerLists {
        List<GroupRes> groups;
        List<GroupRes> resources;
        List<GroupRes> items;
        List<GroupRes> configGroups;

        /**
         * Lists are emptied rather than nulled, and each null list is skipped, so a partly built
         * object can also be cleared.
         */
        void clearAll() {
            if (resources != null) {
                resources.clear();
            }
            if (groups != null) {
                groups.clear();
            }
            if (items != null) {
                items.clear();
            }
            if (configGroups != null) {
                configGroups.clear();
            }
        }
    }

    /**
     * Pairs a StickerLists with a position, where -1 means a full reload rather than one group.
     */
    public static class StickerChangeEvent {
        public StickerLists data;
        public int position;
        /**
         * Always 0 here; no method shown changes it.
         */
        public int revision = 0;

        StickerChangeEvent(StickerLists datain, int positionin) {
            data = datain;
            position = positionin;
        }
    }

    //数据通知
    public void observeDataChanges(final LifecycleOwner lifecycleOwner, final Observer<StickerLists> stickerListsObserver) {
        //数据刷新
        dataObservers.observe(lifecycleOwner, stickerListsObserver);
    }

    //列表排序通知
    public void observeListUpdates(final LifecycleOwner lifecycleOwner, final Observer<StickerChangeEvent> orderChangeObserver) {
        //分组重新排序清单改变后通知
        listObservers.observe(lifecycleOwner, orderChangeObserver);
    }

    //选泽分组排序通知
    public void observePositionUpdates(final LifecycleOwner lifecycleOwner, final Observer<StickerChangeEvent> orderChangeObserver) {
        //分组排序
        positionObservers.observe(lifecycleOwner, orderChangeObserver);
    }
}
