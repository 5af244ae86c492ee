/*
 * Template data on top of WBImageRes. It holds either a cell list, for templates laid out in code,
 * or a root path and puzzle path, for templates read from a folder, plus frame widths, radius,
 * photo count, location and mode. Every member here is a plain field write or read. setImage hands
 * the name on to WBImageRes's setImageFileName.
 */
package com.bramerel.suit.collage.collage;

import org.obvivex.sysresource.resource.WBImageRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template of the hand-built kind: its cells (LibCollageInfo), frame widths, corner
 * radius and, for shape templates, the asset folder that holds its layout.
 */
public class LibTemplateRes extends WBImageRes {

    public enum TemplateModeEnum {
        TEMPLATE_MODE_NORMAL,
        TEMPLATE_MODE_SHAPE,
        TEMPLATE_MODE_LINE_SHAPE
    }

    /**
     * Starts empty and stays empty unless setCollageInfo replaces it with a caller's list, which
     * is then held as it is.
     */
    private List<LibCollageInfo> collageInfo = new ArrayList<>();
    private int frameWidth;
    private int innerFrameWidth;
    private int outFrameWidth;
    private int roundRadius;
    private int photoAmount;
    private String rootPath;
    private String puzzlePath;
    private LocationType location;
    /**
     * Defaults to TEMPLATE_MODE_NORMAL. None of the template builders in ManyPhotoTemplateManager
     * call setMode.
     */
    private TemplateModeEnum mode = TemplateModeEnum.TEMPLATE_MODE_NORMAL;

    public List<LibCollageInfo> getCollageInfo() {
        return collageInfo;
    }

    public void setCollageInfo(List<LibCollageInfo> infoList) {
        collageInfo = infoList;
    }

    public void setFrameWidth(int width) {
        frameWidth = width;
    }

    public void setInnerFrameWidth(int width) {
        innerFrameWidth = width;
    }

    public void setOutFrameWidth(int width) {
        outFrameWidth = width;
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
    }

    public void setPhotoAmount(int amount) {
        photoAmount = amount;
    }

    public void setRootPath(String path) {
        rootPath = path;
    }

    public void setPuzzlePath(String path) {
        puzzlePath = path;
    }

    public void setLocation(LocationType location) {
        this.location = location;
    }

    public void setImage(String fileName) {
        setImageFileName(fileName);
    }

    public void setMode(TemplateModeEnum mode) {
        this.mode = mode;
    }
}
