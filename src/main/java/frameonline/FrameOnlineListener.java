/*
 * Callbacks from the square frame panel: download start, end and failure, choosing a frame or
 * none, its alpha, hue and size values, and confirming.
 */
package frameonline;

import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

/** What the square frame panel reports to the editor. */
public interface FrameOnlineListener {
    void onDownloadStart();

    void onDownloadEnd();

    void failDownloading();

    void onFrameSelected(SquareOnlineGroupFrameRes frame, int pos);

    void onFrameAlphaChanged(int value);

    void onFrameHueChanged(int value);

    void onFrameSizeChanged(int value);

    void onNoFrameClick();

    void onSureClick();
}
