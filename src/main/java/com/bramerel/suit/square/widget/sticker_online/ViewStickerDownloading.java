/*
 * A download dialog view that shows a progress bar while a sticker package downloads, then
 * switches to an apply button. The constructor inflates the layout and checks connectivity once,
 * showing a toast and clearing networkNormal when neither Wi-Fi nor mobile data is connected. The
 * caller feeds progress through setProgress and switches to the finished state with setTextString.
 * Close, apply and progress completion are reported through DownloadListener2.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.online.SquareRoundedRectProgressBar;

public class ViewStickerDownloading extends LinearLayout {
    private Context context;
    private TextView statusText;
    private TextView applyButton;
    /**
     * Starts true and is set to false only by checkNetwork; nothing here sets it back, so one
     * failed check marks the view offline for its whole life.
     */
    private boolean networkNormal = true ;
    private ProgressBar loadingBar;

    private FrameLayout adContainer ;


    private SquareRoundedRectProgressBar progressBar;

    public ViewStickerDownloading(Context context) {
        super(context);
        this.context = context ;
        initViews();
        checkNetwork();
    }
    public void checkNetwork()
    {
        if(isNetworkAvailable(context) == false)
        {
            Toast.makeText(context,"please open the network!",Toast.LENGTH_SHORT).show();
            networkNormal = false ;
        }
    }
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.square_view_sticker_download_dialog, this, true);

        adContainer = (FrameLayout) findViewById(R.id.adnativeLayout);
        statusText = (TextView) findViewById(R.id.download_status);
        statusText.setText("DownLoading");
        progressBar = (SquareRoundedRectProgressBar) findViewById(R.id.download_progress);
        // When the rounded progress bar signals completion, the status text changes and the dialog
        // asks to be closed through the same onClose path as the close button.
        progressBar.setonProgressListner(new SquareRoundedRectProgressBar.OnProgressFinishListener() {
            @Override
            public void onFinish() {
                statusText.setText("Download Completed!");
                if(downloadListener!=null)
                {
                    downloadListener.onClose();
                }
            }
        });
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadListener!=null)
                {
                    downloadListener.onClose();
                }
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar) ;
        applyButton = (TextView) findViewById(R.id.apply);
          applyButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(downloadListener!=null)
                  {
                      downloadListener.onApply();
                  }
              }
          });

    }


    /**
     * Returns true if either the Wi-Fi or the mobile network is connected, checked in that order;
     * a null context, or neither network connected, gives false.
     */
    public boolean isNetworkAvailable(Context context){
        if(context != null){
            //获取手机所有连接管理对象
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取网络连接管理的对象
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info_mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(info!=null && info.isConnected()){

                return true;
            }else if(info_mobile!=null && info_mobile.isConnected()){

                return true;

            }
        }
        return false;
    }


    public void removeAdView()
    {
        adContainer.removeAllViews();
    }

    public void resetProgress()
    {
        // Restarts the rounded progress bar's own animation; the status text and button visibility
        // are left as they are.
        progressBar.startAnimation();
    }
    public boolean getIsNetWorkNormal()
    {
        return networkNormal;
    }


    public interface DownloadListener2
    {
        public void onClose();

        public void onApply();
    }
    private DownloadListener2 downloadListener = null;

    public void setOnApplyClicked(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }


    /**
     * Puts the view in its downloading state: the spinner is shown and the apply button is hidden
     * while progress is updated.
     */
    public void setProgress(int progress)
    {
        progressBar.setProgress(progress);
        loadingBar.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.GONE);
    }
    public void setTextString(String content)
    {
        // Switches to the finished state by hiding the spinner and showing the apply button.
        loadingBar.setVisibility(View.GONE);
        applyButton.setVisibility(View.VISIBLE);
    }

}
