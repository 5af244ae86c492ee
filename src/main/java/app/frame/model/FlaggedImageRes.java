/*
 * Image resource with one extra boolean flag, which stays false until setFlagged is called.
 */
package app.frame.model;

import org.obvivex.sysresource.resource.WBImageRes;

public class FlaggedImageRes extends WBImageRes {

    private boolean flagged;

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

}
