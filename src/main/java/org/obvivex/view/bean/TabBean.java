/*
 * Plain holder for a tab's title and icon, where the icon is given as either a URL or a resource
 * id. A value of -1 for iconResId and null for the strings mean the value is not set.
 */
package org.obvivex.view.bean;

public class TabBean {
    private String title = null;
    private String iconUrl = null;
    /**
     * 和iconUrl 至少二选一
     * 可为空
     */
    private int iconResId = -1;


    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
