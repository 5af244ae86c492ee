/*
 * Holds one sticker group: its listing flags, server fields, icon and banner data, and list_res,
 * the stickers shown in the grid pages. Stickers are appended with addRes or replaced wholesale
 * with setList_res, and the adapters read the list, group name, icon file and group type when
 * binding. copy produces a new group with the descriptive and flag fields but an empty sticker
 * list. GroupType, together with whether list_res is empty, picks how the tab adapter loads the
 * group icon.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class CollageStickerGroupRes extends WBRes {

    private String group_name; // 组名
    private String imageUrl; // 组下面特征图片
    private String banner;//广告nebanner
    private int sticker_Num;
    /**
     * Stays null until setThumbs receives a usable value.
     */
    private String thumbs = null;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Appends without checking for duplicates; insertion order is the order in which grid pages
     * show the stickers.
     */
    public void addRes(WBRes res) {
        list_res.add(res);
    }

    private int order;
    public int is_rec;

    private int lastModified;

    /**
     * Sticker entries in display order; page p of the grid reads indices p*8 through p*8+7.
     */
    private List<WBRes> list_res = new ArrayList<>();
    /**
     * 存放缩略图_图标文件
     */
    private String sticker_zip;
    /**
     * 大小
     */
    String resData_size = "";
    String resDesc = "";
    private int online_status = 0;//在线贴纸的下载状态

    private int is_hometop = 0;
    private int is_lib_banner = 0;//在贴纸库活动里面是否开启banner
    private int listPositon = 0;
    String uniqid = "";
    int is_hot = 0;
    int is_new = 0;
    int is_h_cell = 0;
    int is_paid = 0;
    int sort_num = -1;
    String resId = "";
    String min_version = "";
    String max_version = "";
    String update_time = "";
    String id = "";

    /**
     * In the tab adapter, ASSERT and SDCARD load an icon only when list_res has entries, and
     * ONLINE only when it is empty.
     */
    public enum GroupType {ASSERT, ONLINE, SDCARD};


    /**
     * Carries over the flags, version and time strings, ids, group name, icon file name, image
     * URL, banner, zip, size, count, description and thumbs. It leaves out list_res (the copy
     * starts empty), groupType (null), order, lastModified, online_status, stickers,
     * group_files_path, name, icon, desc, id, groupresList and the Context. thumbs goes through
     * setThumbs, so a null source leaves the copy's thumbs null.
     */
    public CollageStickerGroupRes copy() {
        CollageStickerGroupRes res = new CollageStickerGroupRes();
        res.setUniqid(getUniqid());
        res.setListPosition(getListPositon());
        res.setIslock(getIslock());
        res.setIs_hot(getIs_hot());
        res.setIs_new(getIs_new());
        res.setIs_rec(getIs_rec());
        res.setIs_lib_banner(getIs_lib_banner());
        res.setIs_hometop(getIs_hometop());
        res.setIs_h_cell(getIs_h_cell());
        res.setIs_paid(getIs_paid());
        res.setSort_num(getSort_num());
        res.setMin_version(getMin_version());
        res.setMax_version(getMax_version());
        res.setUpdate_time(getUpdate_time());
        res.setResId(getResId());
        res.setGroup_name(getGroup_name());
        res.setIconFileName(getIconFileName());
        res.setImageUrl(getImageUrl());
        res.setBanner(getBanner());

        res.setSticker_zip(getSticker_zip());
        res.setResData_size(getResData_size());
        res.setSitcker_Num(getSticker_Num());
        res.setResDesc(getResDesc());
        res.setThumbs(getThumbs());
        return res;
    }

    /**
     * Only stores the Context; no other method here reads mContext.
     */
    public CollageStickerGroupRes(Context context) {
        this.mContext = context;
    }

    public CollageStickerGroupRes() {
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_h_cell() {
        return is_h_cell;
    }

    public void setIs_h_cell(int is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getMax_version() {
        return max_version;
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

    /**
     * Kept as a string flag defaulting to "0"; copy passes it through unchanged.
     */
    private String islock = "0";

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public int getListPositon() {
        return listPositon;
    }

    public void setListPosition(int position) {
        this.listPositon = position;
    }

    public int getIs_lib_banner() {
        return is_lib_banner;
    }

    public void setIs_lib_banner(int is_lib_banner) {
        this.is_lib_banner = is_lib_banner;
    }

    public int getIs_hometop() {
        return is_hometop;
    }

    public void setIs_hometop(int is_hometop) {
        this.is_hometop = is_hometop;
    }

    public String getGroup_name() {
        return group_name;
    }

    /**
     * Package-private getter, while the matching setter is public.
     */
    String getGroup_files_path() {
        return group_files_path;
    }

    public void setGroup_files_path(String group_files_path) {
        this.group_files_path = group_files_path;
    }

    private String group_files_path;

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSticker_Num() {
        return sticker_Num;
    }

    /**
     * Sets sticker_Num, a stored count separate from the real list size returned by
     * getStickerListSize.
     */
    public void setSitcker_Num(int itemNum) {
        this.sticker_Num = itemNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    public void setLastModified(int last) {
        lastModified = last;
    }

    public int getLastModified() {
        return lastModified;
    }

    /**
     * Returns the live list, not a copy, so adds or removes by a caller show up in the adapters on
     * their next bind.
     */
    public List<WBRes> getList_res() {
        return list_res;
    }

    /**
     * Swaps the list reference; adapters holding this group read the new list the next time they
     * bind.
     */
    public void setList_res(List<WBRes> list_res) {
        this.list_res = list_res;
    }

    /**
     * Count of stickers actually held, which the grid compares against page offsets to decide
     * which of its eight cells get an image.
     */
    public int getStickerListSize() {
        return list_res.size();
    }

    public String getSticker_zip() {
        return sticker_zip;
    }

    public void setSticker_zip(String sticker_zip) {
        this.sticker_zip = sticker_zip;
    }

    public String getResData_size() {
        return resData_size;
    }

    public void setResData_size(String resData_size) {
        this.resData_size = resData_size;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public String getStickers() {
        return stickers;
    }

    public void setStickers(String stickers) {
        this.stickers = stickers;
    }

    private String stickers;

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        // Ignores null, empty and the literal text "null", keeping the earlier value; for example,
        // setThumbs("null") after setThumbs("a.png") still leaves "a.png".
        if(thumbs!=null && !thumbs.isEmpty() && !thumbs.equals("null")) this.thumbs = thumbs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String name = "";

    /**
     * Overrides WBRes to use this class's own name field, which starts as an empty string.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    String icon = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    String desc = "";

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Nested groups kept apart from list_res; copy gives the new group a fresh empty list instead.
     */
    List<CollageStickerGroupRes> groupresList = new ArrayList<>();

    public List<CollageStickerGroupRes> getGroupresList() {
        return groupresList;
    }

    public void setGroupresList(List<CollageStickerGroupRes> groupresList) {
        this.groupresList = groupresList;
    }


    /**
     * Null until setGroupType is called, and a null type matches none of the tab adapter's
     * branches, so no icon load is started for it.
     */
    private CollageStickerGroupRes.GroupType groupType;//组的类型（assert,sdcard,online）
    private Context mContext;

    public CollageStickerGroupRes.GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(CollageStickerGroupRes.GroupType type) {
        this.groupType = type;
    }


}
