/*
 * Describes one paint material item and the sub-pens it offers, as filled in by the doodle data
 * manager's parser. The item keeps catalog fields such as ids, flags, version range and update
 * time, while each SubPenRes holds what is needed to draw with one variant: pen, shape, value
 * range, colors, rotation, data zip details and where its files live. SubPenRes is an inner class,
 * so each instance is created from an item, and isReady checks whether a sub-pen's thumbnail files
 * exist on disk before it is treated as cached.
 */
package com.miribex.doodle.data;

import android.content.Context;
import android.graphics.Color;

import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.BitmapPoint;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBRes;

import app.util2.StoragePaths;

/**
 * The parser calls setSubPens only with a non-empty list, since items without usable sub-pens are
 * dropped.
 */
public class PaintItemRes extends WBRes {
    private List<SubPenRes> subPens;
    int groupId;
    int materialId;

    public int getGroupId() {
        return this.groupId;
    }

    public List<SubPenRes> getSubPens() {
        return this.subPens;
    }

    public void setGroupId(int v) {
        this.groupId = v;
    }

    public void setMaterialId(int v) {
        this.materialId = v;
    }

    public void setMaxVersion(int v) {
        this.maxVersion = v;
    }

    public void setMinVersion(int v) {
        this.minVersion = v;
    }

    public void setSubPens(List v) {
        this.subPens = v;

    }

    /**
     * Overrides the WBRes accessor to return the name field declared in this class, which setName
     * below writes.
     */
    @Override
    public String getName() {
        return this.name;
    }


    public void setSubPenNumber(int v) {
        this.subPenNumber = v;
    }

    public void setUpdateTime(long v) {
        this.updateTime = v;
    }

    /**
     * Flags stored as ints exactly as they appear in the JSON keys is_hot, is_lock, is_new and
     * is_rec.
     */
    private int isHot;
    private int isLock;
    private int isNew;
    private int isRec;
    private int maxVersion;
    private int minVersion;
    private String name;
    private int sortNum;
    private String uniqid;
    private int subPenNumber;

    private long updateTime;

    public void setIs_hot(int v) {
        this.isHot = v;
    }

    public void setIs_lock(int v) {
        this.isLock = v;
    }

    public void setIs_new(int v) {
        this.isNew = v;
    }

    public void setIs_rec(int v) {
        this.isRec = v;
    }

    @Override
    public void setName(String v) {
        this.name = v;
    }

    public void setSort_num(int v) {
        this.sortNum = v;
    }

    public void setUniqid(String v) {
        this.uniqid = v;
    }

    /**
     * One drawable variant of an item. It is non-static, so it is created as item.new SubPenRes();
     * its parentUniqid is still copied in separately by the parser.
     */
    public class SubPenRes {

        String cacheDir;
        int colorIndex;
        List colors;

        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * Index into colors used by getSelectedColor; it starts at 0 until setSelectedIndex
         * changes it.
         */
        int selectedIndex;
        String dataZip;
        int dataSize;
        int dataNumber;
        int defaultValue;
        String icon;
        /**
         * initialLocationType records where the data came from at parse time (ONLINE or ASSERT),
         * while locationType is the current state and may be CACHE once files exist.
         */
        WBRes.LocationType initialLocationType;
        int maxValue;
        int minValue;
        String parentUniqid;
        DoodlePen pen;
        WBRes.LocationType locationType;
        DoodleShape shape;
        int sortNum;
        /**
         * The parser sets this to -1.
         */
        int fallbackColorIndex;
        /**
         * Set only when isReady was true at parse time; otherwise null, as is cacheDir.
         */
        String thumbDir;
        String uniqid;
        BitmapPoint.RotateType rotateType;

        public void setColorIndex(int v) {
            this.colorIndex = v;
        }

        public void setIcon(String v) {
            this.icon = v;
        }

        public void setInitialLocationType(WBRes.LocationType v) {
            this.initialLocationType = v;
        }

