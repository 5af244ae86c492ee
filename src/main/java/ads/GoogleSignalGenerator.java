/*
 * Requests Google Mobile Ads query-info signals for a Unity ad format. generateQueryInfo builds an
 * AdRequest from the injected factory. It wraps the caller's two listeners in a
 * SignalListenerAdapter held by a SignalQueryCallback, then passes everything to
 * QueryInfo.generate with the format mapped by toAdFormat. The result arrives later through that
 * callback, not as a return value. generateQueryInfoForFormat takes the same path, using
 * getFormatKey(format) as the ad unit id.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

import adrequest.AdRequestFactory;
import signals.BaseSignalGenerator;
import signals.SignalGenerator;
import signals.SignalListenerAdapter;
import signals.SignalResultListener;

public class GoogleSignalGenerator extends BaseSignalGenerator implements SignalGenerator {

    private AdRequestFactory requestFactory;

    public GoogleSignalGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void generateQueryInfo(Context context, String adUnitId, UnityAdFormat format, com.unity3d.scar.adapter.common.a_2 callback, SignalResultListener resultListener) {
        AdRequest request = this.requestFactory.buildAdRequest();
        SignalQueryCallback queryCallback = new SignalQueryCallback(adUnitId, new SignalListenerAdapter(callback, resultListener));
        // The call returns at once; the SDK later calls onSuccess or onFailure on queryCallback,
        // which forwards to the adapter along with this adUnitId.
        QueryInfo.generate(context, this.toAdFormat(format), request, queryCallback);
    }

    @Override
    public void generateQueryInfoForFormat(Context context, UnityAdFormat format, com.unity3d.scar.adapter.common.a_2 callback, SignalResultListener resultListener) {
        this.generateQueryInfo(context, this.getFormatKey(format), format, callback, resultListener);
    }

    public AdFormat toAdFormat(UnityAdFormat format) {
        AdFormat adFormat;

        // Only BANNER and REWARDED get their own AdFormat, and every other value falls to
        // INTERSTITIAL. A null format throws NullPointerException at this switch.
        switch (format) {
            case BANNER:
                adFormat = AdFormat.BANNER;
                break;
            case REWARDED:
                adFormat = AdFormat.REWARDED;
                break;
            default:
                adFormat = AdFormat.INTERSTITIAL;
        }

        return adFormat;
    }

}
