package org.obvivex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;

import org.obvivex.sysresource.resource.view.WBViewScrollSelectorBase;

import app.collage.ResourceSource;

/** A selector bar whose items are rebuilt from a resource source (filters, effects). */
public abstract class FilterViewScrollSelectorBase extends WBViewScrollSelectorBase {

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setDataAdapter(ResourceSource resSource);
}
