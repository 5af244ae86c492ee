/*
 * Describes one collage frame border: eight image paths for edges and corners, a border style, and
 * a background that is a solid color, a two-color gradient or an image. For downloaded frames,
 * uniqId names a folder under the app's external files directory; isContentExits checks that all
 * eight piece images are present there, and itemReady points the eight path fields at those files.
 * getGradientDrawable turns the background settings into a drawable. CollageFramesViewProcess
 * copies the eight paths and reads the border type when it renders a frame.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.File;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;

public class CollageFrameBorderRes extends WBImageRes {
    //top edge Uri
    private String topUri;
    //right edge Uri
    private String rightUri;
    //left edge Uri
    private String leftUri;
    //bottom edge Uri
    private String bottomUri;
    //leftTop Corner
    private String leftTopCornorUri;
    //leftBottom Corner
    private String leftBottomCornorUri;
    //RightTop Corner
    private String rightTopCornorUri;
    //RightBottom Corner
    private String rightBottomCornorUri;



    /**
     * NORMAL fills with defaultColor, GRADIENT uses two colors from gradientColorArray, BGIMAGE
     * relies on bgImageResName and gets no drawable from getGradientDrawable.
     */
    public enum BackgroundType {
        NORMAL,
        GRADIENT,
        BGIMAGE
    }

    /**
     * IMAGE makes the frame view load a single local bitmap; any other value, including null,
     * makes it draw from the eight piece paths.
     */
    public enum BorderType {
        IMAGE,
        NINE
    }
    private BackgroundType backgroundType;
    private BorderType borderType;
    private int defaultColor;
    private GradientDrawable.Orientation orientation;
    /**
     * Only the first two entries are read, and only when backgroundType is GRADIENT.
     */
    private List<Integer> gradientColorArray;
    private String bgImageResName;

    /**
     * Public download metadata; uniqId is the only one used here, as part of the folder name for
     * downloaded pieces.
     */
    public boolean isOnline = false;
    public String icon;
    public String zip;
    public String uniqId;
    public int sort_num = 1;

    /**
     * Returns true only when the folder <external files>/frame/<uniqId>_data exists, is a
     * non-empty directory, and holds all eight pieces: t, b, l, r, l-t, l-b, r-t and r-b, each as
     * .png. Any single missing piece gives false.
     */
    public boolean isContentExits(Context context) {
        File folder = context.getExternalFilesDir(null);

        String item_folder = folder.getAbsolutePath() + "/frame/" + uniqId + "_data";
        File filePath = new File(item_folder);
        if (filePath.exists() && filePath.isDirectory()) {
            File fs[] = filePath.listFiles();
            // listFiles can return null on an I/O error, so null and an empty folder are both
            // treated as not downloaded.
            if (fs != null && fs.length > 0) {
                File bottomFile = new File(item_folder + "/b.png");
                File leftFile = new File(item_folder + "/l.png");
                File leftBottomFile = new File(item_folder + "/l-b.png");
                File leftTopFile = new File(item_folder + "/l-t.png");
                File rightFile = new File(item_folder + "/r.png");
                File rightBottomFile = new File(item_folder + "/r-b.png");
                File rightTopFile = new File(item_folder + "/r-t.png");
                File topFile = new File(item_folder + "/t.png");
                if (bottomFile.exists() && leftFile.exists() && leftBottomFile.exists()
                        && leftTopFile.exists() && topFile.exists() && rightBottomFile.exists()
                        && rightTopFile.exists() && rightFile.exists()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets the eight path fields to the downloaded pieces using the same folder and file names
     * that isContentExits checks. It needs only a non-empty folder, not each file, and leaves the
     * paths unchanged otherwise.
     */
    public void itemReady(Context mContext) {
        File folder = mContext.getExternalFilesDir(null);

        String item_folder = folder.getAbsolutePath() + "/frame/" + uniqId + "_data";
        File filePath = new File(item_folder);
        if (filePath.exists() && filePath.isDirectory()) {
            File fs[] = filePath.listFiles();
            if (fs != null && fs.length > 0) {
                setTopUri(item_folder + "/t.png");
                setLeftUri(item_folder + "/l.png");
                setRightUri(item_folder + "/r.png");
                setBottomUri(item_folder + "/b.png");
                setLeftTopCornorUri(item_folder + "/l-t.png");
                setLeftBottomCornorUri(item_folder + "/l-b.png");
                setRightTopCornorUri(item_folder + "/r-t.png");
                setRightBottomCornorUri(item_folder + "/r-b.png");
            }
        }
    }

    /**
     * Defaults to a solid background drawn left to right; borderType stays null until set.
     */
    public CollageFrameBorderRes() {
        this.backgroundType = BackgroundType.NORMAL;
        this.orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    }
    public BackgroundType getBackgroundType() {
        return backgroundType;
    }
    public String getBgImageResName() {
        return bgImageResName;
    }
    public BorderType getBorderType() {
        return borderType;
    }
    public String getBottomUri() {
        return bottomUri;
    }
    public int getDefaultColor() {
        return defaultColor;
    }

    /**
     * NORMAL builds a linear gradient whose two stops are both defaultColor, which paints as a
     * solid fill. GRADIENT requires gradientColorArray to hold at least two colors. BGIMAGE, or
     * any other type, returns null, so callers must handle that case.
     */
    public Drawable getGradientDrawable() {
        if (backgroundType == BackgroundType.NORMAL) {
            GradientDrawable gdrawable = new GradientDrawable(orientation, new int[] {
                    defaultColor, defaultColor
            });
            gdrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            return gdrawable;
        } else if (backgroundType == BackgroundType.GRADIENT) {
            GradientDrawable gdrawable = new GradientDrawable(orientation, new int[] {
                    gradientColorArray.get(0), gradientColorArray.get(1)
            });
            gdrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            return gdrawable;
        }
        return null;
    }
    public List<Integer> getGradientColorArray() {
        return gradientColorArray;
    }
    public GradientDrawable.Orientation getGradientOrientation() {
        return orientation;
    }
    public String getLeftBottomCornorUri() {
        return leftBottomCornorUri;
    }
    public String getLeftTopCornorUri() {
        return leftTopCornorUri;
    }
    public String getLeftUri() {
        return leftUri;
    }
    public String getRightBottomCornorUri() {
        return rightBottomCornorUri;
    }
    public String getRightTopCornorUri() {
        return rightTopCornorUri;
    }
    public String getRightUri() {
        return rightUri;
    }
    public String getTopUri() {
        return topUri;
    }
    public void setBackgroundType(BackgroundType backgroundType) {
        this.backgroundType = backgroundType;
    }
    /**
     * Stores the value that getBgImageResName returns.
     */
    public void setBgAssetPath(String bgImageResName) {
        this.bgImageResName = bgImageResName;
    }
    public void setBorderType(BorderType borderType) {
        this.borderType = borderType;
    }
    public void setBottomUri(String bottomUri) {
        this.bottomUri = bottomUri;
    }
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }
    public void setGradientColorArray(List<Integer> gradientColors) {
        this.gradientColorArray = gradientColors;
    }
    public void setLeftBottomCornorUri(String leftBottomCornorUri) {
        this.leftBottomCornorUri = leftBottomCornorUri;
    }
    public void setLeftTopCornorUri(String leftTopCornorUri) {
        this.leftTopCornorUri = leftTopCornorUri;
    }
    public void setLeftUri(String leftUri) {
        this.leftUri = leftUri;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setRightBottomCornorUri(String rightBottomCornorUri) {
        this.rightBottomCornorUri = rightBottomCornorUri;
    }
    public void setRightTopCornorUri(String rightTopCornorUri) {
        this.rightTopCornorUri = rightTopCornorUri;
    }
    public void setRightUri(String rightUri) {
        this.rightUri = rightUri;
    }
    public void setTopUri(String topUri) {
        this.topUri = topUri;
    }


}
