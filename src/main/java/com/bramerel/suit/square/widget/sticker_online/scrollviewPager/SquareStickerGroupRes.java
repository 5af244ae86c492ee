/*
 * Holds one sticker group: its sticker resources, where its files come from (GroupType) and the
 * catalog fields that describe it. The item adapter reads getSticker_Num, getThumbs,
 * getSticker_zip and getUniqid to build and download cells. Its loadLocalGroup switches the type
 * to SDCARD and refills resList from disk through addRes. The group adapter picks an icon source
 * from the type and from whether resList is empty. copy moves the catalog fields into a new
 * instance.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class SquareStickerGroupRes extends WBRes {
    public int isRec;
    /**
     * Sticker resources of this group, filled in call order by addRes. The item adapter clears and
     * refills it when a downloaded group is loaded from disk.
     */
    private List resList;
    /**
     * Null until setGroupType is called. Both adapters compare it with ASSERT, ONLINE and SDCARD;
     * a null type gets no icon, and in the item adapter no thumbnail.
     */
    private GroupType groupType;
    private String groupVersion;
    private String banner;
    private String groupName;
    private List groupResList;
    private String icon;
    private String imageUrl;
    private String stickerZip;
    /**
     * The item adapter uses this count as its number of cells. It is also the number of files a
     * finished download must contain.
     */
    private int stickerNum;
    private String groupFilesPath;

    /**
     * Base for thumbnail paths; the item adapter appends the 1-based sticker index and ".png".
     */
    private String thumbs;
    /**
     * The item adapter sets this to 2 once a downloaded group is loaded from disk.
     */
    private int onlineStatus;
    private Context context;

    private int isHometop;
    private int isLibBanner;
    private int listPosition;
    String uniqid;
    int isHot;
    int isNew;
    int isHCell;
    int isPaid;
    /**
     * -1 until set.
     */
    int sortNum;
    String resId;
    String minVersion;
    String maxVersion;
    String updateTime;
    String resDataSize;
    String resDesc;
    String id;
    String name;
    String desc;

    /**
     * Both lists start empty, groupVersion is "0", sortNum is -1 and most strings are "". banner,
     * groupName, imageUrl, stickerZip, groupFilesPath, thumbs and groupType stay null.
     */
    public SquareStickerGroupRes() {
        resList = new ArrayList();
        groupResList = new ArrayList();
        groupVersion = "0";
        thumbs = null;
        onlineStatus = 0;
        isHometop = 0;
        isLibBanner = 0;
        listPosition = 0;
        uniqid = "";
        isHot = 0;
        isNew = 0;
        isHCell = 0;
        isPaid = 0;
        sortNum = -1;
        resId = "";
        minVersion = "";
        maxVersion = "";
        updateTime = "";
        resDataSize = "";
        resDesc = "";
        id = "";
        name = "";
        icon = "";
        desc = "";
    }

    /**
     * Same defaults as the no-argument constructor, plus the context.
     */
    public SquareStickerGroupRes(Context context) {
        resList = new ArrayList();
        groupResList = new ArrayList();
        groupVersion = "0";
        thumbs = null;
        onlineStatus = 0;
        isHometop = 0;
        isLibBanner = 0;
        listPosition = 0;
        uniqid = "";
        isHot = 0;
        isNew = 0;
        isHCell = 0;
        isPaid = 0;
        sortNum = -1;
        resId = "";
        minVersion = "";
        maxVersion = "";
        updateTime = "";
        resDataSize = "";
        resDesc = "";
        id = "";
        name = "";
        icon = "";
        desc = "";
        this.context = context;
    }

    /**
     * Builds on the no-argument constructor. Fields not set here therefore keep constructor
     * defaults in the copy rather than this group's values: group type, both resource lists,
     * online status, context, icon, id, name and desc. The icon file name is read and written
     * through the inherited WBRes accessors.
     */
    public SquareStickerGroupRes copy() {
        SquareStickerGroupRes copyRes = new SquareStickerGroupRes();
        copyRes.setUniqid(getUniqid());
        copyRes.setListPosition(getListPositon());
        copyRes.setGroupVersion(getGroupVersion());
        copyRes.setIs_hot(getIs_hot());
        copyRes.setIs_new(getIs_new());
        copyRes.setIs_rec(getIs_rec());
        copyRes.setIs_lib_banner(getIs_lib_banner());
        copyRes.setIs_hometop(getIs_hometop());
        copyRes.setIs_h_cell(getIs_h_cell());
        copyRes.setIs_paid(getIs_paid());
        copyRes.setSort_num(getSort_num());
        copyRes.setMin_version(getMin_version());
        copyRes.setMax_version(getMax_version());
        copyRes.setUpdate_time(getUpdate_time());
        copyRes.setResId(getResId());
        copyRes.setGroup_name(getGroup_name());
        copyRes.setIconFileName(getIconFileName());
        copyRes.setImageUrl(getImageUrl());
        copyRes.setBanner(getBanner());
        copyRes.setSticker_zip(getSticker_zip());
        copyRes.setResData_size(getResData_size());
        copyRes.setSitcker_Num(getSticker_Num());
        copyRes.setResDesc(getResDesc());
        copyRes.setThumbs(getThumbs());
        return copyRes;
    }

    /**
     * Appends without checking for duplicates; the order of calls sets the sticker order.
     */
    public void addRes(WBRes wBRes) {
        resList.add(wBRes);
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setGroupVersion(String str) {
        groupVersion = str;
    }

    public String getBanner() {
        return banner;
    }

    public String getGroup_name() {
        return groupName;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this group.
     */
    public List getGroupresList() {
        return groupResList;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIs_h_cell() {
        return isHCell;
    }

    public int getIs_hometop() {
        return isHometop;
    }

    public int getIs_hot() {
        return isHot;
    }

    public int getIs_lib_banner() {
        return isLibBanner;
    }

    public int getIs_new() {
        return isNew;
    }

    public int getIs_paid() {
        return isPaid;
    }

    public int getIs_rec() {
        return isRec;
    }

    public int getListPositon() {
        return listPosition;
    }

    /**
     * Returns the stored list itself. The group adapter takes the ASSERT or SDCARD icon path only
     * while this list is non-empty, and an ONLINE icon only while it is empty.
     */
    public List getList_res() {
        return resList;
    }

    public String getMax_version() {
        return maxVersion;
    }

    public String getMin_version() {
        return minVersion;
    }

    /**
     * Overrides the WBRes accessor to return this class's own name field, set through setName.
     */
    @Override
    public String getName() {
        return name;
    }

    public int getOnline_status() {
        return onlineStatus;
    }

    public String getResData_size() {
        return resDataSize;
    }

    public String getResDesc() {
        return resDesc;
    }

    public String getResId() {
        return resId;
    }

    public int getSort_num() {
        return sortNum;
    }

    public int getSticker_Num() {
        return stickerNum;
    }

    public String getSticker_zip() {
        return stickerZip;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getUpdate_time() {
        return updateTime;
    }

    public void setBanner(String str) {
        banner = str;
    }

    public void setDesc(String str) {
        desc = str;
    }

    public void setGroup_files_path(String str) {
        groupFilesPath = str;
    }

    public void setGroup_name(String str) {
        groupName = str;
    }

    /**
     * Stores the given list as it is, null included, so later changes the caller makes to it show
     * up here.
     */
    public void setGroupresList(List list) {
        groupResList = list;
    }

    public void setIcon(String str) {
        icon = str;
    }

    public void setId(String str) {
        id = str;
    }

    public void setImageUrl(String str) {
        imageUrl = str;
    }

    public void setIs_h_cell(int i) {
        isHCell = i;
    }

    public void setIs_hometop(int i) {
        isHometop = i;
    }

    public void setIs_hot(int i) {
        isHot = i;
    }

    public void setIs_lib_banner(int i) {
        isLibBanner = i;
    }

    public void setIs_new(int i) {
        isNew = i;
    }

    public void setIs_paid(int i) {
        isPaid = i;
    }

    public void setIs_rec(int i) {
        isRec = i;
    }

    public void setListPosition(int i) {
        listPosition = i;
    }

    public void setMax_version(String str) {
        maxVersion = str;
    }

    public void setMin_version(String str) {
        minVersion = str;
    }

    @Override
    public void setName(String str) {
        name = str;
    }

    public void setOnline_status(int i) {
        onlineStatus = i;
    }

    public void setResData_size(String str) {
        resDataSize = str;
    }

    public void setResDesc(String str) {
        resDesc = str;
    }

    public void setResId(String str) {
        resId = str;
    }

    public void setSitcker_Num(int i) {
        stickerNum = i;
    }

    public void setSort_num(int i) {
        sortNum = i;
    }

    public void setSticker_zip(String str) {
        stickerZip = str;
    }

    public void setThumbs(String str) {
        // Null, empty and the literal text "null" are ignored and the current value is kept. A
        // missing thumbs entry in the data therefore leaves thumbs null rather than holding that
        // text.
        if (str != null && !str.isEmpty() && !str.equals("null")) {
            thumbs = str;
        }
    }

    public void setUniqid(String str) {
        uniqid = str;
    }

    public void setUpdate_time(String str) {
        updateTime = str;
    }

    /**
     * ASSERT icons are decoded by BitmapUtils and their stickers drawn by BitmapLoader. ONLINE
     * groups show a download badge and download on tap. SDCARD is set once a downloaded group has
     * been loaded from the sticker cache folder.
     */
    public enum GroupType {
        ASSERT,
        ONLINE,
        SDCARD
    }
}
