/*
 * Base for one ad source: subclasses implement load and show, and this class holds the load and
 * display listeners plus the loaded, shown and expired flags that callers and subclasses set.
 * startTimeout sleeps on a new thread for getTimeoutSeconds and then posts to timeoutHandler. That
 * handler reports onLoadFail with error 0 to loadListener unless the ad is already expired or
 * shown.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * 廣告基類。
 * 子類需實現 load 與 show 方法，並可通過 setLoaded/setShown/setExpired 控制狀態。
 * 本類包含簡單的超時控制功能。
 */
public abstract class AdProvider {
    /** 廣告的標識名稱 */
    protected String name;

    /** 加載回調監聽器，用於通知加載結果 */
    protected AdLoadCallback loadListener;

    /** 展示回調監聽器，用於通知展示狀態 */
    protected AdDisplayListener showListener;

    private boolean shown;   // 是否已展示
    private boolean expired; // 是否已過期或被清理
    private boolean loaded;  // 是否已加載完成
    private boolean cancelled = false; // 內部取消標記
    /** 加載超時的 Handler，觸發失敗回調 */
    private Handler timeoutHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the provider,
        // so the timeout failure is delivered on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 如果廣告已過期或已展示，則不需要處理超時
            if (!isExpired() && !isShown()) {
                // 標記加載超時故障，觸發加載失敗回調
                if (loadListener != null) {
                    // The check above ignores the loaded flag, so a load that already succeeded
                    // still gets this failure; NativeAdManager's LoadListener drops it with its
                    // succeeded flag.
                    loadListener.onLoadFail(AdProvider.this, 0);
                }
            }
        }
    };

    /** 廣告加載回調接口 */
    public interface AdLoadCallback {
        void onLoadFail(AdProvider ad, int error);
        void onLoadSuccess(AdProvider ad);
    }

    /** 廣告展示回調接口 */
    public interface AdDisplayListener {
        void onShowStart();
        void onShowClick();
        void onShowSuccess();
    }

    /**
     * 執行廣告加載。
     * @param context   上下文
     * @param callback  加載結果回調
     */
    public abstract void load(Context context, AdLoadCallback callback);

    /**
     * 展示廣告。
     * @param activity   用於展示 Activity 上下文
     * @param container  廣告承載容器
     * @param position   展示樣式參數
     * @param listener   展示結果回調
     */
    public abstract void show(Activity activity, ViewGroup container, int position, AdDisplayListener listener);

    /** 返回加載是否就緒 */
    public boolean isLoaded() {
        return loaded;
    }

    /** 子類可重寫以自定義超時時間（秒），默認 35 秒 */
    protected int getTimeoutSeconds() {
        return 35;
    }

    /** 返回展示是否完成 */
    public boolean isShown() {
        return shown;
    }

    /** 返回廣告是否過期 */
    public boolean isExpired() {
        return expired;
    }

    /**
     * NativeAdManager keeps and tries only providers whose loaded flag is already true; providers
     * with it false are skipped there.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * 開始廣告加載超時檢測。
     */
    public void startTimeout() {
        // Each call starts its own thread, so two calls produce two timeout messages and two
        // possible failure reports.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With the default of 35 seconds the thread sleeps 35 * 1000 = 35000 ms; an
                    // interrupt skips the message entirely.
                    Thread.sleep(getTimeoutSeconds() * 1000);
                    // 到時間后通過 Handler 檢查狀態並觸發錯誤回調
                    timeoutHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
