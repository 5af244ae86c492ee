/*
 * Image resource that also holds two raw, untyped lists named previews and frames. The setters
 * store the given references, and the getters return them, or null if never set.
 */
package app.frame.model;

import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;

public class ImageResGroup extends WBImageRes{
    private List previews;
    private List frames;

    public List getFrames() {
        return frames;
    }

    public List getPreviews() {
        return previews;
    }

    public void setFrames(List frames) {
        this.frames = frames;
    }

    public void setPreviews(List previews) {
        this.previews = previews;
    }
}
