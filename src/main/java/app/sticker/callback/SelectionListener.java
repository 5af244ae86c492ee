/*
 * Callback for a selection that carries an integer, and for completion.
 */
package app.sticker.callback;

public interface SelectionListener
{
    void onSelected(int localPicTypeStart);

    void onFinished();
}
