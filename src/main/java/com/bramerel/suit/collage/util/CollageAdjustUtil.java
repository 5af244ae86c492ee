/*
 * Takes a snapshot of the four mask values stored by CollageUtil and later logs one adjust_use
 * sub-event for each value that differs from that snapshot. initMaskJustValue has to run before
 * log, because the fields start at zero. Without the snapshot, the default rotation of 15 would
 * always log rotate_use.
 */
package com.bramerel.suit.collage.util;

import android.content.Context;

import androidx.annotation.NonNull;

public class CollageAdjustUtil {

    private Context mContext;

    private float mInitMaskOuter = 0;
    private float mInitMaskInner = 0;

    private int mInitMaskRadius = 0;
    private int mInitMaskRotation = 0;

    public CollageAdjustUtil(@NonNull Context context) {
        mContext = context;
    }

    public void initMaskJustValue() {
        CollageUtil collageUtil = CollageUtil.getInstance(mContext);
        mInitMaskOuter = collageUtil.getMaskOuter();
        mInitMaskInner = collageUtil.getMaskInner();
        mInitMaskRadius = collageUtil.getMaskRadius();
        mInitMaskRotation = collageUtil.getMaskRotation();
    }

    public void log() {
        CollageUtil collageUtil = CollageUtil.getInstance(mContext);
        // Only the final value counts: a mask changed and then set back to its snapshot value logs
        // nothing.
        if (mInitMaskOuter != collageUtil.getMaskOuter()) {
            LogFlurry.adjustLog("outer_use");
        }
        if (mInitMaskInner != collageUtil.getMaskInner()) {
            LogFlurry.adjustLog("inner_use");
        }
        if (mInitMaskRadius != collageUtil.getMaskRadius()) {
            LogFlurry.adjustLog("corner_use");
        }
        if (mInitMaskRotation != collageUtil.getMaskRotation()) {
            LogFlurry.adjustLog("rotate_use");
        }
    }

}
