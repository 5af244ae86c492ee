package yc;

import org.obvivex.sysresource.resource.WBRes;

/** Told which material item of a selector bar was picked. */
public interface c_2 {
    void a(WBRes res, String name, int count, int position);
}
