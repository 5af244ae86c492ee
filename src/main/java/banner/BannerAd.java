package banner;

import com.google.android.gms.ads.AdView;

/** A loaded banner; the screen that shows it pauses and resumes it with itself. */
public class BannerAd {
    final AdView view;

    BannerAd(AdView view) {
        this.view = view;
    }

    public void pause() {
        view.pause();
    }

    public void resume() {
        view.resume();
    }
}
