/*
 * Placeholder view with a tap target that fetches the sticker configuration from the server. A tap
 * checks connectivity, hides the tap target and tip, shows a spinner and calls asyncStickersPost.
 * On success the response body and the fetch time are stored through ConfigStore and
 * StickerManager reloads its data. On failure the tap target and tip return and the spinner hides.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerManager;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.BallSpinFadeLoaderIndicator;

import java.io.IOException;
import java.util.Date;

import config.ConfigStore;
import config.NetworkChecker;

public class StickerBarNoData extends FrameLayout {
    AVLoadingIndicatorView loading;
    View click_get_data;
    View txt_tip;
    private Context mContext;

    public StickerBarNoData(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public StickerBarNoData(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerBarNoData(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view means inflate returns this FrameLayout, so the lookups below
        // search its new children.
        View view = layoutInflater.inflate(R.layout.gs_sticker_bar_nodata, this, true);
        click_get_data = view.findViewById(R.id.click_get_data);
        txt_tip = view.findViewById(R.id.txt_tip);
        click_get_data.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData();
            }
        });
        loading = (AVLoadingIndicatorView) view.findViewById(R.id.net_data_loading);
        loading.setIndicator(new BallSpinFadeLoaderIndicator());
        // Starts hidden and is shown only while a request is under way.
        loading.hide();
    }

    public void dispose() {
        if (loading != null) {

            // Only hides the spinner; a request already sent still calls back into this view.
            loading.hide();
        }
    }

    private void getNetData() {
        if (!NetworkChecker.isNetworkAvailable(mContext)) {
            // With no network no request is made and the views stay as they are.
            android.widget.Toast.makeText(mContext, "please open the network!", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // Any exception while switching views is swallowed, so the request is still sent.
        try {
            if (loading != null) {
                loading.show();
            }
            click_get_data.setVisibility(GONE);
            txt_tip.setVisibility(GONE);
        } catch (Exception e) {

        }
        SgOkHttpClient.getInstance(mContext).asyncStickersPost(new SgOkHttpClient.ResponseListener() {
            @Override
            public void onResponseFail(IOException e) {
                // Runs on the main thread because SgOkHttpClient posts results to the main looper,
                // so views can be changed directly.
                click_get_data.setVisibility(VISIBLE);
                txt_tip.setVisibility(VISIBLE);
                if (loading != null) {
                    loading.hide();
                }
            }

            @Override
            public void onResponseSuccess(String str) {
                // The success path does not hide the spinner or restore the tap target here.
                StickerBarNoData.recordHaveRequestRec(mContext);
                // Stores the raw response body under "gs_stickerconfig" before initData is called.
                ConfigStore.putString(mContext, "gs_config", "gs_stickerconfig", str);
                StickerManager.getInstance(mContext).initData();
            }
        });
    }

    private static void recordHaveRequestRec(Context context) {
        // Saves the current time as epoch milliseconds in string form.
        ConfigStore.putString(context, "rec_apps_onsticker", "last_time_dy", String.valueOf(new Date().getTime()));
    }
}
