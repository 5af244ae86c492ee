/*
 * Overlay that downloads an effect's material and shows its progress, optionally with a native ad
 * inside the overlay. downloadEffect makes the view visible, optionally calls loadNativeAd, then
 * starts PJDownload with the material's zip reference and name. The download listener updates the
 * progress text and, on failure or completion, hides the view and forwards the outcome to the
 * DownloadCallback. Visibility doubles as the busy flag, so a call made while the view is visible
 * is ignored.
 */
package com.miribex.styleshape.activity.mag.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.NativeAdManager;
import app.config.AdPlacements;

import com.miribex.network.download.PJDownload;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.mag.bean.EffectConf;

import java.util.Locale;

public class ResDownloadView extends FrameLayout {
    private Context context;
    private TextView progressText;

    public ResDownloadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ResDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResDownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_download, this, true);
        this.context = context;
        this.progressText = findViewById(R.id.tv_progress);
    }

    private ViewGroup getNativeAdContainer() {
        return findViewById(R.id.fl_native_container);
    }

    public void loadNativeAd() {
        getNativeAdContainer().setVisibility(VISIBLE);
        final NativeAdManager nativeAdManager = NativeAdManager.getInstance(getContext(), AdPlacements.getMagDownloadNativePlacement());
        // The stored context is cast to Activity here and in both callbacks, so this view must be
        // created from an Activity context or the cast throws ClassCastException.
        nativeAdManager.showAd((Activity) context, getNativeAdContainer(), 5*1000, R.layout.native_ad_style, new NativeAdManager.ShowCallback() {
            @Override
            public void showFail(int reason) {
                final Activity activity = (Activity) context;
                if (activity.isDestroyed() && activity.isFinishing()) {
                    return;
                }
                // Failure and success end in the same preload call on the same manager.
                nativeAdManager.preload(context, null);
            }

            @Override
            public void reloadAd() {

            }

            @Override
            public void showSucc() {
                final Activity activity = (Activity) context;
                if (activity.isDestroyed() && activity.isFinishing()) {
                    return;
                }
                nativeAdManager.preload(context, null);
            }
        });
    }



    public void downloadEffect(EffectConf effectConf, boolean useAd, DownloadCallback callback) {
        // A visible view means a download is already running, because both listener endings set
        // GONE; a second call in that state returns without starting another download or touching
        // the callback.
        if (getVisibility() == View.VISIBLE) {
            return;
        }

        setVisibility(VISIBLE);
        progressText.setText("0%");

        if (useAd) {
            loadNativeAd();
        }

        // effectConf and its material must be non-null here, or this line throws
        // NullPointerException.
        PJDownload.downloadFile(effectConf.getMaterial().getData_zip(),
                effectConf.getMaterial().getName(), true, new PJDownload.OnPJDownloadListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(Exception e) {
                setVisibility(GONE);
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onComplete(String filePath, boolean bahbah) {
                // Hiding before invoking the callback re-arms the visibility guard, so the
                // callback may start another download right away.
                setVisibility(GONE);
                if (callback != null) {
                    callback.onComplete2(filePath, bahbah);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress is shown as a count out of 100, so 42 becomes "42/100"; Locale.ENGLISH
                // keeps Western digits whatever the device locale.
                progressText.setText(String.format(Locale.ENGLISH, "%d/100", progress));
            }


        });
    }


    /**
     * The callback is optional, and downloadEffect checks it for null before each use.
     */
    public interface DownloadCallback {
        void onFailed(Exception e);
        void onComplete2(String filePath, boolean bahbah);
    }
}
