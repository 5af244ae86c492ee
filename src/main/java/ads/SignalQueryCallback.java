/*
 * Bridges the Google SDK's query-info callback to a SignalCallback, keeping the ad unit id given
 * at construction so that success reports carry it.
 */
package ads;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.SignalCallback;

public class SignalQueryCallback extends QueryInfoGenerationCallback {

    private String adUnitId;
    private SignalCallback callback;

    public SignalQueryCallback(String adUnitId, SignalCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorMessage) {
        this.callback.onFailure(errorMessage);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Forwards the stored id, the query string and the full QueryInfo object.
        this.callback.onSignalGenerated(this.adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
