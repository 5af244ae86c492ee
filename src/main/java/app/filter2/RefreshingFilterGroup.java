/*
 * Calls the subclass's refresh after the group initialises and after each output size change, so
 * subclasses can reapply values that depend on the programs or on the size.
 */
package app.filter2;

public abstract class RefreshingFilterGroup extends DualFilterGroup {

    public RefreshingFilterGroup(String vertex1, String fragment1, String vertex2, String fragment2) {
        super(vertex1, fragment1, vertex2, fragment2);
    }

    protected abstract void refresh();

    @Override
    public void onInit() {
        super.onInit();
        refresh();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        refresh();
    }
}
