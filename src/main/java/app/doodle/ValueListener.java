/*
 * Callback that is handed a new integer value whenever it changes.
 */
package app.doodle;

public interface ValueListener {
    void onValueChanged(int value);
}