        public void setMaxValue(int v) {
            this.maxValue = v;
        }

        public void setMinValue(int v) {
            this.minValue = v;
        }

        public void setParentUniqid(String v) {
            this.parentUniqid = v;
        }

        /**
         * Unknown or null strings map to NONE rather than failing.
         */
        public void setRotateType(String v) {
            if ("COUNTERCLOCKWISE_90".equals(v)) {
                rotateType = BitmapPoint.RotateType.COUNTERCLOCKWISE_90;// 逆时针旋转
                // 90度
            } else if ("CLOCKWISE_90".equals(v)) {
                rotateType = BitmapPoint.RotateType.CLOCKWISE_90;// 顺时针旋转 90度
            } else {
                rotateType = BitmapPoint.RotateType.NONE;// 不显示旋转
            }

        }


        /**
         * Any string not listed, including null, falls back to BRUSH, the one pen isReady can
         * treat as ready without files.
         */
        public void setPen(String v) {
            if ("LITTLE_PATTERN".equals(v)) {
                pen = DoodlePen.LITTLE_PATTERN;
            } else if ("ERASER".equals(v)) {
                pen = DoodlePen.ERASER;
            } else if ("COPY".equals(v)) {
                pen = DoodlePen.COPY;
            } else if ("TEXT".equals(v)) {
                pen =  DoodlePen.TEXT;
            } else if ("BITMAP".equals(v)) {
                pen = DoodlePen.BITMAP;
            } else if ("MOSAIC".equals(v)) {
                pen = DoodlePen.MOSAIC;
            } else {
                pen = DoodlePen.BRUSH;
            }
        }

        public void setLocationType(WBRes.LocationType v) {
            this.locationType = v;
        }

        public void setFallbackColorIndex(int v) {
            this.fallbackColorIndex = v;
        }

        /**
         * Unmatched values, null included, become HAND_WRITE.
         */
        public void setShape(String v) {
            if ("DOTTED_LINE".equals(v)) {
                shape = DoodleShape.DOTTED_LINE;
            } else if ("OUTER_GLOW".equals(v)) {
                shape =  DoodleShape.OUTER_GLOW;
            } else if ("OUTER_GLOW_OUTER_COLOR".equals(v)) {
                shape =  DoodleShape.OUTER_GLOW_OUTER_COLOR;
            } else if ("OUTER_GLOW_INNER_COLOR".equals(v)) {
                shape =  DoodleShape.OUTER_GLOW_INNER_COLOR;
            } else if ("DOTTED_LINE_GLOW".equals(v)) {
                shape =  DoodleShape.DOTTED_LINE_GLOW;
            } else if ("DOTTED_LINE_GLOW_OUTER_COLOR".equals(v)) {
                shape =  DoodleShape.DOTTED_LINE_GLOW_OUTER_COLOR;
            } else if ("DOTTED_LINE_GLOW_INNER_COLOR".equals(v)) {
                shape =  DoodleShape.DOTTED_LINE_GLOW_INNER_COLOR;
            } else if ("ARROW".equals(v)) {
                shape =  DoodleShape.ARROW;
            } else if ("LINE".equals(v)) {
                shape =  DoodleShape.LINE;
            } else if ("FILL_CIRCLE".equals(v)) {
                shape =  DoodleShape.FILL_CIRCLE;
            } else if ("HOLLOW_CIRCLE".equals(v)) {
                shape =  DoodleShape.HOLLOW_CIRCLE;
            } else if ("FILL_RECT".equals(v)) {
                shape =  DoodleShape.FILL_RECT;
            } else if ("HOLLOW_RECT".equals(v)) {
                shape =  DoodleShape.HOLLOW_RECT;
            } else {
                shape = DoodleShape.HAND_WRITE;
            }

        }

        public void setSortNum(int v) {
            this.sortNum = v;
        }

