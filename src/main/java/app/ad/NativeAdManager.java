/*
 * Keeps one manager per placement id that loads native ads through a waterfall of providers and
 * shows them. preload hands off to AdQueueLoader.loadAd, which fetches waterfall levels off the
 * main thread, builds providers with AdFactory and tries them one at a time through loadNextAd.
 * LoadListener moves to the next provider on failure and stores loadedAd on success. showAd shows
 * loadedAd at once if there is one; otherwise it starts or waits for a load and polls every 300 ms
 * until an ad appears or beatCount ms pass. The loader, listener and shower share the requested,
 * loading, loadedAd and loadingAd state, and each loaded ad is shown once and then cleared.
 */
package app.ad;

import ads.core.AdUtils;
import ads.core.AdWaterfall;
import ads.core.ResultListener;
import ads.tools.AdLoadReporter;
import util.ThreadPools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NativeAdManager {
    /**
     * Loads and toasts always use this context, the one given on the first getInstance call for
     * the placement, not the contexts passed to later calls.
     */
    private Context context;
    private String placementId;
    /**
     * The provider currently being tried; toasts read its name, including the show toasts.
     */
    private AdProvider loadingAd; //正在加載廣告
    /**
     * Set by LoadListener.onLoadSuccess and cleared right after the ad is shown, so it holds at
     * most one ad that has not yet been shown.
     */
    private AdProvider loadedAd; //已加載廣告
    /**
     * Keyed by placement id; the shown code only adds entries and never removes them.
     */
    private static HashMap instances = new HashMap();
    
    boolean debug = false;
    
    /**
     * Toasts appear when this is true or when AdUtils.isAdsUnlocked() returns true.
     */
    private boolean toastEnabled = false;
    
    
    
    private boolean adLoaded = false;
    
    AdQueueLoader loader = new AdQueueLoader();
    
    /**
     * Replaced by a new reporter at the start of each load round in prepareQueue.
     */
    AdLoadReporter reporter;
    
    class AdQueueLoader{
        private boolean loading =false;
        /**
         * True from the start of a load round until it succeeds or runs out of providers; while
         * true, new loadAd calls only report onAdLoading.
         */
        private boolean requested = false;
        /**
         * Filled once, from the first non-empty waterfall result; later rounds reuse it and do not
         * fetch the waterfall again.
         */
        private List adList = new ArrayList(); //優先廣告隊列
        /**
         * Copy of adList for the current round, consumed front to back by loadNextAd.
         */
        Queue pendingAds = new LinkedList();  //當前廣告隊列
        public AdQueueLoader(){
           
           
        }
        
       
        
        //根據優先級加載廣告隊列
        public void loadAd(Context context,final AdStateListener listener){
            if (debug)
                Log.v("NatvieAdManger", "native load Ad ： method was call");
            // loading stays true after a success, so this branch answers with onAdCached and
            // onAdReady until the ad is shown and loadedAd becomes null.
            if(loading && loadedAd != null){
                onAlreadyLoaded(NativeAdManager.this.context, listener);
                return;
            }
            if(requested){
                onAlreadyLoading(NativeAdManager.this.context,listener);
                return;
            }
            // Resets all round state before starting, so a stale loadedAd from a previous round is
            // never reused.
            pendingAds.clear();
            requested = true;
            loading = false;
            loadedAd = null;
            adLoaded = false;
            if(adList != null && adList.size() > 0){
                prepareQueue();
            } else{
               fetchAds(NativeAdManager.this.context, new ResultListener(){
                   @Override
                   public void onResult(List list) {
                       // Clearing requested on an empty result lets the next loadAd call fetch
                       // again instead of being treated as still loading.
                       if(list == null || list.size() <=0) { requested = false; return; }
                       for (AdWaterfall.WaterfallLevel level:(List<AdWaterfall.WaterfallLevel>)list
                       ) {
                           AdProvider ad = AdFactory.create(NativeAdManager.this.context,level.getNetworkName(),level.getPlacementId());
                           
                           // Only providers already flagged as loaded are kept; if none are,
                           // prepareQueue still runs, and loadNextAd finds nothing and ends the
                           // round.
                           if(ad.isLoaded()){
                               adList.add(ad);
                           }
                           
                       }
                       prepareQueue();
                   }
               });
            }
            
            
            
            
        }
        
        /**
         * The waterfall is created and queried on a pool thread, and the result is posted to the
         * main looper, so onResult and the loader state it changes run on the main thread.
         */
        public void fetchAds(Context context,final ResultListener listener){
            //主線程創建一個異步任務
            ThreadPools.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AdWaterfall waterfall = AdWaterfall.create(context,placementId);
                    final List list = waterfall.selectLevels();
                    
                    //保證在主線程啟動
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onResult(list);
                            }
                        }
                    });
                }
            });
        }
        
        /**
         * Builds the round's queue and starts the first attempt; for example, with adList
         * [AppLovinAd, AdmobAd] the reporter is created with "applovin", and with an empty list it
         * is created with "admob".
         */
        private void prepareQueue(){
            
            String networkName = "admob";
            if (adList != null && adList.size() > 0) {
                for (int i=0;i<adList.size();i++) {
                    pendingAds.add(adList.get(i));
                }
                
                AdProvider firstOne = (AdProvider)adList.get(0);
                if(firstOne != null && firstOne instanceof AppLovinAd){
                    networkName = "applovin";
                } else{
                    networkName = "admob";
                }
            }
            reporter = new AdLoadReporter("N",networkName, placementId);
            reporter.reportStart();
            loadNextAd();
        }
        
        /**
         * A new instance is made for each provider attempt, so its succeeded flag covers only that
         * provider.
         */
        class LoadListener implements AdProvider.AdLoadCallback{
            // Set on success; the provider's later timeout failure for this load is ignored.
            private boolean succeeded = false;
        
            @Override
            public void onLoadSuccess(AdProvider ad) {
                succeeded = true;
                // Ends the round: requested false lets a later loadAd run, and loading true
                // together with loadedAd makes loadAd report the ad as cached.
                requested=false;
                loading=true;
                loadedAd = ad;
                if(debug)
                    Log.v("NatvieAdManger", "native load ad ： ad load success");
                //完成上報
                
                if(reporter != null) reporter.reportEnd(true);
                
                if(toastEnabled || AdUtils.isAdsUnlocked()){
                    // The toast is posted to the main looper because a Toast needs a thread with a
                    // looper; any exception while showing it is swallowed.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(context != null){
                                try{
                                    Toast.makeText(context, placementId+":"+
                                            loadingAd.name+":loaded", Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
    
                                }
                            }
                        }
                    });
                }
            }
            
            @Override
            public void onLoadFail(final AdProvider ad, int err) {
                // Drops failures that arrive after this provider already succeeded, such as its
                // own timeout report.
                if (succeeded) return;
                // An empty queue means the failing provider was the last one, so the round ends
                // with a failed report and no further attempt.
                if(pendingAds.size()==0) {
                    requested = false;
                    loading = false;
                    if(debug)
                        Log.v("NatvieAdManger", "native load ad ： ad load all ad fail");
                    //加載結束並且沒有可用廣告
                    if(reporter != null) reporter.reportEnd(false);
                    return;
                }
                if(toastEnabled|| AdUtils.isAdsUnlocked()){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(context != null){
                                try{
                                    Toast.makeText(context, placementId+":"+
                                            ad.name+":load fail", Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
    
                                }
                            }
                        }
                    });
                }
                if(debug)
                    Log.v("NatvieAdManger", "native load ad ： ad load fail");
                // Moves on to the next queued provider in waterfall order.
                loadNextAd();
            }
            
         
        }
        
        /**
         * Signals cached first and then ready, in that order.
         */
        private void onAlreadyLoaded(Context context, final AdStateListener listener) {
            if (debug)
                Log.v("NatvieAdManger", "native load ad： have ad loaded");
            if (listener != null) {
                listener.onAdCached(); //通知廣告快取信號
                listener.onAdReady(); //通知廣告就緒信號
            }
            
        }
        
        private void onAlreadyLoading(Context context, final AdStateListener listener) {
            if (debug)
                Log.v("NatvieAdManger", "native load ad ： ad is loading");
            if (listener != null) {
                listener.onAdLoading(); //通知廣告加載中信號
            }
        }
        
        /**
         * Polls the queue until it finds a provider whose loaded flag is true; providers skipped
         * here are dropped for the rest of this round.
         */
        private void loadNextAd(){
            loadingAd = (AdProvider) pendingAds.poll();
    
            while(loadingAd != null && !loadingAd.isLoaded()){
                loadingAd = (AdProvider) pendingAds.poll();
                if(loadingAd == null){
                    break;
                }
            }
            // With nothing left to try the round ends here, and reportEnd is not called on this
            // path.
            if (loadingAd == null) {
                requested = false;
                return;
            }
            
            
            
            if(toastEnabled|| AdUtils.isAdsUnlocked()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            try {
                                Toast.makeText(context, placementId + ":" +
                                        loadingAd.name + ":start load", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                    
                            }
                        }
                    }
                });
            }
    
                // The load is started before the timeout, and each attempt gets its own
                // LoadListener.
                loadingAd.load(context, new LoadListener());
                if(debug)
                    Log.v("NatvieAdManger", "ad load ad: "+ (adList.size()- pendingAds.size()));
                loadingAd.startTimeout();
            
           
            
        }
        
    }
   
    /**
     * Private so that managers are obtained only through getInstance.
     */
    private NativeAdManager(Context context, String placementId ){
        this.context = context;
        this.placementId = placementId;
    }
    
    /**
     * The first call for a placement id creates and stores the manager; later calls return that
     * manager and ignore their context argument.
     */
    public static NativeAdManager getInstance(Context context, String placementId){
        NativeAdManager manager = (NativeAdManager) instances.get(placementId);
        
        if(manager == null){
            NativeAdManager newManger = new NativeAdManager(context, placementId);
            instances.put(placementId,newManger);
            manager =(NativeAdManager) instances.get(placementId);
        }
        return manager;
    }

    
    /**
     * The context argument is passed along, but loadAd works with the manager's stored context.
     */
    public void preload(Context context,final AdStateListener listener){
        loader.loadAd( context,listener);
        
        
    }
    
   
    
    /**
     * Each call uses a new AdShower, so every show request has its own elapsed counter and polling
     * handler.
     */
    public void showAd(Activity activity,ViewGroup content,long beatCount,int theme, ShowCallback callback){
        if(debug)
            Log.v("NatvieAdManger", "native show Ad ： show showAd method was call");
        new AdShower().show4(activity, content, beatCount,theme,loader,callback);
    }
    
    class AdShower{
        
        int formatType;
       
        /**
         * Bound to the looper of the thread that calls showAd; the polling runnables run there.
         */
        Handler handler = new Handler();
        /**
         * Milliseconds waited so far, raised by 300 before each poll is posted.
         */
        long elapsed;
        
        final NativeAdManager owner(){
            return NativeAdManager.this;
        }
        
        public void show4(Activity activity,ViewGroup content,long beatCount,int theme, AdQueueLoader loader, ShowCallback callback){
            elapsed = 0;
            formatType = theme;
            // showAd passes the manager's own loader, so this assignment leaves the same instance
            // in place.
            NativeAdManager.this.loader = loader;
            // A round is already running, so the caller is told reloadAd and polling waits for it
            // to finish.
            if (loader.requested) {
                if (callback != null) {
                    callback.reloadAd();
                }
                if (debug)
                    Log.v("NatvieAdManger", "native show Ad ： show showAd ad is loading and beat");
                //广告正在加载中，轮询等待
                scheduleShow(activity, content, beatCount, callback);
                return;
            } else if (loadedAd == null) {
                if (callback != null) {
                    callback.reloadAd();
                }
                if (debug)
                    Log.v("NatvieAdManger", "native show Ad ： show showAd ad is no ad reload and bet");
                loader.loadAd(NativeAdManager.this.context, null);
                scheduleShow(activity, content, beatCount, callback);
                return;
            }
            
            if (debug)
                Log.v("NatvieAdManger", "native show Ad ： sbow  showAd ad");
            if(toastEnabled|| AdUtils.isAdsUnlocked()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            try {
                                Toast.makeText(context,placementId + ":" +
                                        loadingAd.name + ":show", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                    
                            }
                        }
                    }
                });
            }
            // The theme is passed as the provider's position argument.
            loadedAd.show(activity,content,theme, new EmptyShowListener(){
               
                
                @Override
                public void onShowSuccess() {
                    super.onShowSuccess();
                    if(callback != null){
                        callback.showSucc();
                    }
                }
    
                @Override
                public void onShowClick() {
                    super.onShowClick();
                }
            }); //广告展示
            // Clearing the ad means it can be shown only once, and the next loadAd starts a fresh
            // round.
            loadedAd = null;
        }
        
        /**
         * Polls every 300 ms. For example, with beatCount 1000 the checks run at elapsed 300, 600
         * and 900, and at 1200 showFail(0) is called if no ad has arrived. With beatCount 0 the
         * single check at 300 decides.
         */
        private void scheduleShow(final Activity activity, final ViewGroup content, final long beatCount, final ShowCallback callback){
            elapsed += 300;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (debug)
                        Log.v("NatvieAdManger", "show ad do beat ：" + String.valueOf(elapsed));
                    if (elapsed < beatCount && owner().loadedAd == null) {
                        scheduleShow(activity, content, beatCount, callback);
                    } else if (elapsed >= beatCount && owner().loadedAd == null) {
                        if (callback != null) {
                            callback.showFail(0); //通知广告超时
                        }
                    } else if (loadedAd != null) {
                        if(toastEnabled|| AdUtils.isAdsUnlocked()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        try {
                                            Toast.makeText(context, placementId + ":" +
                                                    loadingAd.name + ":show", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                
                                        }
                                    }
                                }
                            });
                        }
                        Log.v("NatvieAdManger", "show ad beat ：get ad and begin show past time = " + String.valueOf(elapsed));
                        loadedAd.show(activity, content, formatType, new EmptyShowListener() {
                            @Override
                            public void onShowSuccess() {
                                super.onShowSuccess();
                                if (callback != null) {
                                    callback.showSucc();
                                }
                            }
                        }); //广告展示
                        loadedAd = null;//展示了第二次不允许展示
                    }
                }
            }, 300);
            
        }
        
        
        
        /**
         * No-op defaults, so the anonymous listeners override only onShowSuccess, which forwards
         * to ShowCallback.showSucc.
         */
        abstract class EmptyShowListener implements AdProvider.AdDisplayListener{
            @Override
            public void onShowStart() {
            
            }
    
            @Override
            public void onShowClick() {
        
            }
        
            @Override
            public void onShowSuccess() {
        
            }
            
        }
   
    
    }
    
    /**
     * onAdCached and onAdReady come together when an ad is already waiting; onAdLoading comes
     * while a round is running.
     */
    public interface AdStateListener {
        void onAdReady();
        
        void onAdLoading();
        
        void onAdCached();
    }

    /**
     * reloadAd is called when a show has to wait for a load, showSucc is called on success, and
     * showFail(0) is called when polling times out.
     */
    public interface ShowCallback{
        void showSucc();
        void showFail(int err);
        void reloadAd();
    }
    
    
    
    
    
}
