package org.obvivex.sysresource.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.network.ServerHost;
import com.miribex.sticker.online.AsyncDownloadFileLoad;

import java.io.File;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

import app.collage.ResourceSource;
import reslistener.WBOnResourceChangedListener;

/**
 * Base of the bottom selector bars: a horizontal list showing the items of a resource source; a
 * picked item goes to the listener.
 */
public abstract class WBViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView listView;
    protected ResourceListAdapter listAdapter;
    protected ResourceSource resourceSource;
    protected WBOnResourceChangedListener onResourceChangedListener;
    /** Base address of the material server. */
    protected yc.WBMaterialUrlInterface materialUrl;

    public WBViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        this.onResourceChangedListener = listener;
    }

    public void setWBMaterialUrlInterface(yc.WBMaterialUrlInterface materialUrl) {
        this.materialUrl = materialUrl;
    }

    /**
     * Hands a picked image resource to the listener. An ONLINE image that is not stored yet is
     * first fetched from url (the material server) into its stored file; when that fails the pick
     * is not handed on.
     */
    protected void selectImageRes(String url, final WBImageRes res, final int position) {
        File stored = res.getImageType() == WBRes.LocationType.ONLINE ? res.onlineFile(res.getImageFileName()) : null;
        if (url == null || stored == null || stored.isFile()) {
            select(res, position);
            return;
        }
        stored.getParentFile().mkdirs();
        AsyncDownloadFileLoad load = new AsyncDownloadFileLoad();
        load.setAsyncDownloadFileListener(new AsyncDownloadFileLoad.AsyncDownloadFileListener() {
            @Override
            public void onProgressUpdate(Integer... values) {
            }

            @Override
            public void onPostExecute(Object result) {
                select(res, position);
            }

            @Override
            public void onImageDownLoadFaile() {
            }
        });
        load.execute(ServerHost.url(url), stored.getPath());
    }

    private void select(WBImageRes res, int position) {
        if (listAdapter != null) {
            listAdapter.setSelectPosition(position);
        }
        if (onResourceChangedListener != null) {
            onResourceChangedListener.onResourceChanged(res, res.getName(),
                    resourceSource == null ? 0 : resourceSource.getCount(), position);
        }
    }
}
