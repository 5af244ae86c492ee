/*
 * Runs an interstitial waterfall for each ad unit id. load() fetches the ordered levels, turns
 * each into an AdBase through AdFactory and loads them one at a time until one succeeds, keeping
 * that one as currentAd. show2() shows that ad at once, or starts a reload and polls every 300 ms
 * until an ad appears or the timeout passes. The loading and loaded flags, currentAd and adQueue
 * are shared state: the load listeners set them and the show forwarder clears them.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import ads.core.AdUtils;
import ads.core.AdWaterfall;
import ads.core.ResultListener;
import util.ThreadPools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class IntAdManager {
    static String TAG = "IntAdManager";

    /**
     * Callbacks for the caller of show2(): reloadAd when no ad is ready yet, showSucc or showFail
     * for the outcome, and onAdTimeOut when polling gives up.
     */
    public interface AdEventListener {
        void reloadAd();
        void showSucc();
        void showFail(int ecode);
        void onAdColse();
        void onAdClick();
        void onAdTimeOut();
    }

    /**
     * Holds one manager per ad unit id, created on the first request and reused afterwards.
     */
    private static HashMap instances = new HashMap();

    private String adUnitId;
    private Context context;
    /**
     * Holds the ads of the current waterfall still waiting to be tried, in level order; each is
     * removed when its load starts.
     */
    Queue adQueue = new LinkedList();
    /**
     * loading is true from the first ad's load until the round ends. loaded is true while
     * currentAd holds a loaded, unshown ad. Either flag makes load() do nothing.
     */
    boolean loading = false;
    boolean loaded = false;
    /**
     * Counts the fallbacks taken in the current round and is reset when a round starts.
     */
    int loadIndex = 0;
    AdBase currentAd;
    BeatTimer beatTimer = new BeatTimer();
    /**
     * When true, scheduleBeat stops polling; show2() resets it to false.
     */
    boolean showing = false;
    boolean debugLog = false;
    /**
     * Progress toasts appear when this is set or when AdUtils reports ads as unlocked.
     */
    private boolean toastEnabled = false;

    private IntAdManager(String adunit) {
        this.adUnitId =adunit;
    }


    /**
     * Creates the manager lazily; later calls with the same id return the same object, so all
     * callers of that id share its state.
     */
    public static IntAdManager getInstance(String adunit) {
        if (instances.get(adunit) == null) {
            IntAdManager ins = new IntAdManager(adunit);
            instances.put(adunit, ins);
        }
        return (IntAdManager)instances.get(adunit);
    }



    private void loadNextAd(final Activity activity, final LoadCallback callback) {

        // An empty queue starts nothing and leaves the flags unchanged.
        if (this.adQueue.size() == 0) {
            return;
        }
        this.loading = true;
        // The first ad is taken here; later ones are taken by LoadListener.onLoadFailed.
        this.loadIndex = 0;

        final AdBase ad = (AdBase)this.adQueue.poll();

        if (toastEnabled||AdUtils.isAdsUnlocked()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(IntAdManager.this.context, adUnitId + ":" + ad.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            };
            mainHandler.post(myRunnable);
        }

        // Each attempt gets a new LoadListener carrying the same caller callback, which is told
        // only when the round ends in success or exhaustion.
        ad.load(activity, new LoadListener(activity, callback));
    }


    // Fetches the waterfall off the main thread and delivers it on the main thread.
    void loadConfig(Context context, ResultListener listener) {
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<AdWaterfall.WaterfallLevel> levels = AdWaterfall.create(context, adUnitId).selectLevels();
                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null) {
                            listener.onResult(levels);
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
        });
    }


    public void load(final Activity activity, final LoadCallback callback) {
        // The application context is kept for the toasts posted later.
        this.context = activity.getApplicationContext();
        // A round in progress or an ad already waiting makes this call a no-op, and its callback
        // is never invoked.
        if (!this.loading && !this.loaded) {
            // An exception thrown while starting is swallowed, and no callback follows.
            try {
                if (this.adQueue == null || this.adQueue.size() <= 0) {

                    // With no queued ads, the waterfall is fetched first. The round starts in the
                    // result listener, so this call returns before any ad is requested.
                    loadConfig(activity.getApplicationContext(), new ResultListener() {
                        @Override
                        public void onResult(List result) {
                            // A null or empty waterfall queues nothing and never calls back.
                            // loading stays false, so the next load() fetches again.
                            // A round already started from an earlier fetch keeps its own queue.
                            if (IntAdManager.this.loading || IntAdManager.this.loaded) {
                                return;
                            }
                            if (result != null && result.size() != 0) {
                                for (int i = 0; i < result.size(); ++i) {
                                    AdWaterfall.WaterfallLevel level = (AdWaterfall.WaterfallLevel)result.get(i);
                                    // Each level's network and placement id become one AdBase;
                                    // order is kept, so the first level is tried first.
                                    AdBase ad = AdFactory.createAd(activity.getApplicationContext(), level.getNetworkName(), level.getPlacementId());
                                    IntAdManager.this.adQueue.add(ad);
                                }
                                IntAdManager.this.loadNextAd(activity, callback);
                            }

                        }
                    });
                    return;
                }

                // Ads left in the queue from an earlier successful round are tried without
                // fetching the waterfall again.
                this.loadNextAd(activity, callback);
            } catch (Exception e) {
            }

        }
    }

    public void show2(final Activity activity, final long showTimeMS, final AdEventListener successListener) {
        // Resetting showing lets the polling for this call run.
        this.showing = false;
        beatTimer.show3(activity, showTimeMS, successListener);
    }

    /**
     * Drives a show request: it shows a ready ad at once, or starts loading and polls until an ad
     * is set or time runs out. Its handler and beat counter belong to the latest request.
     */
    class BeatTimer {
        Handler handler = new Handler();
        long beatCount;
        EventForwarder listener;

        // Polls every 300 ms until an ad is available or the timeout has passed.
        private void scheduleBeat(final Activity activity, final long timeoutMS, final AdEventListener callback) {
            // The count grows before the delay. With a timeout of 1000 ms, the beats at 300, 600
            // and 900 keep polling, and the beat at 1200 gives up, about 1200 ms in.
            beatCount += 300;

            if (IntAdManager.this.showing) {
                return;
            }

            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (debugLog) {
                        Log.v(IntAdManager.TAG, "show int ad do beat ：" + String.valueOf(beatCount));
                    }
                    if (beatCount < timeoutMS && getManager().currentAd == null) {
                        scheduleBeat(activity, timeoutMS, callback);
                    } else if (beatCount >= timeoutMS && getManager().currentAd == null) {
                        if (callback != null) {
                            callback.onAdTimeOut();
                        }
                    } else {
                        IntAdManager manager = getManager();
                        if (manager.currentAd != null) {
                            if (debugLog) {
                                Log.v(IntAdManager.TAG, "show ad beat ：get ad and begin show past time = " + String.valueOf(beatCount));
                            }
                            if (toastEnabled||AdUtils.isAdsUnlocked()) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());

                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (IntAdManager.this.context != null) {
                                            try {
                                                Toast.makeText(IntAdManager.this.context, adUnitId + ":" + currentAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                };
                                mainHandler.post(myRunnable);
                            }

                            // Shows through the request's EventForwarder, so its outcome resets
                            // the manager state.
                            getManager().currentAd.show(activity, listener);

                        }
                    }
                }
            }, 300L);
        }

        public void show3(final Activity activity, final long timeoutMS, final AdEventListener callback) {
            // Cancels pending beats of an earlier request, so only this request polls.
            this.handler.removeCallbacksAndMessages(null);
            this.beatCount = 0L;
            this.listener = new EventForwarder(callback);
            // While a round is loading, the caller is told to expect a reload and polling starts.
            // With a timeout of 0 or less, no polling happens and no further callback comes from
            // here.
            if (IntAdManager.this.loading) {
                if (callback != null) {
                    callback.reloadAd();
                }

                if (debugLog) {
                    Log.v(IntAdManager.TAG, "Init show Ad ： show showAd ad is loading and beat");
                }

                if (timeoutMS > 0L) {
                    this.scheduleBeat(activity, timeoutMS, callback);
                }
            } else if (IntAdManager.this.currentAd != null && IntAdManager.this.loaded) {
                if (debugLog) {
                    Log.v(IntAdManager.TAG, "Int  show Ad ： sbow  showAd ad");
                }

                if (toastEnabled||AdUtils.isAdsUnlocked()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (IntAdManager.this.context != null) {
                                try {
                                    Toast.makeText(IntAdManager.this.context, adUnitId + ":" + currentAd.adUnitId + ":show", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }
                        }
                    };
                    mainHandler.post(myRunnable);
                }

                IntAdManager.this.currentAd.show(activity, this.listener);
            } else {
                if (callback != null) {
                    callback.reloadAd();
                }

                if (debugLog) {
                    Log.v(IntAdManager.TAG, "Init show Ad ： show showAd ad is no ad reload and bet");
                }

                // No ready ad and no round running: a new round starts without a load callback,
                // and the beats below watch for its result.
                IntAdManager.this.load(activity, (LoadCallback)null);
                if (timeoutMS > 0L) {
                    this.scheduleBeat(activity, timeoutMS, callback);
                }
            }

        }
        IntAdManager getManager() {return IntAdManager.this;}
    }



    /**
     * Adapts AdBase show events to the caller's AdEventListener and resets the manager once a show
     * succeeds or fails.
     */
    class EventForwarder implements AdBase.AdShowListener {
        AdEventListener callback;

        public EventForwarder(AdEventListener callback) {
            this.callback = callback;
        }


        @Override
        public void onClosed(AdBase ad) {
            if (this.callback != null) {
                this.callback.onAdColse();
            }
        }


        @Override
        public void onShown(AdBase ad) {
            if (this.callback != null) {
                this.callback.showSucc();
            }

            // Clearing the ad and the loaded flag lets the next show2() start a new load round.
            IntAdManager.this.currentAd = null;
            IntAdManager.this.loaded = false;
        }


        @Override
        public void onShowFailed(AdBase ad) {
            if (this.callback != null) {
                this.callback.showFail(0);
            }

            IntAdManager.this.currentAd = null;
            IntAdManager.this.loaded = false;
        }


        @Override
        public void onClicked(AdBase ad) {
            if (this.callback != null) {
                this.callback.onAdClick();
            }

        }


        /**
         * Reports showFail(0) without clearing currentAd or loaded, so the manager keeps treating
         * the same ad as ready.
         */
        @Override
        public void onError(AdBase ad) {
            if (this.callback != null) {
                this.callback.showFail(0);
            }

        }
    }

    /**
     * Handles the result of a single waterfall attempt. It holds the activity and the caller's
     * callback so that a failure can hand both to the next attempt.
     */
    class LoadListener implements AdBase.AdLoadListener {
        IntAdManager.LoadCallback callback;
        Activity activity;

        public LoadListener(Activity activity, IntAdManager.LoadCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }


        @Override
        public void onLoaded(AdBase ad) {
            // Success ends the round: loading is cleared and this ad becomes the one that show
            // requests use, while ads still queued stay for a later round.
            IntAdManager.this.loaded = true;
            IntAdManager.this.loading = false;
            IntAdManager.this.currentAd= ad;


            if (toastEnabled||AdUtils.isAdsUnlocked()) {
                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (IntAdManager.this.context != null) {
                            try {
                                Toast.makeText(IntAdManager.this.context, adUnitId + ":" + ad.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }

            this.activity = null;
            if (this.callback != null) {
                this.callback.onSuccess();
            }

        }

        // On failure, moves on to the next ad of the waterfall.
        @Override
        public void onLoadFailed(final AdBase ad, int errorCode) {
            // Example with three levels A, B and C: loadNextAd takes A. When A fails, B is polled
            // here; when B fails, C is polled; when C fails, the queue is empty and the round
            // ends.
            AdBase next = (AdBase)IntAdManager.this.adQueue.poll();
            if (next != null) {
                IntAdManager.this.loadIndex++;


                    if (toastEnabled||AdUtils.isAdsUnlocked()) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(IntAdManager.this.context, adUnitId + ":" + next.adUnitId + ":start load", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    }

                    // The same activity and caller callback are passed on, so the caller hears
                    // only the final outcome.
                    next.load(this.activity, new LoadListener(this.activity, this.callback));
            } else {

                if (toastEnabled||AdUtils.isAdsUnlocked()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (IntAdManager.this.context != null) {
                                try {
                                    Toast.makeText(IntAdManager.this.context, adUnitId + ":" + ad.adUnitId + ":load fail", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {

                                }

                            }

                        }
                    };
                    mainHandler.post(myRunnable);
                }



                this.activity = null;
                // Clearing both flags lets the next load() fetch the waterfall again, since the
                // queue is now empty.
                IntAdManager.this.loaded = false;
                IntAdManager.this.loading = false;
                if (this.callback != null) {
                    // Exhaustion is always reported with error code 0.
                    this.callback.onFail(0);
                }
            }

        }
    }

    /**
     * Reports the end of a load round: onSuccess when an ad loaded, onFail when every ad of the
     * waterfall failed.
     */
    public interface LoadCallback {
        void onSuccess();
        void onFail(int errorCode);
    }
}
