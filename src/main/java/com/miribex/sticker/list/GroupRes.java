/*
 * Holds one sticker group's metadata, both the flags and URLs set by callers and locally tracked
 * state, and downloads an online group's archive. downloadRes names a zip path and a data folder
 * after the uniqid under the online stickers root. It passes them, with the sticker_zip source, to
 * a StickersFileLoadTask run on a shared executor. On completion it checks the data folder against
 * sticker_Num before telling the listener whether the download worked. copy produces a detached
 * instance carrying most metadata but no child resources. Resources added with addRes fill
 * list_res, whose emptiness GroupViewAdapter uses to choose how a group's icon is loaded.
 */
package com.miribex.sticker.list;

import android.content.Context;

import com.miribex.sticker.StickerConfig;
import com.miribex.sticker.online.StickersFileLoadTask;
import util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class GroupRes extends WBRes {
    /**
     * Child sticker resources added through addRes; GroupViewAdapter takes the asset or SD card
     * icon path only when this list is non-empty, and the online path only when it is empty.
     */
    private List<WBRes> list_res = new ArrayList<>();
    /**
     * Set only by the one-argument constructor; downloadRes uses its own Context parameter, which
     * shadows this field.
     */
    private Context mContext;
    private String sticker_zip; // 资源压缩包
    private String group_name; // 资源组名称
    private GroupType groupType;
    private String stickers;
    private String banner;
    private String group_files_path;
    private int listPositon = 0; // 处于列表的位置
    /**
     * downloadRes compares the number of entries left in the data folder with this value to decide
     * between success and failure.
     */
    private int sticker_Num = 0;// 表情的数量
    private String resData_size = "";
    private int lastModified;
    String resDesc = ""; // 资源描述
    /**
     * Any value above zero makes GroupViewAdapter show the lock badge on an online group.
     */
    private int is_lock = 0;
    private String imageUrl;
    private int order;
    private String show;

    /**
     * Stays null until setThumbs receives a usable value.
     */
    private String thumbs = null;
    private int online_status = 0; // 在线下载的状态
    /**
     * Equals the zero default of online_status, so a freshly built group reads as not downloaded.
     */
    public final static int STATUS_NOT_DOWNLOAD = 0;
    String uniqid = ""; // 资源ID
    int is_new = 0;
    int is_hot = 0;
    public int is_rec = 0;
    private int is_hometop = 0;
    private  int is_lib_banner = 0;
    int is_h_cell = 0;
    int is_paid = 0;
    /**
     * Starts at -1, unlike the zero default of the other integer flags, until setSort_num is
     * called.
     */
    int sort_num = -1;
    String resId = "";
    String min_version = "";
    String max_version = "";
    String update_time = "";

    /**
     * Nested groups kept apart from list_res; copy does not carry them over, so a copy starts with
     * its own empty list.
     */
    List<GroupRes> groupresList = new ArrayList<>();
    /**
     * id, name, icon and desc default to empty strings rather than null.
     */
    String id = "";
    String name = "";
    String icon = "";
    String desc = "";

    public int getIs_rec() {

        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public GroupRes(Context con) {
        this.mContext = con;
    }

    public GroupRes() {

    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getUniqid() {
        return this.uniqid;
    }
    public List<GroupRes> getGroupresList() {
        return groupresList;
    }

    public void setGroupresList(List<GroupRes> groupresList) {
        this.groupresList = groupresList;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the name field declared in this class, which the setName override below writes.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setListPosition(int listPositon) {
        this.listPositon = listPositon;
    }

    public int getListPositon() {
        return listPositon;
    }


    public int getIs_hot() {
        return this.is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }


    public int getIs_new() {
        return this.is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_h_cell(int is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public int getIs_h_cell() {
        return this.is_h_cell;
    }

    public void setIs_hometop(int is_hometop) {
        this.is_hometop = is_hometop;
    }

    public int getIs_hometop() {
        return this.is_hometop;
    }

    public void setIs_lib_banner(int is_lib_banner) {
        this.is_lib_banner = is_lib_banner;
    }

    public int getIs_lib_banner() {
        return this.is_lib_banner;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getSort_num() {
        return this.sort_num;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }



    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResId() {
        return this.resId;
    }

    public String getMin_version() {
        return this.min_version;
    }

    public int getOnline_status() {
        return this.online_status;
    }

    public void setOnline_status(int st) {
        this.online_status = st;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getMax_version() {
        return this.max_version;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }


    public String getThumbs() {
        return thumbs;
    }

    /**
     * Ignores null, empty and the literal text null, leaving any earlier value in place; for
     * example setThumbs("null") after setThumbs("a.png") keeps a.png.
     */
    public void setThumbs(String thumbs) {
        if (thumbs == null || thumbs.isEmpty() || thumbs.equals("null"))
            return;
        this.thumbs = thumbs;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShow(String have_bgimg) {
        this.show = have_bgimg;
    }

    public String getShow() {
        return this.show;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public String getResDesc() {
        return this.resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public GroupType getGroupType() {
        return this.groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setGroup_files_path(String filepath) {
        this.group_files_path = filepath;
    }

    /**
     * Package-private, unlike its public setter, so only classes in this package can read the
     * path.
     */
    String getGroup_files_path() {

        return group_files_path;
    }

    public String getSticker_zip() {
        return this.sticker_zip;
    }

    public void setSticker_zip(String sticker_zip) {
        this.sticker_zip = sticker_zip;
    }


    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getResData_size() {
        return this.resData_size;
    }

    public void setResData_size(String resData_size) {
        this.resData_size = resData_size;
    }

    public int getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
    }

    public String getBanner() {
        return this.banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }


    public int getSticker_Num() {
        return sticker_Num;
    }

    /**
     * Writes sticker_Num, which downloadRes later compares with the number of downloaded entries.
     */
    public void setSitcker_Num(int sticker_Num) {
        this.sticker_Num = sticker_Num;
    }

    public String getStickers() {
        return stickers;
    }

    public void setStickers(String stickers) {
        this.stickers = stickers;
    }


    /**
     * Appends without checking for duplicates or null, so getStickerListSize counts every call.
     */
    public void addRes(WBRes res) {
        list_res.add(res);
    }

    public int getStickerListSize() {
        return list_res.size();
    }

    public List<WBRes> getList_res() {
        return list_res;
    }

    public void setList_res(List<WBRes> list_res) {
        this.list_res = list_res;
    }

    /**
     * Callbacks for downloadRes; progress is passed straight through from the task, and each run
     * of onPostExecute ends in exactly one of onDownloaded or onDownloadFail. Every call is
     * guarded, so a null listener is allowed.
     */
    public interface StickerDownloadListener {
        void onProgressChange(int persent);
        void onDownloaded();
        void onDownloadFail();
    }
    /**
     * Builds a new instance without a Context and copies flags, versions, ids, URLs, size, count
     * and description through the setters. The name, id, icon, desc, stickers, show, order,
     * groupType, files path, online status, lastModified, list_res and groupresList stay at their
     * defaults, so the copy has no group type until one is set.
     */
    public GroupRes copy() {
        GroupRes ret = new GroupRes();
        ret.setUniqid(getUniqid());
        ret.setListPosition(getListPositon());
        ret.setIs_lock(getIs_lock());
        ret.setIs_hot(getIs_hot());
        ret.setIs_new(getIs_new());
        ret.setIs_rec(getIs_rec());
        ret.setIs_lib_banner(getIs_lib_banner());
        ret.setIs_hometop(getIs_hometop());
        ret.setIs_h_cell(getIs_h_cell());
        ret.setIs_paid(getIs_paid());
        ret.setSort_num(getSort_num());

        ret.setMin_version(getMin_version());
        ret.setMax_version(getMax_version());
        ret.setUpdate_time(getUpdate_time());
        ret.setResId(getResId());
        ret.setGroup_name(getGroup_name());
        ret.setIconFileName(getIconFileName());
        ret.setImageUrl(getImageUrl());
        ret.setBanner(getBanner());
        ret.setSticker_zip(getSticker_zip());
        ret.setResData_size(getResData_size());
        ret.setSitcker_Num(getSticker_Num());
        ret.setResDesc(getResDesc());
        // Goes through the filtering setter, so a null thumbs on the source leaves the copy's
        // field null as well.
        ret.setThumbs(getThumbs());
        return ret;
    }

    /**
     * Removes the direct children of a directory and then the directory itself. File.delete does
     * not remove a non-empty directory, so a child folder that still has entries stays, and root
     * then stays too. A path that is not a directory, including a missing one, is left alone.
     */
    public void deleteAllFiles(File root) {
        if (root.isDirectory()) {
            File files[] = root.listFiles();
            for (File f : files)
                f.delete();
            root.delete();
        }
    }

    /**
     * Deletes the file at pathZip when it exists; a missing file is ignored.
     */
    public void deleteZip(String pathZip) {
        File fzip = new File(pathZip);
        if (fzip.exists()) {
            fzip.delete();
        }
    }

    /**
     * For uniqid abc under root R, the archive at getSticker_zip() is fetched into R/abc.zip, and
     * R/abc is the data folder checked afterwards. The task runs on the ThreadPools executor, so
     * this method returns before the download finishes.
     */
    public void downloadRes(final Context mContext, final StickerDownloadListener listener) {
        String stickerZipPath = "";
        // 文件路径
        String folderRoot = "", mImagePath = "", path = "";
        File file;
        final String dataFile, zipFile;
        folderRoot = StickerConfig.initOnLineStickersPath(mContext);
        file = new File(folderRoot);
        if (!file.exists())
            file.mkdirs(); // 如果folder文件夹不存在，则创建它
        String uniqID = "";

        stickerZipPath = getSticker_zip();
        uniqID = getUniqid();
        mImagePath = file.getAbsolutePath() + "/" + uniqID;
        path = file.getAbsolutePath() + "/" + uniqID + ".zip";
        // Final copies so the anonymous listener below can read both paths.
        dataFile = mImagePath;
        zipFile = path;


        StickersFileLoadTask mDownloadTask = new StickersFileLoadTask(stickerZipPath, zipFile, dataFile);
        mDownloadTask.setAsyncDownloadFileListener(new StickersFileLoadTask.AsyncDownloadFileListener() {
            @Override
            public void onPostExecute(boolean result) {
                // The result flag is not consulted; success is judged only from what is in the
                // data folder on disk.
                File file = new File(dataFile);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files.length > 0) {
                        // Nested folders are cleared first so that only top-level entries are
                        // counted below.
                        for (final File f : files) {
                            if (f.isDirectory()) {
                                deleteAllFiles(f);
                            }
                        }
                        // 文件夹中的图片数量与表情数量一致，表示下载正确
                        if (file.listFiles().length != 0) {
                            // Example: with sticker_Num 12, twelve remaining entries report
                            // success, while eleven or thirteen delete the folder and report
                            // failure.
                            if(file.listFiles().length == getSticker_Num()) {
                                if (listener != null)
                                    listener.onDownloaded();
                            }else{
                                // On this path and the other delete paths, the listener gets
                                // onDownloadFail.
                                deleteAllFiles(file);
                                if (listener != null)
                                    listener.onDownloadFail();
                            }
                        } else {
                            deleteAllFiles(file);
                            if (listener != null)
                                listener.onDownloadFail();
                        }
                    } else {
                        deleteAllFiles(file);
                        if (listener != null)
                            listener.onDownloadFail();
                    }
                } else {
                    // Reached when dataFile is missing or is a plain file; deleteAllFiles does
                    // nothing for such a path, so only the failure callback has an effect.
                    deleteAllFiles(file);
                    if (listener != null)
                        listener.onDownloadFail();
                }
            }

            @Override
            public void onProgressUpdate(int persent) {
                if (listener != null)
                    listener.onProgressChange(persent);
            }

            @Override
            public void onImageDownLoadFaile() {
                if (listener != null)
                    listener.onDownloadFail();

            }
        });
        // Each call submits a new task, and calls for the same uniqid write to the same zip and
        // data paths.
        ThreadPools.getExecutor().execute(mDownloadTask);
    }

    /**
     * Source of a group: GroupViewAdapter decodes ASSERT icons from app assets and loads SDCARD
     * icons through Glide, both only when list_res is non-empty. It loads ONLINE icons through
     * Glide with an optional lock badge when list_res is empty.
     */
    public enum GroupType {
        ASSERT, ONLINE, SDCARD
    }

}
