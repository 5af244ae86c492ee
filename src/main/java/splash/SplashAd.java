package splash;

import android.app.Activity;
import android.content.Context;

import com.miribex.styleshape.adlevelpart.appopen_ad.AppOpenAdLoader;
import com.miribex.styleshape.application.InstaShapeApplication;

/**
 * The app open ad shown over the home screen a moment after it opens: the one the Application's
 * loader holds, if it has loaded one. The listener (may be null) hears when the ad is gone or
 * there was none.
 */
public class SplashAd {

    public interface Listener {
        void onFinished();
    }

    public void show(Context context, Listener listener) {
        AppOpenAdLoader loader = InstaShapeApplication.appOpenAdLoader;
        if (context instanceof Activity && loader != null && loader.show((Activity) context, listener)) {
            return;
        }
        if (listener != null) listener.onFinished();
    }
}
