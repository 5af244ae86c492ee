/*
 * Applies frame choices from a frame picker to a CollageLayoutView and records which frame is
 * active so the choice can be logged. onFrameItemSelect sends each pick down one of two paths. A
 * bundled frame is taken from the item's resource list; an online frame is built from downloaded
 * images under the app's external files directory. Both paths install the frame with addFrame and
 * remember the group name and 1-based frame index, which onNoFrameClick and onFrameSureClick later
 * read for logging. The slider callbacks pass values straight to the view, and the download
 * callbacks only show or hide the activity's progress UI.
 */
package com.bramerel.suit.collage.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bramerel.suit.collage.util.ShuEventUtil;
import com.bramerel.suit.collage.widget.CollageLayoutView;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageFramePoint;
import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.frame.view.OnFrameOnlineListener;

import java.io.File;
import java.util.Locale;

import org.obvivex.sysresource.resource.WBRes;

public class FrameOnlineListener implements OnFrameOnlineListener {

    private Activity mActivity;
    private CollageLayoutView tlView;
    private CollageFrameBorderRes mBorderRes = null;
    /**
     * Group name of the current frame, empty when no frame is chosen; onNoFrameClick and
     * onFrameSureClick skip logging while it is empty.
     */
    private String mGroupName = "";
    /**
     * 1-based index of the current frame within its group, or -1 after onNoFrameClick.
     */
    private int mFrameIndex = -1;

    public FrameOnlineListener(@NonNull Activity activity, @NonNull CollageLayoutView tlView) {
        this.mActivity = activity;
        this.tlView = tlView;
    }

    @Override
    public void onFrameItemSelect(OnlineGroupFrameRes item, int position) {
        // A null item is ignored, so the current frame and the logging state stay as they were.
        if (item != null) {
            if (item.isLocalRes()) {
                setLocalFrameClicked(item, position);
            } else {
                setOnlineFrameClicked(item, position);
            }
        }
    }

    private void setLocalFrameClicked(OnlineGroupFrameRes item, int position) {
        // The position indexes the group's border list directly, so it must be in range and the
        // element must be a CollageFrameBorderRes.
        CollageFrameBorderRes resource = (CollageFrameBorderRes) item.getFrameBorderResList().get(position);
        resource.setContext(mActivity.getApplicationContext());
        resource.setImageType(WBRes.LocationType.ASSERT);
        tlView.resetPopupWindow();
        mBorderRes = resource;
        tlView.addFrame(mBorderRes);

        mGroupName = "local";
        // Stored 1-based, so position 0 is logged as frame 1.
        mFrameIndex = position + 1;

        CollageFramePoint.flurryFrameMainClick(mGroupName);
    }

    private void setOnlineFrameClicked(OnlineGroupFrameRes item, int position) {
        // Online frames reset the frame adjustments first; the local path does not.
        tlView.resetFrameAdjust();

        mBorderRes = new CollageFrameBorderRes();
        mBorderRes.setImageType(WBRes.LocationType.ONLINE);
        String pathHead = mActivity.getExternalFilesDir(null).getAbsolutePath();
        // For position 2 in a group whose uniqid is "abc", the folder is <external
        // files>/frame/abc/03. The eight edge and corner images below are read from it by fixed
        // file names.
        String pathTail = File.separator + "frame" + File.separator + item.getUniqid() + File.separator + String.format(Locale.US, "%02d", (position + 1));
        mBorderRes.setTopUri(pathHead + pathTail + File.separator + "t.png");
        mBorderRes.setBottomUri(pathHead + pathTail + File.separator + "b.png");
        mBorderRes.setLeftUri(pathHead + pathTail + File.separator + "l.png");
        mBorderRes.setRightUri(pathHead + pathTail + File.separator + "r.png");
        mBorderRes.setLeftTopCornorUri(pathHead + pathTail + File.separator + "l-t.png");
        mBorderRes.setLeftBottomCornorUri(pathHead + pathTail + File.separator + "l-b.png");
        mBorderRes.setRightTopCornorUri(pathHead + pathTail + File.separator + "r-t.png");
        mBorderRes.setRightBottomCornorUri(pathHead + pathTail + File.separator + "r-b.png");
        mBorderRes.setContext(mActivity.getApplicationContext());

        // Gives the frame a name such as "abc_03", matching the folder index.
        mBorderRes.setName(item.getUniqid() + "_" + String.format("%02d", (position + 1)));
        tlView.resetPopupWindow();
        tlView.addFrame(mBorderRes);

        mGroupName = item.getName();
        mFrameIndex = position + 1;


        CollageFramePoint.flurryFrameMainClick(mGroupName);
    }

    @Override
    public void hideFrameDownloading() {
        ActivityHelp.hideDownloading(mActivity);
    }

    @Override
    public void showFrameDownloading() {
        ActivityHelp.showDownloading(mActivity);
    }

    @Override
    public void onNoFrameClick() {
        // An empty CollageFrameBorderRes named "ori" stands for the no-frame state.
        mBorderRes = new CollageFrameBorderRes();
        mBorderRes.setName("ori");
        tlView.addFrame(mBorderRes);

        // Logs the frame being removed as "group-index", such as "local-3", before the state is
        // cleared, and only if a frame had been chosen.
        if (!mGroupName.isEmpty()) {
            ShuEventUtil.logFrame("collage_click", "no_frame", mGroupName + "-" + mFrameIndex);
        }

        mGroupName = "";
        mFrameIndex = -1;

        CollageFramePoint.flurryFrameViewBtn("frame_none");
    }

    /**
     * The activity must be a CollagePicActivity, or the cast throws ClassCastException after the
     * event has already been logged.
     */
    @Override
    public void onFrameSureClick() {
        //确认
        if (!mGroupName.isEmpty()) {
            ShuEventUtil.logFrame("collage_click", mGroupName, String.valueOf(mFrameIndex));
        }
        ((CollagePicActivity) mActivity).hideBottomFunctionView();
    }

    @Override
    public void failFrameDownloading() {
        ActivityHelp.hideDownloading(mActivity);
        ActivityHelp.downloadFailed(mActivity);
    }

    @Override
    public void onFrameSizeChanged(int progress) {
        if (tlView != null) tlView.setFrameSize(progress);
    }

    @Override
    public void onFrameAlphaChanged(int progress) {

        if (tlView != null) tlView.setFrameAlpha(progress);
    }

    @Override
    public void onFrameHueChanged(int progress) {
        if (tlView != null) tlView.setFrameHue(progress);
    }

    @Override
    public void onFrameUpdated() {

    }

    /**
     * Reads the same state that the logging uses, so it returns -1 and an empty name while no
     * frame is chosen.
     */
    public int getFrameIndex() {
        return mFrameIndex;
    }

    public String getGroupName() {
        return mGroupName;
    }
}
