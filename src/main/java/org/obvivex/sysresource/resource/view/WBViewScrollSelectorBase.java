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
 * Base of the bottom selector bars: a horizontal list (a) showing the items (b) of a resource
 * source (c); a picked item goes to the listener (d).
 */
public abstract class WBViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView a;
    protected ResourceListAdapter b;
    protected ResourceSource c;
    protected WBOnResourceChangedListener d;
    /** Base address of the material server. */
    protected yc.b_2 e;

    public WBViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        this.d = listener;
    }

    public void setWBMaterialUrlInterface(yc.b_2 materialUrl) {
        this.e = materialUrl;
    }

    /**
     * Hands a picked image resource to the listener. An ONLINE image that is not stored yet is
     * first fetched from url (the material server) into its stored file; when that fails the pick
     * is not handed on.
     */
    protected void a(String url, final WBImageRes res, final int position) {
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
        if (b != null) {
            b.setSelectPosition(position);
        }
        if (d != null) {
            d.onResourceChanged(res, res.getName(), c == null ? 0 : c.getCount(), position);
        }
    }
}