        /**
         * Stores the sub-pen's own uniqid, distinct from the item uniqid kept in parentUniqid.
         */
        public void setUniqid2(String v) {
            this.uniqid = v;
        }

        public void setDataNumber(int v) {
            this.dataNumber = v;
        }

        public String getCacheDir() {
            return this.cacheDir;
        }

        public String getThumbDir() {
            return this.thumbDir;
        }

        public List getColors() {
            return this.colors;
        }

        /**
         * The first color decides the type for the whole list; null or empty colors report COLOR.
         * Bitmap sub-pens hold one placeholder color, so this reports whatever type that
         * placeholder carries.
         */
        public DoodleColor.Type getColorType() {
            if (this.colors == null || this.colors.size() <= 0) {
                return DoodleColor.Type.COLOR;
            } else {
                return ((DoodleColor) colors.get(0)).getType();
            }
        }

        /**
         * Falls back to a new black color when colors is null or the index is past the end; with
         * three colors and selectedIndex 3 it returns black rather than throwing.
         */
        public DoodleColor getSelectedColor() {
            if (this.colors == null || this.colors.size() <= this.selectedIndex) {
                return new DoodleColor(Color.BLACK);
            } else {
                return (DoodleColor) this.colors.get(this.selectedIndex);
            }
        }

        public String getDataZip() {
            return this.dataZip;
        }

        public int getDefaultValue() {
            return this.defaultValue;
        }

        public int getColorIndex() {
            return this.colorIndex;
        }

        public String getIcon() {
            return this.icon;
        }

        public int getMaxValue() {
            return this.maxValue;
        }

        public int getMinValue() {
            return this.minValue;
        }

        public String getParentUniqid() {
            return this.parentUniqid;
        }

        public DoodlePen getPen() {
            return this.pen;
        }

        public WBRes.LocationType getLocationType() {
            return this.locationType;
        }

        public DoodleShape getShape() {
            return this.shape;
        }

        public String getUniqid() {
            return this.uniqid;
        }

        public int getDataNumber() {
            return this.dataNumber;
        }

        /**
         * Checks run in order: a BRUSH pen with COLOR-type colors needs no files; an ASSERT
         * location counts as bundled; otherwise the directory from StoragePaths.getItemFilePath
         * must exist and hold one thumbnail per data entry. Any exception counts as not ready.
         */
        public boolean isReady(Context context) {
            try {
                if (getPen() == DoodlePen.BRUSH && getColorType() == DoodleColor.Type.COLOR) {
                    return true;
                }

                if (getLocationType() == LocationType.ASSERT) {
                    return true;
                }

                String path = StoragePaths.getItemFilePath(context, SubPenRes.this);
                File file = new File(path);
                if (file.exists() && file.isDirectory()) {
                    // Names are one-based with at least two digits: dataNumber 3 needs
                    // thumbs-01.png, thumbs-02.png and thumbs-03.png, and 12 ends with
                    // thumbs-12.png. With dataNumber 0 an existing directory is enough. Locale.US
                    // keeps the digits ASCII.
                    for (int i = 1; i <= getDataNumber(); i++) {
                        String thumbsDirName = "thumbs-" + String.format(Locale.US, "%02d", i);
                        File child = new File(file, thumbsDirName + ".png");
                        if (!child.exists()) {
                            return false;
                        }
                    }
                    return true;
                }
                // A missing path, or a plain file where the directory should be, means not ready.
                return false;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public void setCacheDir(String v) {
            this.cacheDir = v;
        }

        public void setThumbDir(String v) {
            this.thumbDir = v;
        }

        public void setColors(List v) {
            this.colors = v;
        }

        public void setSelectedIndex(int v) {
            this.selectedIndex = v;
        }

        public void setDataSize(int v) {
            this.dataSize = v;
        }

        public void setDataZip(String v) {
            this.dataZip = v;
        }

        public void setDefaultValue(int v) {
            this.defaultValue = v;
        }

    }


}
