package app.collage;

import org.obvivex.sysresource.resource.WBRes;

/** A fixed list of resources that a selector bar shows, read by position. */
public interface ResourceSource {
    int getCount();

    WBRes getResource(int index);
}
