/*
 * Holds one BaseListener for subclasses. Setting a listener replaces the previous one, and after
 * clearListener subclasses see null.
 */
package view;

public abstract class BaseListenerHolder {

    protected BaseListener listener;

    public void setListener(BaseListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }
}
