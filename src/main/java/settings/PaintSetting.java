package settings;

/**
 * Seek-bar progress remembered for one pen group; -1 means none yet.
 */
public class PaintSetting {
    private int groupId;
    private int progress = -1;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
