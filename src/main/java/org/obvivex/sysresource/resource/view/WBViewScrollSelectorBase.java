package org.obvivex.sysresource.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.obvivex.sysresource.resource.WBImageRes;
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

    /** Hands a picked image resource to the listener. */
    protected void a(String url, WBImageRes res, int position) {
        if (b != null) {
            b.setSelectPosition(position);
        }
        if (d != null) {
            d.onResourceChanged(res, res.getName(), c == null ? 0 : c.getCount(), position);
        }
    }
}
