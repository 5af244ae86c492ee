/*
 * A doodle item that can be selected and hit-tested at a point.
 */
package app.doodle;

public interface SelectableItem extends DoodleItem {
    void setSelected(boolean selected);
    boolean hitTest(float x, float y);
}
