package yc;

import org.obvivex.sysresource.resource.WBRes;

/** Told which material item of a selector bar was picked. */
public interface WBOnMaterialChangedListener {
    void onMaterialChanged(WBRes res, String name, int count, int position);
}
