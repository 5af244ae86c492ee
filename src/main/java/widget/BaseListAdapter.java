/*
 * Empty abstract base over BaseAdapter; subclasses implement the adapter methods themselves.
 */
package widget;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
}
