/*
 * Holds the shape data of one template cell: its corner list, a corner radius, two widths, an
 * optional mask asset path and three flags. The constructors only assign fields. The six-argument
 * one chains to the four-argument one and then sets the mask, and the setters replace single
 * fields afterwards.
 */
package com.bramerel.suit.collage.collage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a template: its corner points, corner radius, frame widths and an optional mask
 * image (an asset path) that gives the cell its shape.
 */
public class LibCollageInfo {
    /**
     * Starts as an empty list. The constructors and setOriginPoints replace it with the caller's
     * own list, so later changes to that list show up here.
     */
    private List<LibCollagePoint> originPoints = new ArrayList<>();
    private int radius;
    private int frameWidth;
    private int innerWidth;
    private String maskUri;
    /**
     * The flags start with corners on, shadow off and frame shown, until their setters change
     * them.
     */
    private boolean isCanCorner = true;
    private boolean isCanShadow = false;
    private boolean isShowFrame = true;

    public LibCollageInfo() {
    }

    public LibCollageInfo(List<LibCollagePoint> points, int radius, int frameWidth, int innerWidth) {
        this.originPoints = points;
        this.radius = radius;
        this.frameWidth = frameWidth;
        this.innerWidth = innerWidth;
    }

    public LibCollageInfo(List<LibCollagePoint> points, int radius, int frameWidth, int innerWidth,
                          String maskUri, Context context) {
        this(points, radius, frameWidth, innerWidth);
        this.maskUri = maskUri;
    }

    public List<LibCollagePoint> getOriginPoints() {
        return originPoints;
    }

    public void setOriginPoints(List<LibCollagePoint> points) {
        originPoints = points;
    }

    public String getMaskUri() {
        return maskUri;
    }

    public void setMaskUri(String uri) {
        maskUri = uri;
    }

    public void setIsCanCorner(boolean canCorner) {
        isCanCorner = canCorner;
    }

    public void setIsCanShadow(boolean canShadow) {
        isCanShadow = canShadow;
    }

    public void setIsShowFrame(boolean showFrame) {
        isShowFrame = showFrame;
    }
}
