/*
 * Builds and serves the sticker group lists: groups bundled in assets, online groups parsed from
 * JSON that ConfigStore has cached under url, and downloaded groups found under the CacheDirs
 * root. reload runs loadAssetGroups, loadOnlineGroups and rebuildDisplayList on a background
 * thread, using a throwaway manager and a new StickerData. It then swaps that data in on the main
 * thread and publishes it through three LiveData streams. A generation counter shared by reload
 * and release discards results that a later reload or a release has superseded. Methods that post
 * positions must run on the main thread, since LiveData.setValue requires it. The display order of
 * downloaded groups is stored in ConfigStore as a semicolon-separated string of uniqids.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import stickerres.CacheDirs;
import com.miribex.sticker.StickerRes;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

import config.ConfigStore;
import util.JsonUtil;

public class StickerOnlineManager {
    private Context context;
    private MutableLiveData groupsLiveData; // {data}
    /**
     * The position here indexes data.displayGroups (see scrollToGroup and moveGroupToTop); it is
     * -1 right after a reload.
     */
    private MutableLiveData listLiveData;   // {data, position}
    /**
     * The position here indexes data.allResources (see selectGroup and indexOfGroup); it is -1
     * right after a reload.
     */
    private MutableLiveData selectLiveData; // {data, position}
    /**
     * Only reload's posted task replaces this, on the main thread, and release nulls it; it is
     * null until the first reload completes, so the public readers check it first.
     */
    private StickerData data;
    /**
     * Incremented by each reload and by release; a reload's result is applied only if no later
     * increment happened.
     */
    private int reloadGeneration;

    /**
     * Holds the mutable lists built by one reload; clear2 empties them in place, so anyone still
     * holding these list objects sees them empty.
     */
    public static class StickerData {
        /**
         * Groups built from bundled assets by loadAssetGroups; rebuildDisplayList appends them at
         * the end of displayGroups.
         */
        List assetGroups;
        /**
         * Top-level online categories from the cached JSON, sorted by sort_num in buildGroupIndex.
         */
        List groups;
        /**
         * Elements of all categories, flattened in category order and then element sort_num order;
         * selection positions index this list.
         */
        List allResources;
        /**
         * Copies of allResources taken at load time; restoreGroup reads the original icon from
         * them.
         */
        List copiedResources;
        /**
         * Ordered groups for the list: downloaded groups, then recommended online ones, then asset
         * groups, as arranged by rebuildDisplayList.
         */
        List displayGroups;
        void clear2(){
            if(assetGroups != null) assetGroups.clear();

            if(allResources != null) allResources.clear();

            if(displayGroups != null) displayGroups.clear();

            if(copiedResources != null) copiedResources.clear();

            if(groups != null) groups.clear();
        }
    }

    /**
     * Keeps the application context, so neither this manager nor the singleton holds the caller's
     * own context; data stays null until reload posts.
     */
    public StickerOnlineManager(Context context) {
        this.context = context.getApplicationContext();
        groupsLiveData = new MutableLiveData();
        listLiveData = new MutableLiveData();
        selectLiveData = new MutableLiveData();
    }
    private static StickerOnlineManager instance;

    /**
     * Creates the shared manager lazily on the first call; the context passed to later calls is
     * ignored.
     */
    public static StickerOnlineManager getInstance(Context context) {
        if (instance == null) {
            instance = new StickerOnlineManager(context);
        }
        return instance;
    }
    private String assetsDir = null;
    private String assetsIconDir = null;
    /**
     * SyncTask passes this key to RsaEncryptor to encrypt the sync request.
     */
    String key = null;
    /**
     * SyncTask hands this to ConfigStore when syncing, and loadOnlineGroups uses it as the lookup
     * key for the cached JSON; syncWithServer does nothing while it is empty.
     */
    String url = null;
    /**
     * reload uses this to publish its results, and SyncCallback uses it to show the network toast.
     */
    Handler handler = new Handler(Looper.getMainLooper());  // 主线程

    /**
     * Asset path listing one icon per asset group folder; loadAssetGroups pairs these with the
     * folders of assetsDir by index.
     */
    public void setIconDir(String assetsIconDir) {
        this.assetsIconDir = assetsIconDir;
    }


    /**
     * Asset path whose subfolders each become one asset group; it must be set before reload.
     */
    public void setAssetsDir(String assetsDir) {
        this.assetsDir = assetsDir;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Persists the order of downloaded groups in the form rebuildDisplayList writes, ';' followed
     * by each uniqid and a ';', e.g. ";a;b;". A null context or any failure is silently ignored.
     */
    public void saveSortOrder(String segments) {
        try {
            if (context != null) {
                ConfigStore.put(context, "stickers_sort", "stickers_sort_key", segments);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Rebuilds all lists off the main thread and publishes them on it. The work runs on a copy of
     * this manager that holds the same dirs, key and url, so the background steps fill their own
     * StickerData instead of the one observers currently read.
     */
    public void reload() {
        // Captured so the posted task can tell whether another reload or a release happened
        // meanwhile; e.g. two quick calls produce gen 1 and 2, and only the second result is
        // applied.
        final int gen = ++reloadGeneration;
        final StickerOnlineManager builder = new StickerOnlineManager(context);
        builder.assetsDir = assetsDir;
        builder.assetsIconDir = assetsIconDir;
        builder.key = key;
        builder.url = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lists must exist before the loaders run, because loadAssetGroups and
                // loadOnlineGroups add to them without creating them.
                final StickerData data = new StickerData();
                builder.data = data;
                data.assetGroups = new ArrayList();
                data.displayGroups = new ArrayList();
                data.allResources = new ArrayList();
                data.copiedResources = new ArrayList();
                data.groups = new ArrayList();
                // Order matters: rebuildDisplayList appends assetGroups and arranges what
                // loadOnlineGroups put into displayGroups, so it must run last.
                builder.loadAssetGroups();  
                builder.loadOnlineGroups();
                builder.rebuildDisplayList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != reloadGeneration) {
                            return;
                        }
                        // The previous lists are emptied before the swap, so observers still
                        // holding the old StickerData see empty lists.
                        if (StickerOnlineManager.this.data != null) {
                            StickerOnlineManager.this.data.clear2();
                        }
                        StickerOnlineManager.this.data = data;
                        groupsLiveData.setValue(data);
                        // -1 marks no list or selection position for the fresh data.
                        listLiveData.setValue(new StickerListState(data, -1));
                        selectLiveData.setValue(new StickerListState(data, -1));
                    }
                });
            }
        }).start();
    }

     /**
      * Creates one asset group per folder under assetsDir, pairing folder i with icon file i under
      * assetsIconDir. If the two listings differ in length, no asset group is added. E.g. folders
      * [a, b] with icons [a.png, b.png] give group a with icon assetsIconDir/a.png, while three
      * icons would give none. It expects data and its lists to exist already.
      */
     public void loadAssetGroups() {
        try {  
            if (data.assetGroups != null) {
                data.assetGroups.clear();
            }
            String[] assetFolders = this.context.getAssets().list(this.assetsDir);
            String[] icon_files = this.context.getAssets().list(this.assetsIconDir);
            if (assetFolders.length == icon_files.length) {
                for (int i = 0; i < assetFolders.length; i++) {
                    data.assetGroups.add(buildAssetGroup(assetFolders[i], this.assetsIconDir + "/" + icon_files[i], this.assetsDir + "/" + assetFolders[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  
    }

    /**
     * Builds an ASSERT-type group whose resources are the files in assetPath, numbered from 1 in
     * listing order; the sticker count is the number added. A failure while listing keeps the
     * group with whatever was already added. A failure while creating the group returns null,
     * which loadAssetGroups still adds.
     */
    private SquareStickerGroupRes buildAssetGroup(String groupName, String iconPath, String assetPath) {
        try {
            SquareStickerGroupRes res = new SquareStickerGroupRes(context);
            res.setGroup_name(groupName);
            res.setGroupType(SquareStickerGroupRes.GroupType.ASSERT);
            res.setIconFileName(iconPath);
            res.setGroup_files_path(assetPath);
            try {
                String[] files = this.context.getAssets().list(assetPath);
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        String filePath = assetPath + "/" + files[i];
                        res.addRes(createResource(files[i], filePath, i + 1, WBRes.LocationType.ASSERT));
                    }
                }
                res.setSitcker_Num(res.getList_res().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the JSON that ConfigStore has cached for url and makes no network request itself.
     * Each category becomes a group in data.groups and each conf entry becomes an ONLINE element.
     * Downloaded elements are loaded from local files as SDCARD groups, and elements enter
     * displayGroups according to their download and recommendation state. It ends by indexing
     * through buildGroupIndex.
     */
    private void loadOnlineGroups() {
        if (context == null) {
            return;
        }
        ConfigStore configStore = new ConfigStore(context);
        String jsonData = configStore.getCachedJson(url);
        // Without cached JSON the online lists stay empty.
        if (jsonData == null || (jsonData.length() <= 0)) {
            return;
        }
        
        try {
            JSONObject response = new JSONObject(jsonData);
            if (response.getInt("status") != 200) {
                return;
            }
            
            String encryptedData = response.getString("data");
            // At least six characters are needed so that something remains after the first five
            // are dropped below.
            if (TextUtils.isEmpty(encryptedData) || encryptedData.length() < 6) {
                return;
            }
            
            // The first five characters are dropped, and only the rest is Base64-decoded into the
            // JSON array of categories.
            encryptedData = encryptedData.substring(5);
            byte[] decodedData = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT);
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String decodedString = new String(decodedData);
            
            JSONArray groupsArray = new JSONArray(decodedString);
            if (groupsArray.length() <= 0) {
                return;
            }
            
            for (int i = 0; i < groupsArray.length(); i++) {
                JSONObject groupJson = (JSONObject) groupsArray.get(i);
                SquareStickerGroupRes group = new SquareStickerGroupRes(context);
                
                group.setId(JsonUtil.getString(groupJson, "id"));
                group.setName(JsonUtil.getString(groupJson, "name"));
                group.setIcon(JsonUtil.getString(groupJson, "icon"));
                group.setSort_num(JsonUtil.getInt(groupJson, "sort_num"));
                group.setDesc(JsonUtil.getString(groupJson, "desc"));
                
                // get throws when conf is absent. That ends parsing of this and all later
                // categories through the outer catch and skips buildGroupIndex; categories already
                // added stay in data.groups.
                JSONArray confArray = (JSONArray) groupJson.get("conf");
                if (confArray != null && confArray.length() > 0) {
                    List elements = new ArrayList();
                    for (int j = 0; j < confArray.length(); j++) {
                        SquareStickerGroupRes element = new SquareStickerGroupRes(context);
                        JSONObject elementJson = (JSONObject) confArray.get(j);
                        
                        element.setUniqid(JsonUtil.getString(elementJson, "uniqid"));
                        element.setListPosition(JsonUtil.getInt(elementJson, "position"));
                        element.setGroupVersion(JsonUtil.getString(elementJson, "is_lock"));
                        element.setIs_hot(JsonUtil.getInt(elementJson, "is_hot"));
                        element.setIs_new(JsonUtil.getInt(elementJson, "is_new"));
                        element.setIs_rec(JsonUtil.getInt(elementJson, "is_rec"));
                        element.setIs_lib_banner(JsonUtil.getInt(elementJson, "is_m_banner"));
                        element.setIs_hometop(JsonUtil.getInt(elementJson, "is_h_banner"));
                        element.setIs_h_cell(JsonUtil.getInt(elementJson, "is_h_cell"));
                        element.setIs_paid(JsonUtil.getInt(elementJson, "is_paid"));
                        element.setSort_num(JsonUtil.getInt(elementJson, "sort_num"));
                        element.setMin_version(JsonUtil.getString(elementJson, "min_version"));
                        element.setMax_version(JsonUtil.getString(elementJson, "max_version"));
                        element.setUpdate_time(JsonUtil.getString(elementJson, "update_time"));
                        
                        // getJSONObject throws when material is missing, with the same effect as a
                        // missing conf.
                        JSONObject materialJson = elementJson.getJSONObject("material");
                        if (materialJson != null) {
                            element.setResId(JsonUtil.getString(materialJson, "id"));
                            // The material name becomes the group name, which selectGroup,
                            // scrollToGroup, restoreGroup, swapGroups and indexOfGroup match on.
                            element.setGroup_name(JsonUtil.getString(materialJson, "name"));
                            element.setIconFileName(JsonUtil.getString(materialJson, "icon"));
                            element.setImageUrl(JsonUtil.getString(materialJson, "image"));
                            element.setBanner(JsonUtil.getString(materialJson, "banner"));
                            element.setSticker_zip(JsonUtil.getString(materialJson, "data_zip"));
                            element.setResData_size(JsonUtil.getString(materialJson, "data_size"));
                            element.setSitcker_Num(JsonUtil.getInt(materialJson, "data_number"));
                            element.setResDesc(JsonUtil.getString(materialJson, "desc"));
                            element.setThumbs(JsonUtil.getString(materialJson, "thumbs"));
                        }
                        
                        element.setGroupType(SquareStickerGroupRes.GroupType.ONLINE);
                        elements.add(element);
                        
                        boolean isDownloaded = isDownloaded(element.getUniqid());
                        // A downloaded element is loaded from local files only when a sort order
                        // has been saved; a downloaded element with no saved order stays ONLINE.
                        boolean hasSortedStickers = isDownloaded && !TextUtils.isEmpty(getSavedSortOrder());
                        boolean isRec = element.getIs_rec() > 0;
                        
                        // If the local load succeeds, the element becomes an SDCARD group with
                        // status 2 and is displayed. If it fails, it reverts to ONLINE with status
                        // 0 and is not added below even when recommended, because
                        // hasSortedStickers is still true.
                        if (hasSortedStickers) {
                            element.setOnline_status(2);
                            boolean success = loadLocalResources(element);
                            if (success) {
                                element.setGroupType(SquareStickerGroupRes.GroupType.SDCARD);
                                data.displayGroups.add(element);
                            } else {
                                element.setOnline_status(0);
                                element.setGroupType(SquareStickerGroupRes.GroupType.ONLINE);
                            }
                        } else {
                            element.setOnline_status(0);
                            element.setGroupType(SquareStickerGroupRes.GroupType.ONLINE);
                        }
                        
                        // Recommended elements (is_rec above 0) that were not loaded locally are
                        // displayed as ONLINE groups.
                        if (isRec && !hasSortedStickers) {
                            data.displayGroups.add(element);
                        }
                    }
                    group.setGroupresList(elements);
                }
                // A category whose conf is empty is still added, but no element list is set on it.
                data.groups.add(group);
            }
            // Reached only if every category parsed without throwing.
            buildGroupIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reorders displayGroups into SDCARD groups in the saved order, then SDCARD groups missing
     * from that order, then ONLINE groups, then all of data.assetGroups. SDCARD and ONLINE groups
     * with an empty uniqid are dropped. With no saved order, SDCARD groups keep their current
     * order at the front. E.g. saved ";b;a;" with only a and c downloaded, and displayGroups
     * [c(SDCARD), a(SDCARD), d(ONLINE)], saves ";a;" and gives [a, c, d, assets...].
     */
    private void rebuildDisplayList() {
        try {
            if (data == null || data.displayGroups == null) {
                return;
            }
            String sortSegments = getSavedSortOrder();
            List sortList = null;
            if (!TextUtils.isEmpty(sortSegments)) {
                // Saved strings start with ';', so split yields an empty first entry; empty
                // entries are skipped.
                String[] split = sortSegments.split(";");
                if (split != null) {
                    sortList = new ArrayList();
                    for (String item : split) {
                        if (!TextUtils.isEmpty(item)) {  
                            sortList.add(item);
                        }
                    }
                }
            }
            if (sortList != null && sortList.size() > 0) {
                // Uniqids whose folders are gone are dropped, and the pruned order is saved again;
                // if none remain, the stored string is left unchanged.
                for (int i = 0; i < sortList.size(); i++) {
                    if (!isDownloaded((String) sortList.get(i))) {
                        sortList.remove(i);
                        // the next entry has moved to index i
                        i--;
                    }
                }
                if (sortList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(";");
                    for (Object item : sortList) {
                        sb.append((String)item);
                        sb.append(";");
                    }
                    saveSortOrder(sb.toString());
                }
            }

            List newList = new ArrayList();
            List assetList = new ArrayList();
            List onlineList = new ArrayList();
            List sortItems = new ArrayList();
            // downloaded groups placed at their index in the saved sort order
            SquareStickerGroupRes[] orderedGroups = null;
            
            Iterator it = data.displayGroups.iterator();
            while (it.hasNext()) {
                SquareStickerGroupRes group = (SquareStickerGroupRes) it.next();
                
                if (group.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT) {
                    if (!TextUtils.isEmpty(group.getUniqid())) {
                        assetList.add(group);
                    }
                } else {
                    if (group.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE) {
                        if (!TextUtils.isEmpty(group.getUniqid())) {
                            onlineList.add(group);
                        }
                    } else {
                        if (group.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD) {
                            // A downloaded group found in the saved order takes that slot. One
                            // that is not found (the loop reaches the end) goes to newList, after
                            // the ordered ones.
                            if (sortList != null && sortList.size() != 0) {
                                // Sized to the pruned order; slots for uniqids with no matching
                                // group stay null and are skipped below.
                                if (orderedGroups == null) {
                                    orderedGroups = new SquareStickerGroupRes[sortList.size()];
                                }
                                int i = 0;
                                while (i < sortList.size()) {
                                    if (TextUtils.equals((CharSequence) sortList.get(i), group.getUniqid())) {
                                        orderedGroups[i] = group;
                                        break;
                                    }
                                    i++;
                                }
                                if ((i == sortList.size()) && !TextUtils.isEmpty(group.getUniqid())) {
                                    newList.add(group);
                                }
                            } else if (!TextUtils.isEmpty(group.getUniqid())) {
                                sortItems.add(group);
                            }  
                        }
                    }
                }
            }

            if (orderedGroups != null && (orderedGroups.length > 0)) {
                for(int i = 0; i < orderedGroups.length; i++) {
                    SquareStickerGroupRes currItem = null; 
                    currItem = orderedGroups[i];  
                    if (currItem != null) {
                        if(!TextUtils.isEmpty(currItem.getUniqid())){
                            sortItems.add(orderedGroups[i]); 
                        }
                    }
                }  
            }

            if (newList.size() > 0) {
                sortItems.addAll(newList);  
            }
            sortItems.addAll(onlineList);  // 在线分组
            // Asset groups go last without the uniqid filter, including any null entries from
            // buildAssetGroup.
            sortItems.addAll(data.assetGroups);  
            data.displayGroups = sortItems;
        } catch (Exception e) {  
            e.printStackTrace();
        }
    }

    /**
     * Sorts the categories, then each category's elements, by ascending sort_num, and appends the
     * elements to allResources in that order. E.g. category 2 [x:5, y:1] and category 1 [z:3] give
     * [z, y, x]. It then stores a copy of each element in copiedResources. An exception stops the
     * indexing silently and leaves the lists partly filled.
     */
    private void buildGroupIndex() {
         try {
            if (data.groups.size() <= 0) {
                return;
            }

            Collections.sort(data.groups, new GroupSortComparator());  

            for (int i = 0; i < data.groups.size(); i++) { 
                Collections.sort(((SquareStickerGroupRes) data.groups.get(i)).getGroupresList(), new GroupSortComparator());  
                data.allResources.addAll(((SquareStickerGroupRes) data.groups.get(i)).getGroupresList());
            }

            Iterator it = data.allResources.iterator();
             while (true) {
                 if (!it.hasNext()) {
                     break;
                 }
                 SquareStickerGroupRes tempItem = ((SquareStickerGroupRes) it.next()).copy();  
                 data.copiedResources.add(tempItem);
             }

        } catch (Exception e) {
        }
    }

    /**
     * Orders by ascending sort_num: 1 when the first is larger, 0 when equal, -1 otherwise.
     * Collections.sort is stable, so equal sort_num values keep their parsed order.
     */
    class GroupSortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {  
            return compareSortNum((SquareStickerGroupRes) lhs, (SquareStickerGroupRes) rhs);  
        }
        
        public int compareSortNum(SquareStickerGroupRes first, SquareStickerGroupRes second) {  
            if (first.getSort_num() > second.getSort_num()) {  
                return 1;
            }
            
            int sort_diff = first.getSort_num() == second.getSort_num() ? 0 : -1;  
            return sort_diff;
        }
    }

    /**
     * Returns the stored order string, or "" if ConfigStore throws; callers test it with
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    public String getSavedSortOrder() {
        try {
            return ConfigStore.get(context, "stickers_sort", "stickers_sort_key");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Describes one sticker image by its name, its path (asset-relative or absolute), its position
     * and where the image lives.
     */
    public StickerRes createResource(String stickerFile, String imageFileName, int position, WBRes.LocationType locationType) {
        StickerRes res = new StickerRes();  
        res.setName(stickerFile);
        res.setImageFileName(imageFileName);
        res.setPosition(position);
        res.setImageType(locationType);
        return res;
    }

    /**
     * A group counts as downloaded when CacheDirs root/uniqid is a directory with at least one
     * entry; a missing or empty folder, or any exception, gives false.
     */
    public boolean isDownloaded(String uniqid) {
        boolean isDownloaded = false;
        try {
            String filePath = CacheDirs.getRoot(context) + "/" + uniqid;
            File file = new File(filePath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    isDownloaded = true;
                }
            }
        } catch (Exception e) {  
            return false;
        }
        return isDownloaded;
    }

    /**
     * Fills the group's resources from its cached folder in sorted file order, with positions from
     * 0. Each resource takes the folder name as its name and the file's absolute path as its
     * image. A missing or empty folder, or any exception, returns false; an empty folder also sets
     * the group back to ONLINE.
     */
    private boolean loadLocalResources(SquareStickerGroupRes group) {
        try {
            File file = new File(CacheDirs.getRoot(context) + "/" + group.getUniqid());  
            if (!file.exists() || !file.isDirectory()) {
                return false;
            }
            
            File[] files = file.listFiles();
            List sortedFiles = new ArrayList();
            // listFiles returns null on an I/O error; iterating it then throws and ends in the
            // catch, which returns false.
            for (File f : files) {
                sortedFiles.add(f);
            }
            
            // Directories sort before files. Names shorter than seven characters are padded with
            // leading "0"s to seven, e.g. "1.png" becomes "001.png" and sorts before "10.png".
            Collections.sort(sortedFiles, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((File) o1, (File) o2);
                }

                public int compareFiles(File file1, File file2) {
                    if (file1.isDirectory() && file2.isFile()) {  
                        return -1;
                    }
                    if (file1.isFile() && file2.isDirectory()) {  
                        return 1;
                    }
                    
                    String name1 = file1.getName();
                    String name2 = file2.getName();
                    while (name1.length() < 7) {  
                        name1 = "0" + name1;
                    }
                    while (name2.length() < 7) {  
                        name2 = "0" + name2;
                    }
                    return name1.compareTo(name2);
                }
            });
            
            // Cleared before the empty check, so a failed load also leaves the group with no
            // resources.
            group.getList_res().clear();
            if (files.length <= 0) {
                group.setGroupType(SquareStickerGroupRes.GroupType.ONLINE);
                deleteRecursive(file);
                return false;
            }
            
            for (int i = 0; i < files.length; i++) {
                String filePath = ((File) sortedFiles.get(i)).getAbsolutePath();
                group.addRes(createResource(file.getName(), filePath, i, WBRes.LocationType.CACHE));
            }
            return true;
        } catch (Exception e) {  
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Observers registered here get the StickerData after each reload and null after release.
     */
    public void observeGroups(LifecycleOwner lifecycleOwner, Observer observer) {
        this.groupsLiveData.observe(lifecycleOwner, observer);
    }

    public void observeList(LifecycleOwner lifecycleOwner, Observer observer) {
        this.listLiveData.observe(lifecycleOwner, observer);
    }

    public void observeSelected(LifecycleOwner lifecycleOwner, Observer observer) {
        this.selectLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * Posts list position 0 with the current data; an exception, such as the one setValue throws
     * off the main thread, is swallowed.
     */
    public void resetPosition() {
        try {
            MutableLiveData liveData = this.listLiveData;
            if(liveData != null){
                this.listLiveData.setValue(new StickerListState(data, 0));
            }
        } catch (Exception e) {
        }
    }

    public void removeGroupsObserver(LifecycleOwner owner) {
        this.groupsLiveData.removeObservers(owner);
    }

    public void removeListObserver(LifecycleOwner owner) {
        this.listLiveData.removeObservers(owner);
    }

    public void removeSelectedObserver(LifecycleOwner owner) {
        this.selectLiveData.removeObservers(owner);
    }  

    /**
     * Pairs a StickerData with a position in one of its lists; -1 means no position.
     */
    public static class StickerListState {
        public StickerData data;
        public int position = 0;
        public int mode = 0;
        StickerListState(StickerData data, int position) {
            this.data = data;
            this.position = position;
        }
    }

    /**
     * Posts the position without checking it against allResources; data may still be null before
     * the first load.
     */
    public void selectPosition(int position) {
        MutableLiveData liveData = this.selectLiveData;
        if(liveData != null){
            this.selectLiveData.setValue(new StickerListState(data, position));
        }
    }

    /**
     * Finds the first element of allResources whose group name equals the given group's and posts
     * its index as the selection; nothing is posted when none matches.
     */
    public void selectGroup(SquareStickerGroupRes group) {
        if (group == null) {
            return;
        }
        
        try {
            if(data == null || data.allResources == null) return;
            for (int i = 0; i < data.allResources.size(); i++) {
                if (TextUtils.equals(group.getGroup_name(), ((SquareStickerGroupRes)data.allResources.get(i)).getGroup_name())) {
                    MutableLiveData liveData = this.selectLiveData;
                    if(liveData != null){
                        this.selectLiveData.setValue(new StickerListState(data, i));
                    }
                    break;
                }
            }
        } catch (Exception e) {  
        }
    }  
    
    /**
     * Posts the index of the first displayGroups entry with the given name as the list position;
     * nothing is posted when none matches or no data is loaded.
     */
    public void scrollToGroup(String groupName) {
        try {
            if(data == null || data.displayGroups == null) return;
            for (int i = 0; i < data.displayGroups.size(); i++) {
                if (TextUtils.equals(groupName, ((SquareStickerGroupRes)data.displayGroups.get(i)).getGroup_name())) {  
                    MutableLiveData liveData = this.listLiveData;
                    if(liveData != null){
                        this.listLiveData.setValue(new StickerListState(data, i));
                    }
                    break;
                }
            }  
        } catch (Exception e) {
        }
    }

    
    /**
     * Reverts a group to its not-downloaded state. It finds the load-time copy with the same group
     * name, sets the group back to ONLINE with status 0, restores that copy's icon and clears its
     * resources. The group stays in displayGroups only when recommended, matching how
     * loadOnlineGroups displays ONLINE elements. Nothing is posted, and nothing happens if no copy
     * matches.
     */
    public void restoreGroup(SquareStickerGroupRes group) {
        if (group == null) return;
        if(data == null || data.copiedResources == null) return;
        if (data.copiedResources.size() > 0) {
            for (Object item : data.copiedResources) {
                SquareStickerGroupRes copiedRes = (SquareStickerGroupRes) item;
                if (TextUtils.equals(group.getGroup_name(), copiedRes.getGroup_name())) {
                    group.setGroupType(SquareStickerGroupRes.GroupType.ONLINE);
                    group.setOnline_status(0);
                    group.setIconFileName(copiedRes.getIconFileName());
                    if(group.getList_res() != null) group.getList_res().clear();
                    if(group.getIs_rec() <= 0){
                        data.displayGroups.remove(group);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Bumps the generation so that a reload still running is discarded. It then empties and drops
     * the data and sends null to all three streams; the streams are left untouched if nothing was
     * loaded.
     */
    public void release() {
        reloadGeneration++;
        if (data != null) {
            data.clear2();
            data = null;
            groupsLiveData.setValue(null);
            listLiveData.setValue(null);
            selectLiveData.setValue(null);
        }
    }
    
    /**
     * Deletes everything inside folder but not folder itself. A plain file passed in is a no-op,
     * because listFiles returns null for it. Failed deletes are ignored, so entries may remain.
     */
    public void deleteRecursive(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursive(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else if (file.exists()) {
                    deleteRecursive(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }  
                }
            }
        }
    }
    
    /**
     * Empties the cached folder for uniqid, while the folder itself remains; with no entries left,
     * isDownloaded then reports false.
     */
    public void deleteFolder(String uniqid) {
        try {
            String path = CacheDirs.getRoot(context) + "/" + uniqid;
            File folder = new File(path);
            
            if (folder.exists() && folder.isDirectory()) {
                deleteRecursive(folder);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares the argument with the group names in allResources. The first match is moved to, or
     * inserted at, the front of displayGroups, and list position 0 is posted. The saved sort order
     * is not updated.
     */
    public void moveGroupToTop(String uniqId) {
        try {
            if(data == null || data.allResources == null) return;
            for (int i = 0; i < data.allResources.size(); i++) {
                if (TextUtils.equals(uniqId, ((SquareStickerGroupRes)data.allResources.get(i)).getGroup_name())) {
                    SquareStickerGroupRes group = (SquareStickerGroupRes)data.allResources.get(i);
                    if(data.displayGroups == null) break;
                    if(data.displayGroups.contains(group)){
                        data.displayGroups.remove(group);
                        data.displayGroups.add(0, group);
                    }else {
                        data.displayGroups.add(0, group);
                    }
                    listLiveData.setValue(new StickerListState(data, 0));
                    break;
                }
            }  
        } catch (Exception e) {
        }
    }  

    /**
     * Swaps the display positions of two groups found by group name; with duplicate names, the
     * last match is used. Nothing is posted or saved, and if either group is missing the list is
     * unchanged.
     */
    public void swapGroups(SquareStickerGroupRes first, SquareStickerGroupRes second) {
        if (first == null || second == null) return;
        if(data == null || data.displayGroups == null) return;
        
        try {
            int firstPos = -1;
            int secondPos = -1;
            
            for (int i = 0; i < data.displayGroups.size(); i++) {
                String uniqid = ((SquareStickerGroupRes)data.displayGroups.get(i)).getGroup_name();
                if (TextUtils.equals(first.getGroup_name(), uniqid)) {  
                    firstPos = i;
                }
                
                if (TextUtils.equals(second.getGroup_name(), uniqid)) {  
                    secondPos = i;
                }
            }
            
            if (firstPos >= 0 && secondPos >= 0) {
                SquareStickerGroupRes oldValue = (SquareStickerGroupRes)data.displayGroups.set(firstPos, (SquareStickerGroupRes)data.displayGroups.get(secondPos));
                if (oldValue != null) {
                    data.displayGroups.set(secondPos, oldValue);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs SyncTask directly on the calling thread rather than on a new one; with an empty url it
     * returns without reloading.
     */
    public void syncWithServer(Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SyncTask task = new SyncTask(StickerOnlineManager.this, context);
        task.run();
    }  

    /**
     * Returns a new list holding displayGroups without its null entries, or null when nothing is
     * loaded.
     */
    public List getDisplayGroups() {
        try {
            if (data == null || data.displayGroups == null) return null;
            List result = new ArrayList();
            if (data.displayGroups.size() > 0) {
                Iterator it = data.displayGroups.iterator();
                while (it.hasNext()) {
                    SquareStickerGroupRes group = (SquareStickerGroupRes) it.next();
                    if (group != null) {
                        result.add(group); 
                    }
                }
            }  
            return result;
        } catch (Exception e) {
            data.displayGroups = new ArrayList();
            loadAssetGroups();   
            return new ArrayList(data.displayGroups);
        }
    }

    /**
     * These return new lists, so callers can change them without touching the manager; they are
     * null before the first reload finishes and after release.
     */
    public List getGroups() {
        if (data == null || data.groups == null) return null;
        return new ArrayList(data.groups);
    }

    public List getAllResources() {
        if (data == null || data.allResources == null) return null;
        return new ArrayList(data.allResources);
    }

    /**
     * Uses the same name match as selectGroup, so the result is the index selectGroup would post,
     * or -1.
     */
    public int indexOfGroup(SquareStickerGroupRes group) {
        if (group == null) return -1;
        if(data == null || data.allResources == null) return -1;
        for (int i = 0; i < data.allResources.size(); i++) {
            if (TextUtils.equals(group.getGroup_name(), ((SquareStickerGroupRes)data.allResources.get(i)).getGroup_name())) {
                return i;
            }
        }
        return -1;  
    }
}
