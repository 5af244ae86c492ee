package reslistener;

import org.obvivex.sysresource.resource.WBRes;

/** Told which resource a selector bar's user picked. */
public interface WBOnResourceChangedListener {
    void onResourceChanged(WBRes res, String name, int count, int position);
}
