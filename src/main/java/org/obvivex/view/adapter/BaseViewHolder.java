/*
 * Wraps a RecyclerView row view and offers chainable setters keyed by view id, each of which finds
 * its target through getView and returns this holder, so several settings can be strung together
 * in one bind. Lookups are cached per holder, so a found child is searched for only once for the
 * life of the row view, which RecyclerView reuses across positions. The typed setters cast the
 * found view to ImageView or TextView, so passing the id of another widget type fails with a
 * ClassCastException.
 */
package org.obvivex.view.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view, filled lazily by getView and tied to this holder's
     * itemView only.
     */
    private final SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * Returns the cached child if there is one, otherwise searches itemView and stores the result.
     * The cast to T is unchecked, so a type mismatch shows up where the caller assigns the result.
     * A missing id gives null, which is stored, but because the cache check treats null as absent,
     * the search repeats on every later call for that id.
     */
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setAlpha(@IdRes int id, float value) {
        getView(id).setAlpha(value);
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int id, @ColorInt int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int id, @DrawableRes int backgroundRes) {
        getView(id).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setEnabled(@IdRes int id, boolean enable) {
        getView(id).setEnabled(enable);
        return this;
    }

    /**
     * True shows the view; false sets GONE, so the view takes no layout space, unlike setVisible,
     * which keeps its space.
     */
    public BaseViewHolder setGone(@IdRes int id, boolean visibility) {
        getView(id).setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageBitmap(@IdRes int id, Bitmap bitmap) {
        ((ImageView) getView(id)).setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageDrawable(@IdRes int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    @Deprecated
    public BaseViewHolder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    @Deprecated
    public BaseViewHolder setOnTouchListener(@IdRes int id, View.OnTouchListener listener) {
        getView(id).setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder setTag(@IdRes int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }

    /**
     * Keyed tag as in View.setTag(int, Object); Android rejects a key that is not an application
     * resource id.
     */
    public BaseViewHolder setTag(@IdRes int id, int key, Object tag) {
        getView(id).setTag(key, tag);
        return this;
    }

    public BaseViewHolder setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setText(@IdRes int id, @StringRes int strId) {
        ((TextView) getView(id)).setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    /**
     * Applies the same typeface to every listed id and ORs in the subpixel text flag, which keeps
     * any paint flags already set; an empty ids array changes nothing.
     */
    public BaseViewHolder setTypeface(Typeface typeface, int... ids) {
        for (int id : ids) {
            TextView view = getView(id);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public BaseViewHolder setTypeface(@IdRes int id, Typeface typeface) {
        TextView view = getView(id);
        view.setTypeface(typeface);
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * False maps to INVISIBLE, so the view is hidden but still takes up its layout space.
     */
    public BaseViewHolder setVisible(@IdRes int id, boolean visibility) {
        getView(id).setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

}
