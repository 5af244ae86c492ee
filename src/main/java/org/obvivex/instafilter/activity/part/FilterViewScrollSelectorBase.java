package org.obvivex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;

import app.collage.ResourceSource;

import org.obvivex.sysresource.resource.view.WBViewScrollSelectorBase;

/**
 * A selector bar whose items come from a resource source that the bar itself picks.
 */
public abstract class FilterViewScrollSelectorBase extends WBViewScrollSelectorBase {

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the source's items in the list. */
    public abstract void setDataAdapter(ResourceSource source);
}
